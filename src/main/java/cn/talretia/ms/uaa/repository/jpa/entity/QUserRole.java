/*
 * Querydsl path type for UserRole, exposing id, createdBy and updateBy directly and createTime,
 * updateTime and version through the QBaseDomain view in _super. The static userRole instance is
 * the default alias for single-alias queries. The three constructors cover new aliases, copies of
 * an existing path and nested metadata.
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
 * QUserRole is a Querydsl query type for UserRole
 */
@SuppressWarnings("ALL")
public class QUserRole extends EntityPathBase<UserRole> {

    private static final long serialVersionUID = -1137128447L;

    public static final QUserRole userRole = new QUserRole("userRole");

    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    /**
     * The row's own id, not either of the linked ids; a UserRole row is identified by this value
     * even though it pairs a user with a role.
     */
    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    //inherited
    public final NumberPath<Integer> version = _super.version;

    public QUserRole(String variable) {
        super(UserRole.class, PathMetadataFactory.forVariable(variable));
    }

    public QUserRole(Path<? extends UserRole> path) {
        super(path.getType(), path.getMetadata());
    }

    public QUserRole(PathMetadata metadata) {
        super(UserRole.class, metadata);
    }

}
