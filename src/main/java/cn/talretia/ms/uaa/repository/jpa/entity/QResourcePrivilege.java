/*
 * Querydsl path type for the ResourcePrivilege link entity, exposing only the two Long ids it
 * pairs, privilegeId and resourceId. The static resourcePrivilege instance is the default alias,
 * and there is no _super view, so this type offers no audit or version paths.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

/**
 * QResourcePrivilege is a Querydsl query type for ResourcePrivilege
 */
@SuppressWarnings("ALL")
public class QResourcePrivilege extends EntityPathBase<ResourcePrivilege> {

    private static final long serialVersionUID = 1177049526L;

    public static final QResourcePrivilege resourcePrivilege = new QResourcePrivilege("resourcePrivilege");

    /**
     * Joins to QPrivilege or QResource are written as equality on these ids, e.g.
     * resourcePrivilege.privilegeId.eq(privilege.id).
     */
    public final NumberPath<Long> privilegeId = createNumber("privilegeId", Long.class);

    public final NumberPath<Long> resourceId = createNumber("resourceId", Long.class);

    public QResourcePrivilege(String variable) {
        super(ResourcePrivilege.class, PathMetadataFactory.forVariable(variable));
    }

    public QResourcePrivilege(Path<? extends ResourcePrivilege> path) {
        super(path.getType(), path.getMetadata());
    }

    public QResourcePrivilege(PathMetadata metadata) {
        super(ResourcePrivilege.class, metadata);
    }

}
