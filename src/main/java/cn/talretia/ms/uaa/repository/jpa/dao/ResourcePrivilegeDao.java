/*
 * Reads the join table linking resources to privileges, keyed by the composite
 * ResourcePrivilegePK. One query returns only the privilege IDs for a resource; the other returns
 * the whole link rows.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.ResourcePrivilege;
import cn.talretia.ms.uaa.repository.jpa.entity.ResourcePrivilegePK;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * Both queries return an empty list, not null, when the resource has no links.
 */
public interface ResourcePrivilegeDao extends BaseDao<ResourcePrivilege, ResourcePrivilegePK> {
    /**
     * 查找指定资源拥有的权限
     */
    @Query("select rp.privilegeId from ResourcePrivilege rp where rp.resourceId = ?1")
    List<Long> findPrivilegeIds(Long resourceId);

    /**
     * 查找指定资源拥有的权限
     */
    @Query("select rp from ResourcePrivilege rp where rp.resourceId = ?1")
    List<ResourcePrivilege> findByResourceId(Long resourceId);
}
