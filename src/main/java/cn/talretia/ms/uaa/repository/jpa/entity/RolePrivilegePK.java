/*
 * Composite key class named by RolePrivilege's @IdClass, carrying the same roleId and privilegeId
 * properties so JPA can look up rows and compare identities by the pair.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;

/**
 * Key class for RolePrivilege. equals and hashCode compare both ids, null included.
 */
public class RolePrivilegePK implements Serializable {
    @Serial
    private static final long serialVersionUID = 6349016630962185047L;
    private Long roleId;
    private Long privilegeId;

    public Long getRoleId() {
        return roleId;
    }

    public Long getPrivilegeId() {
        return privilegeId;
    }

    public void setRoleId(final Long roleId) {
        this.roleId = roleId;
    }

    public void setPrivilegeId(final Long privilegeId) {
        this.privilegeId = privilegeId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The pattern match also accepts subclasses; e.g. keys (1, 2) and (1, 2) are equal, while
        // (1, 2) and (2, 1) are not.
        if (!(o instanceof RolePrivilegePK other)) return false;
        return Objects.equals(roleId, other.roleId) && Objects.equals(privilegeId, other.privilegeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roleId, privilegeId);
    }
}
