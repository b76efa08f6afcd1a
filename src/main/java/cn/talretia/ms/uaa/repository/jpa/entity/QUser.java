/*
 * Querydsl path type for User, exposing id, createdBy and updateBy plus createTime, updateTime and
 * version taken from the QBaseDomain view in _super. The static user instance serves as the
 * default alias. The constructors create other aliases, wrap an existing path, or attach to parent
 * metadata when User is reached through another path.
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
 * QUser is a Querydsl query type for User
 */
@SuppressWarnings("ALL")
public class QUser extends EntityPathBase<User> {

    private static final long serialVersionUID = 1985442531L;

    public static final QUser user = new QUser("user");

    /**
     * Built with this path as its parent, so inherited expressions such as createTime resolve
     * against the same alias as the fields declared here.
     */
    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    //inherited
    public final NumberPath<Integer> version = _super.version;

    public QUser(String variable) {
        super(User.class, PathMetadataFactory.forVariable(variable));
    }

    public QUser(Path<? extends User> path) {
        super(path.getType(), path.getMetadata());
    }

    public QUser(PathMetadata metadata) {
        super(User.class, metadata);
    }

}
