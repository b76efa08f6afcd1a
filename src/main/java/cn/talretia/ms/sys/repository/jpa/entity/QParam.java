/*
 * Typed Querydsl paths over the Param entity, including the audit and version properties, for
 * queries that the fixed JPQL in ParamDao does not cover. For example, ParamDao's top-level
 * default lookup reads
 * param.type.eq(t).and(param.parentCode.isNull().or(param.parentCode.isEmpty())).and(param.defaultItem.isTrue()).
 * Property names must track those of Param, or the query is rejected at run time.
 */
package cn.talretia.ms.sys.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.QBaseDomain;
import cn.talretia.ms.sys.common.enums.ParamType;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QParam is a Querydsl query type for Param
 */
@SuppressWarnings("ALL")
public class QParam extends EntityPathBase<Param> {

    private static final long serialVersionUID = 1453282733L;

    /**
     * Default root aliased param. Use another instance with a different variable for self-joins,
     * such as matching children to parents by parentCode.
     */
    public static final QParam param = new QParam("param");

    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath code = createString("code");

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    /**
     * Boolean path, so isTrue() and isFalse() are available.
     */
    public final BooleanPath defaultItem = createBoolean("defaultItem");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath name = createString("name");

    public final StringPath parentCode = createString("parentCode");

    public final StringPath remark = createString("remark");

    /**
     * Numeric path, so ordering and range checks such as sequence.asc() or sequence.lt(n) are
     * available.
     */
    public final NumberPath<Integer> sequence = createNumber("sequence", Integer.class);

    /**
     * The entity stores the constant name, so ordering by this path sorts by name, not ordinal.
     */
    public final EnumPath<ParamType> type = createEnum("type", ParamType.class);

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    public final StringPath value = createString("value");

    //inherited
    public final NumberPath<Integer> version = _super.version;

    public QParam(String variable) {
        super(Param.class, PathMetadataFactory.forVariable(variable));
    }

    public QParam(Path<? extends Param> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Builds a path from metadata, as when it is nested under another expression.
     */
    public QParam(PathMetadata metadata) {
        super(Param.class, metadata);
    }

}
