/*
 * JPQL lookups over roles: a user's role names through the UserRole link, ordered by role id, and
 * code existence checks. The two-argument check ignores the role with excludeId, so saving an
 * edited role does not clash with its own code.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.Role;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RoleDao extends BaseDao<Role, Long> {
    /**
     * 查找用户拥有的角色名称
     */
    @Query("select r.name from Role r, UserRole ur where ur.roleId = r.id and ur.userId = ?1 order by r.id")
    List<String> findNamesByUserId(Long userId);

    /**
     * 角色代码是否已存在
     */
    @Query("select count(r) > 0 from Role r where r.code = ?1")
    boolean isCodeExists(String code);

    /**
     * 角色代码是否已被其他角色使用
     */
    @Query("select count(r) > 0 from Role r where r.code = ?1 and r.id <> ?2")
    boolean isCodeExists(String code, Long excludeId);
}
