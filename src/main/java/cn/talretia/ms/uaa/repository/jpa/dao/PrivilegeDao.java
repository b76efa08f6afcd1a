/*
 * JPQL lookups over privileges, reaching roles and resources through the RolePrivilege and
 * ResourcePrivilege link entities with theta joins. Name lists are ordered by privilege id so they
 * come back in a stable order. The role-code query uses distinct, so a privilege granted by two of
 * the given roles appears once.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.Privilege;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * findCodes skips ids with no row, so it may return fewer codes than ids given.
 */
public interface PrivilegeDao extends BaseDao<Privilege, Long> {
    /**
     * 查找指定权限的代码
     */
    @Query("select p.code from Privilege p where p.id in (?1)")
    List<String> findCodes(Iterable<Long> ids);

    /**
     * 查找指定角色代码拥有的权限(去重)
     */
    @Query("select distinct p from Privilege p, RolePrivilege rp, Role r where rp.privilegeId = p.id and rp.roleId = r.id and r.code in (?1)")
    List<Privilege> findByRoleCodeList(List<String> roleCodes);

    /**
     * 查找指定资源关联的权限名称
     */
    @Query("select p.name from Privilege p, ResourcePrivilege rp where rp.privilegeId = p.id and rp.resourceId = ?1 order by p.id")
    List<String> findNamesByResourceId(Long resourceId);

    /**
     * 查找指定角色拥有的权限名称
     */
    @Query("select p.name from Privilege p, RolePrivilege rp where rp.privilegeId = p.id and rp.roleId = ?1 order by p.id")
    List<String> findNamesByRoleId(Long roleId);

    /**
     * 权限代码是否已存在
     */
    @Query("select count(p) > 0 from Privilege p where p.code = ?1")
    boolean isCodeExists(String code);
}
