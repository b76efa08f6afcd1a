// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.security.auth;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.server.authorization.OAuth2Authorization;
import org.springframework.security.oauth2.server.authorization.OAuth2AuthorizationService;
import org.springframework.security.oauth2.server.authorization.OAuth2TokenType;
import org.springframework.security.web.authentication.logout.LogoutHandler;

/**
 * Revokes the bearer token presented to the logout URI.
 */
public class DefaultLogoutHandler implements LogoutHandler {

    static final String REVOKED_ATTRIBUTE = DefaultLogoutHandler.class.getName() + ".revoked";

    private final String logoutUri;

    private final ObjectMapper objectMapper;

    private final OAuth2AuthorizationService authorizationService;

    public DefaultLogoutHandler(String logoutUri, ObjectMapper objectMapper, OAuth2AuthorizationService authorizationService) {
        this.logoutUri = logoutUri;
        this.objectMapper = objectMapper;
        this.authorizationService = authorizationService;
    }

    @Override
    public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
        String token = BearerTokenFilter.resolveToken(request);
        OAuth2Authorization authorization = token == null ? null : authorizationService.findByToken(token, OAuth2TokenType.ACCESS_TOKEN);
        if (authorization != null) {
            authorizationService.remove(authorization);
        }
        request.setAttribute(REVOKED_ATTRIBUTE, authorization != null);
    }
}
