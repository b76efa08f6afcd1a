/*
 * Client store for the authorization server that can also list every stored client id.
 */
package cn.talretia.ms.uaa.service;

import java.util.List;

import org.springframework.security.oauth2.server.authorization.client.RegisteredClientRepository;

public interface OAuth2ClientService extends RegisteredClientRepository {

    List<String> findAllClient();
}
