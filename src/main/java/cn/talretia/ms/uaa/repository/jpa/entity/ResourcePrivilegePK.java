/*
 * Composite key class for ResourcePrivilege, holding the same resourceId and privilegeId
 * properties. Equality and hashing use both ids, so two keys with equal pairs count as one entity
 * identity.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import java.io.Serializable;

public class ResourcePrivilegePK implements Serializable {
    private static final long serialVersionUID = 2393073183456810789L;
    private Long resourceId;
    private Long privilegeId;

    public Long getResourceId() {
        return resourceId;
    }

    public Long getPrivilegeId() {
        return privilegeId;
    }

    public void setResourceId(final Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setPrivilegeId(final Long privilegeId) {
        this.privilegeId = privilegeId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ResourcePrivilegePK)) return false;
        final ResourcePrivilegePK other = (ResourcePrivilegePK)o;
        // canEqual lets a subclass refuse equality with the base type, which keeps equals
        // symmetric.
        if (!other.canEqual(this)) return false;
        Object this$resourceId = this.getResourceId();
        Object other$resourceId = other.getResourceId();
        // Two null ids count as equal, while a null on only one side makes the keys differ.
        if (this$resourceId == null) {
            if (other$resourceId != null) return false;
        } else if (!this$resourceId.equals(other$resourceId)) return false;
        Object this$privilegeId = this.getPrivilegeId();
        Object other$privilegeId = other.getPrivilegeId();
        if (this$privilegeId == null) {
            if (other$privilegeId != null) return false;
        } else if (!this$privilegeId.equals(other$privilegeId)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ResourcePrivilegePK;
    }

    @Override
    public int hashCode() {
        // 59 and 43 combine the two ids: ids 1 and 2 give (1*59+1)*59+2 = 3542, and two nulls give
        // (59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        Object $resourceId = this.getResourceId();
        result = result * PRIME + ($resourceId == null ? 43 : $resourceId.hashCode());
        Object $privilegeId = this.getPrivilegeId();
        result = result * PRIME + ($privilegeId == null ? 43 : $privilegeId.hashCode());
        return result;
    }
}
