/*
 * Looks up a user by uid, returning an Optional that is empty when no row matches; other access
 * comes from BaseDao.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.User;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;

public interface UserDao extends BaseDao<User, Long> {
    /**
     * 根据用户唯一标识查找
     */
    @Query("select u from User u where u.uid = ?1")
    Optional<User> findByUid(String uid);
}
