/*
 * Querydsl path type for UserAuth, offering id, createdBy and updateBy directly and createTime,
 * updateTime and version through the QBaseDomain view held in _super. The static userAuth instance
 * is the default alias. Other aliases come from the String constructor, and the Path and
 * PathMetadata constructors reuse an existing path's type or metadata.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.QBaseDomain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QUserAuth is a Querydsl query type for UserAuth
 */
@SuppressWarnings("ALL")
public class QUserAuth extends EntityPathBase<UserAuth> {

    private static final long serialVersionUID = -1137604622L;

    public static final QUserAuth userAuth = new QUserAuth("userAuth");

    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    /**
     * Typed as Long, so eq(5) with an int literal does not compile; pass 5L.
     */
    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    //inherited
    public final NumberPath<Integer> version = _super.version;

    public QUserAuth(String variable) {
        super(UserAuth.class, PathMetadataFactory.forVariable(variable));
    }

    public QUserAuth(Path<? extends UserAuth> path) {
        super(path.getType(), path.getMetadata());
    }

    public QUserAuth(PathMetadata metadata) {
        super(UserAuth.class, metadata);
    }

}
