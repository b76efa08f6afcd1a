/*
 * Turns a role query DTO into a Querydsl predicate that filters roles, AND-combining a
 * case-insensitive name LIKE with an exact code match.
 */
package cn.talretia.ms.uaa.repository.jpa.dao.querydsl;

import cn.talretia.common.support.SqlFilter;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.uaa.common.dto.ex.query.ExRoleQueryDto;
import cn.talretia.ms.uaa.repository.jpa.entity.QRole;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.Expressions;

/**
 * <p>Description : RoleQry.</p>
 * <p>Description : 授权模块的查询构造器.</p>
 *
 */
public class RoleQry {

    private static final QRole ROLE = QRole.role;

    public static Predicate searchRole(ExRoleQueryDto roleQueryDto) {
        // With neither field set, the result stays TRUE and matches all roles.
        BooleanExpression expression = Expressions.TRUE;
        if (StringUtilPlus.isNotEmpty(roleQueryDto.getName())) {
            String inputName = SqlFilter.filterForLike(roleQueryDto.getName().toUpperCase());
            expression = expression.and(ROLE.name.upper().like(inputName, '/'));
        }

        // Only null skips this filter, so, unlike the name, an empty code string still adds an
        // equality condition.
        if (roleQueryDto.getCode() != null) {
            expression = expression.and(ROLE.code.eq(roleQueryDto.getCode()));
        }

        return expression;
    }

}
