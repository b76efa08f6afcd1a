/*
 * Repository for admin users that adds, to the inherited operations, a lookup by id which skips
 * users whose deleted flag is set.
 */
package cn.talretia.ms.sys.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.sys.repository.jpa.entity.AdminUser;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;

/**
 * 后台管理用户 dao
 *
 */
public interface AdminUserDao extends BaseDao<AdminUser, Long> {

    /**
     * A row with deleted true gives an empty Optional, just as an unknown id does.
     */
    @Query("select au from AdminUser au where au.id = ?1 and au.deleted = false")
    Optional<AdminUser> findUnDeletedById(Long id);
}
