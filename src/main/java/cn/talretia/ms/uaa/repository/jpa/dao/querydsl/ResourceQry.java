/*
 * Builds Querydsl filters and paging for resource lookups. searchResource turns the optional
 * fields of a query DTO into one AND-combined predicate. searchResourceOrder rebuilds a page
 * request with a fixed sort so pages come back in a stable order. Both use the shared QResource
 * root.
 */
package cn.talretia.ms.uaa.repository.jpa.dao.querydsl;

import cn.talretia.common.support.SqlFilter;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.uaa.common.dto.ex.query.ExResourceQueryDto;
import cn.talretia.ms.uaa.repository.jpa.entity.QResource;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.Expressions;

import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.QPageRequest;
import org.springframework.data.querydsl.QSort;

/**
 * <p>Description : ResourceQry.</p>
 * <p>Description : 授权模块的查询构造器.</p>
 *
 */
public class ResourceQry {

    private static final QResource RESOURCE = QResource.resource;

    public static Predicate searchResource(ExResourceQueryDto resourceQueryDto) {
        // Starting from TRUE lets every filter be added with and(), so a DTO with no fields set
        // yields a predicate that matches every row.
        BooleanExpression expression = Expressions.TRUE;
        if (StringUtilPlus.isNotEmpty(resourceQueryDto.getName())) {
            // Both the input and the column are uppercased, so the match ignores case, and '/' is
            // declared as the LIKE escape character.
            String inputName = SqlFilter.filterForLike(resourceQueryDto.getName().toUpperCase());
            expression = expression.and(RESOURCE.name.upper().like(inputName, '/'));
        }

        if (resourceQueryDto.getMenu() != null) {
            expression = expression.and(RESOURCE.menu.eq(resourceQueryDto.getMenu()));
        }

        if (resourceQueryDto.getMsClientId() != null) {
            expression = expression.and(RESOURCE.msClientId.eq(resourceQueryDto.getMsClientId()));
        }

        if (resourceQueryDto.getParentId() != null) {
            expression = expression.and(RESOURCE.parentId.eq(resourceQueryDto.getParentId()));
        }

        if (resourceQueryDto.getPermitType() != null) {
            expression = expression.and(RESOURCE.permitType.eq(resourceQueryDto.getPermitType()));
        }

        return expression;
    }

    public static Pageable searchResourceOrder(Pageable pageable) {
        // Any sort carried by the incoming pageable is dropped. id comes last so that rows with
        // equal menu, parent, sequence and client still keep a fixed order from page to page.
        return QPageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), QSort.by(RESOURCE.menu.desc(), RESOURCE.parentId.asc(), RESOURCE.sequence.asc(), RESOURCE.msClientId.asc(), RESOURCE.id.asc()));
    }
}
