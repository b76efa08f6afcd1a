/*
 * Builds Querydsl filters and page ordering for admin user searches. searchUser begins with a
 * condition that excludes deleted users and adds one more condition for each filled field of the
 * query DTO, so an empty DTO matches every user that is not deleted. searchUserOrder keeps the
 * page number and size but replaces any sort. Both methods are static and share only the query
 * root below.
 */
package cn.talretia.ms.sys.repository.jpa.dao.querydsl;

import cn.talretia.common.support.SqlFilter;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.sys.common.dto.ex.query.ExAdminUserQueryDto;
import cn.talretia.ms.sys.repository.jpa.entity.QAdminUser;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;

import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.QPageRequest;
import org.springframework.data.querydsl.QSort;

/**
 * 后台管理用户 Querydsl 查询构造器
 *
 */
public class AdminUserQry {

    private static final QAdminUser ADMIN_USER = QAdminUser.adminUser;

    public static Predicate searchUser(ExAdminUserQueryDto adminUserQueryDto) {
        BooleanExpression expression = ADMIN_USER.deleted.isFalse();

        //0.此时关键字为昵称
        if (StringUtilPlus.isNotEmpty(adminUserQueryDto.getNickname())) {
            // Input and column are both upper-cased, so the nickname match ignores case; '/' is
            // declared as the LIKE escape character for the pattern SqlFilter returns.
            String inputNickname = SqlFilter.filterForLike(adminUserQueryDto.getNickname().toUpperCase());
            expression = expression.and(ADMIN_USER.nickname.upper().like(inputNickname, '/'));
        }
        //1.此时关键字为邮箱
        if (StringUtilPlus.isNotEmpty(adminUserQueryDto.getEmail())) {
            // Email and phone must match exactly, case included.
            expression = expression.and(ADMIN_USER.email.eq(adminUserQueryDto.getEmail()));
        }
        //2.此时关键字为手机号
        if (StringUtilPlus.isNotEmpty(adminUserQueryDto.getPhone())) {
            expression = expression.and(ADMIN_USER.phone.eq(adminUserQueryDto.getPhone()));
        }
        //3.开始日期
        if (adminUserQueryDto.getCreateTimeStart() != null) {
            // Both date bounds are inclusive (goe and loe), so a user created exactly at the start
            // or end time is kept.
            expression = expression.and(ADMIN_USER.createTime.goe(adminUserQueryDto.getCreateTimeStart()));
        }
        //4.截至日期
        if (adminUserQueryDto.getCreateTimeEnd() != null) {
            expression = expression.and(ADMIN_USER.createTime.loe(adminUserQueryDto.getCreateTimeEnd()));
        }
        return expression;
    }

    public static Pageable searchUserOrder(Pageable pageable) {
        // Any sort in the caller's pageable is dropped; results always come newest-created first.
        return QPageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), QSort.by(
                ADMIN_USER.createTime.desc()
        ));
    }
}
