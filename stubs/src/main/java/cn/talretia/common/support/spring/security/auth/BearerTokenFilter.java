// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.security.auth;

import cn.talretia.common.model.spring.security.LoginUserDto;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.core.AuthorizationGrantType;
import org.springframework.security.oauth2.server.authorization.OAuth2Authorization;
import org.springframework.security.oauth2.server.authorization.OAuth2AuthorizationService;
import org.springframework.security.oauth2.server.authorization.OAuth2TokenType;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Makes the LoginUserDto of a live bearer access token the current user. A client_credentials token becomes a user
 * named after the client, with the authorities its scopes convert to.
 */
public class BearerTokenFilter extends OncePerRequestFilter {

    private static final String BEARER_PREFIX = "Bearer ";

    private final OAuth2AuthorizationService authorizationService;

    private final ClientScopeConverter clientScopeConverter;

    public BearerTokenFilter(OAuth2AuthorizationService authorizationService, ClientScopeConverter clientScopeConverter) {
        this.authorizationService = authorizationService;
        this.clientScopeConverter = clientScopeConverter;
    }

    static String resolveToken(HttpServletRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.regionMatches(true, 0, BEARER_PREFIX, 0, BEARER_PREFIX.length())) {
            return null;
        }
        return header.substring(BEARER_PREFIX.length()).trim();
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String token = resolveToken(request);
        OAuth2Authorization authorization = token == null ? null : authorizationService.findByToken(token, OAuth2TokenType.ACCESS_TOKEN);
        if (authorization != null && authorization.getAccessToken() != null && authorization.getAccessToken().isActive()) {
            LoginUserDto loginUserDto;
            if (authorization.getAttribute(Principal.class.getName()) instanceof Authentication authentication
                    && authentication.getPrincipal() instanceof LoginUserDto user) {
                loginUserDto = user;
            } else if (AuthorizationGrantType.CLIENT_CREDENTIALS.equals(authorization.getAuthorizationGrantType())) {
                loginUserDto = new LoginUserDto();
                loginUserDto.setUsername(authorization.getPrincipalName());
                loginUserDto.setLoginUsername(authorization.getPrincipalName());
                loginUserDto.setEnabled(true);
                loginUserDto.setAuthorities(new ArrayList<>(clientScopeConverter.convertToAuthorityDto(new ArrayList<>(authorization.getAuthorizedScopes()))));
                loginUserDto.setAuthorityIds(List.of());
            } else {
                loginUserDto = null;
            }
            if (loginUserDto != null) {
                SecurityContext context = SecurityContextHolder.createEmptyContext();
                context.setAuthentication(UsernamePasswordAuthenticationToken.authenticated(loginUserDto, token, loginUserDto.getAuthorities()));
                SecurityContextHolder.setContext(context);
            }
        }
        filterChain.doFilter(request, response);
    }
}
