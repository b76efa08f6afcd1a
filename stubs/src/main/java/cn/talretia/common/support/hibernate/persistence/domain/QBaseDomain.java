// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.hibernate.persistence.domain;

import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;

import java.io.Serial;
import java.time.LocalDateTime;

/**
 * Querydsl paths of BaseDomain, built on the metadata of the entity path that inherits them.
 */
public class QBaseDomain extends BeanPath<BaseDomain<?, ?>> {
    @Serial
    private static final long serialVersionUID = 1L;

    public final DateTimePath<LocalDateTime> createTime = createDateTime("createTime", LocalDateTime.class);

    public final DateTimePath<LocalDateTime> updateTime = createDateTime("updateTime", LocalDateTime.class);

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QBaseDomain(BeanPath<? extends BaseDomain<?, ?>> entity) {
        super(entity.getType(), entity.getMetadata());
    }
}
