/*
 * Typed Querydsl paths over AdminUser for type-checked queries, including the audit and version
 * properties. createTime, updateTime and version are taken from the _super paths, while createdBy
 * and updateBy are created directly on this type. Both kinds address the same entity.
 */
package cn.talretia.ms.sys.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.QBaseDomain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QAdminUser is a Querydsl query type for AdminUser
 */
@SuppressWarnings("ALL")
public class QAdminUser extends EntityPathBase<AdminUser> {

    private static final long serialVersionUID = -1464380427L;

    /**
     * Default root aliased adminUser. Self-joins need a second instance built with another
     * variable name.
     */
    public static final QAdminUser adminUser = new QAdminUser("adminUser");

    /**
     * Paths for BaseDomain properties, bound to this instance so they share its alias.
     */
    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath avatar = createString("avatar");

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    /**
     * Boolean path for filtering on the soft-delete flag, e.g. adminUser.deleted.isFalse().
     */
    public final BooleanPath deleted = createBoolean("deleted");

    public final StringPath email = createString("email");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath nickname = createString("nickname");

    public final StringPath phone = createString("phone");

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    //inherited
    public final NumberPath<Integer> version = _super.version;

    public QAdminUser(String variable) {
        super(AdminUser.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies the type and metadata of an existing path, so the new object addresses the same
     * element.
     */
    public QAdminUser(Path<? extends AdminUser> path) {
        super(path.getType(), path.getMetadata());
    }

    public QAdminUser(PathMetadata metadata) {
        super(AdminUser.class, metadata);
    }

}
