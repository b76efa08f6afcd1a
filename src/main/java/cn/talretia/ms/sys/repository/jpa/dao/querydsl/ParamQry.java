/*
 * Builds Querydsl filters and page ordering for parameter-setting searches. searchParam ands one
 * condition onto the chain for each non-empty field of the query DTO. It has no deleted filter, so
 * an empty DTO matches every row. searchParamOrder keeps the page number and size and orders by
 * type, then sequence.
 */
package cn.talretia.ms.sys.repository.jpa.dao.querydsl;

import cn.talretia.common.support.SqlFilter;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.sys.common.dto.ex.query.ExParamQueryDto;
import cn.talretia.ms.sys.repository.jpa.entity.QParam;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.Expressions;

import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.QPageRequest;
import org.springframework.data.querydsl.QSort;

/**
 * 参数设置 Querydsl 查询构造器
 *
 */
public class ParamQry {

    private static final QParam PARAM = QParam.param;

    public static Predicate searchParam(ExParamQueryDto paramQueryDto) {
        // The constant TRUE gives the and-chain a neutral start, so no null check is needed before
        // the first condition.
        BooleanExpression expression = Expressions.TRUE;

        //0.参数类型
        if (paramQueryDto.getType() != null) {
            expression = expression.and(PARAM.type.eq(paramQueryDto.getType()));
        }
        //1.此时关键字为参数key
        if (StringUtilPlus.isNotEmpty(paramQueryDto.getCode())) {
            // Code, name and parent code are matched without regard to case: input and column are
            // both upper-cased, and '/' is the LIKE escape character.
            String inputKey = SqlFilter.filterForLike(paramQueryDto.getCode().toUpperCase());
            expression = expression.and(PARAM.code.upper().like(inputKey, '/'));
        }
        //2.此时关键字为参数name
        if (StringUtilPlus.isNotEmpty(paramQueryDto.getName())) {
            String inputName = SqlFilter.filterForLike(paramQueryDto.getName().toUpperCase());
            expression = expression.and(PARAM.name.upper().like(inputName, '/'));
        }
        //3.此时关键字为参数value
        if (StringUtilPlus.isNotEmpty(paramQueryDto.getValue())) {
            // Value, unlike the other text fields, must match exactly, case included.
            expression = expression.and(PARAM.value.eq(paramQueryDto.getValue()));
        }
        //4.此时关键字为父代码
        if (StringUtilPlus.isNotEmpty(paramQueryDto.getParentCode())) {
            String parentKey = SqlFilter.filterForLike(paramQueryDto.getParentCode().toUpperCase());
            expression = expression.and(PARAM.parentCode.upper().like(parentKey, '/'));
        }
        return expression;
    }

    public static Pageable searchParamOrder(Pageable pageable) {
        // The caller's sort is discarded; rows come grouped by type and then in ascending sequence
        // order within each type.
        return QPageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), QSort.by(
                PARAM.type.asc(), PARAM.sequence.asc()
        ));
    }

}
