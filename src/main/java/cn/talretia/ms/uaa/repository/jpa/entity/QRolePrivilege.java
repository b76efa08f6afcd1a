/*
 * Querydsl path type for RolePrivilege, exposing the two key columns roleId and privilegeId that
 * together form the entity's RolePrivilegePK identity. It has no _super view and no id path, since
 * the entity has no single id of its own.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

/**
 * QRolePrivilege is a Querydsl query type for RolePrivilege
 */
@SuppressWarnings("ALL")
public class QRolePrivilege extends EntityPathBase<RolePrivilege> {

    private static final long serialVersionUID = -1320857283L;

    public static final QRolePrivilege rolePrivilege = new QRolePrivilege("rolePrivilege");

    public final NumberPath<Long> privilegeId = createNumber("privilegeId", Long.class);

    /**
     * Filtering on roleId alone selects every privilege link of one role, the set that roleEdit
     * and roleDelete remove.
     */
    public final NumberPath<Long> roleId = createNumber("roleId", Long.class);

    public QRolePrivilege(String variable) {
        super(RolePrivilege.class, PathMetadataFactory.forVariable(variable));
    }

    public QRolePrivilege(Path<? extends RolePrivilege> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRolePrivilege(PathMetadata metadata) {
        super(RolePrivilege.class, metadata);
    }

}
