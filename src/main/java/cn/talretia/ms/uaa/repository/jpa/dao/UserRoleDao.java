/*
 * Reads user-to-role links by user ID, returning either whole rows or only role IDs, and checks
 * whether a given link exists.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.UserRole;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface UserRoleDao extends BaseDao<UserRole, Long> {
    /**
     * Returns an empty list for a user with no roles.
     */
    @Query("select ur from UserRole ur where ur.userId = ?1")
    List<UserRole> findByUserId(Long userId);

    /**
     * Role IDs come back one per link row, in no guaranteed order.
     */
    @Query("select ur.roleId from UserRole ur where ur.userId = ?1")
    List<Long> findRoleIdListByUserId(Long userId);

    /**
     * Whether the user already holds the role.
     */
    @Query("select count(ur) > 0 from UserRole ur where ur.userId = ?1 and ur.roleId = ?2")
    boolean existsByUserIdAndRoleId(Long userId, Long roleId);
}
