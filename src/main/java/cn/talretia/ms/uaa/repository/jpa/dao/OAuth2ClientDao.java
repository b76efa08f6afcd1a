/*
 * Repository for OAuth2 clients keyed by a Long ID, adding a lookup by the client's string
 * identifier.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.OAuth2Client;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;

/**
 * findByClientId returns an empty Optional when nothing matches, and fails if more than one row
 * shares the clientId.
 */
public interface OAuth2ClientDao extends BaseDao<OAuth2Client, Long> {
    /**
     * 通过客户端ID查找
     */
    @Query("select oc from OAuth2Client oc where oc.clientId = ?1")
    Optional<OAuth2Client> findByClientId(String clientId);
}
