/*
 * Join entity for one role-privilege pair in uaa_role_privilege, identified by both ids together
 * through RolePrivilegePK.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;

/**
 * <p>Description : 角色和权限的关联表</p>
 * <p>Description : 角色和权限是多对多的关联，因此需要此中间表.</p>
 *
 */
@Entity
@Table(name = "uaa_role_privilege")
@IdClass(RolePrivilegePK.class)
public class RolePrivilege implements Serializable {
    @Serial
    private static final long serialVersionUID = -4718832406315067493L;

    private Long roleId;
    private Long privilegeId;

    @Id
    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    @Id
    public Long getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(Long privilegeId) {
        this.privilegeId = privilegeId;
    }
}
