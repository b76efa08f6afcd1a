/*
 * Manages per-user login credentials, one row per authentication type. The lookups and the count
 * skip rows flagged deleted, while the delete query removes matching rows whatever that flag
 * holds.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.common.enums.AuthType;
import cn.talretia.ms.uaa.repository.jpa.entity.UserAuth;

import java.util.Optional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface UserAuthDao  extends BaseDao<UserAuth, Long> {
    /**
     * 根据认证类型和用户登录号码查找
     */
    @Query("select ua from UserAuth ua where ua.type = ?1 and ua.username = ?2 and ua.deleted = false ")
    Optional<UserAuth> findByAuthTypeAndUsername(AuthType authType, String username);

    /**
     * 根据认证类型和用户Id查找
     */
    @Query("select ua from UserAuth ua where ua.type = ?1 and ua.userId = ?2 and ua.deleted = false")
    Optional<UserAuth> findByAuthTypeAndUserId(AuthType authType, Long userId);

    /**
     * 删除登录认证
     */
    @Query("delete from UserAuth ua where ua.type = ?1 and ua.userId = ?2")
    @Modifying
    void deleteByAuthTypeAndUserId(AuthType authType, Long userId);

    /**
     * 查找用户除类型外的其他登录方式数量
     */
    @Query("select count(ua) from UserAuth ua where ua.type <> ?1 and ua.userId = ?2 and ua.password is not null and ua.deleted = false")
    Integer countOtherLoginAuth(AuthType authType, Long userId);
}
