/*
 * Each row links one resource id to one privilege id in table uaa_resource_privilege, the join
 * table of a many-to-many relation between the two.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;

/**
 * <p>Description : 资源和权限的关联表</p>
 * <p>Description : 资源和权限是多对多的关联，因此需要此中间表.</p>
 *
 */
@Entity
@Table(name = "uaa_resource_privilege")
@IdClass(ResourcePrivilegePK.class)
public class ResourcePrivilege implements Serializable {
    @Serial
    private static final long serialVersionUID = 8014253187884572358L;

    private Long resourceId;
    private Long privilegeId;

    @Id
    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    @Id
    public Long getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(Long privilegeId) {
        this.privilegeId = privilegeId;
    }
}
