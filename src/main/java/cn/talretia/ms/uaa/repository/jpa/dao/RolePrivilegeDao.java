/*
 * Reads the role-to-privilege join table, keyed by RolePrivilegePK. The findPrivilegeIdList
 * overloads take either a single role ID or a collection of role IDs.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.RolePrivilege;
import cn.talretia.ms.uaa.repository.jpa.entity.RolePrivilegePK;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * The collection overload does not deduplicate: if two roles both hold privilege 7, the result is
 * [7, 7].
 */
public interface RolePrivilegeDao extends BaseDao<RolePrivilege, RolePrivilegePK> {
    /**
     * 查找指定角色数组拥有的权限
     */
    @Query("select rp.privilegeId from RolePrivilege rp where rp.roleId in (?1)")
    List<Long> findPrivilegeIdList(Iterable<Long> roleIds);

    /**
     * 查找指定角色拥有的权限
     */
    @Query("select rp.privilegeId from RolePrivilege rp where rp.roleId = ?1")
    List<Long> findPrivilegeIdList(Long roleId);

    /**
     * 查找指定角色拥有的权限
     */
    @Query("select rp from RolePrivilege rp where rp.roleId = ?1")
    List<RolePrivilege> findByRoleId(Long roleId);

}
