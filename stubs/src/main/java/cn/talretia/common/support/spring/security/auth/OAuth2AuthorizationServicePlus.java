// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.security.auth;

import java.util.List;

import org.springframework.security.oauth2.server.authorization.OAuth2Authorization;
import org.springframework.security.oauth2.server.authorization.OAuth2AuthorizationService;

/**
 * An authorization service that can also list the live authorizations of one user at one client.
 */
public interface OAuth2AuthorizationServicePlus extends OAuth2AuthorizationService {

    List<OAuth2Authorization> getAll(String clientId, String uid);
}
