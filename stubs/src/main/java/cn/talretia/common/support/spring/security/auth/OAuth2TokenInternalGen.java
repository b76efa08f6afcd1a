// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.security.auth;

import cn.talretia.autoconfigure.spring.properties.CommonProperties;

import java.security.Principal;
import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.CredentialsContainer;
import org.springframework.security.oauth2.core.AuthorizationGrantType;
import org.springframework.security.oauth2.core.ClientAuthenticationMethod;
import org.springframework.security.oauth2.core.OAuth2AccessToken;
import org.springframework.security.oauth2.core.OAuth2RefreshToken;
import org.springframework.security.oauth2.core.OAuth2Token;
import org.springframework.security.oauth2.server.authorization.OAuth2Authorization;
import org.springframework.security.oauth2.server.authorization.OAuth2TokenType;
import org.springframework.security.oauth2.server.authorization.authentication.OAuth2AccessTokenAuthenticationToken;
import org.springframework.security.oauth2.server.authorization.authentication.OAuth2ClientAuthenticationToken;
import org.springframework.security.oauth2.server.authorization.client.RegisteredClient;
import org.springframework.security.oauth2.server.authorization.client.RegisteredClientRepository;
import org.springframework.security.oauth2.server.authorization.context.AuthorizationServerContextHolder;
import org.springframework.security.oauth2.server.authorization.token.DefaultOAuth2TokenContext;
import org.springframework.security.oauth2.server.authorization.token.OAuth2TokenGenerator;

/**
 * Issues OAuth2 tokens inside the application, for sign-ins that do not pass the token endpoint.
 */
public interface OAuth2TokenInternalGen {

    AuthorizationGrantType INTERNAL_GRANT_TYPE = new AuthorizationGrantType("password");

    boolean multipleLogin();

    int multipleLoginReserved();

    MessageSourceAccessor getMessages();

    RegisteredClientRepository getRegisteredClientService();

    OAuth2AuthorizationServicePlus getAuthorizationService();

    OAuth2TokenGenerator<? extends OAuth2Token> getTokenGenerator();

    Object getUserAuthService();

    CommonProperties getCommonProperties();

    /**
     * Issues an access token (and a refresh token where the client allows it) for the authenticated user, stores the
     * authorization with the authentication (its credentials erased) as its Principal attribute, and keeps only as many of the user's
     * authorizations at the client as the multiple-login settings allow.
     */
    default OAuth2AccessTokenAuthenticationToken genToken(String clientId, Authentication authentication, Map<String, Object> additionalParameters) {
        RegisteredClient registeredClient = getRegisteredClientService().findByClientId(clientId);
        if (registeredClient == null) {
            throw new BadCredentialsException("uaa_error_client_id_not_found");
        }
        if (authentication instanceof CredentialsContainer credentialsContainer) {
            credentialsContainer.eraseCredentials();
        }
        Set<String> scopes = registeredClient.getScopes();
        DefaultOAuth2TokenContext.Builder contextBuilder = DefaultOAuth2TokenContext.builder()
                .registeredClient(registeredClient)
                .principal(authentication)
                .authorizedScopes(scopes)
                .authorizationGrantType(INTERNAL_GRANT_TYPE)
                .authorizationGrant(authentication);
        if (AuthorizationServerContextHolder.getContext() != null) {
            contextBuilder.authorizationServerContext(AuthorizationServerContextHolder.getContext());
        }

        OAuth2Token generatedAccessToken = getTokenGenerator().generate(contextBuilder.tokenType(OAuth2TokenType.ACCESS_TOKEN).build());
        if (generatedAccessToken == null) {
            throw new BadCredentialsException("uaa_error_token_generate_failed");
        }
        OAuth2AccessToken accessToken = new OAuth2AccessToken(OAuth2AccessToken.TokenType.BEARER, generatedAccessToken.getTokenValue(),
                generatedAccessToken.getIssuedAt(), generatedAccessToken.getExpiresAt(), scopes);
        OAuth2Authorization.Builder authorizationBuilder = OAuth2Authorization.withRegisteredClient(registeredClient)
                .principalName(authentication.getName())
                .authorizationGrantType(INTERNAL_GRANT_TYPE)
                .authorizedScopes(scopes)
                .attribute(Principal.class.getName(), authentication)
                .accessToken(accessToken);

        OAuth2RefreshToken refreshToken = null;
        if (registeredClient.getAuthorizationGrantTypes().contains(AuthorizationGrantType.REFRESH_TOKEN)
                && getTokenGenerator().generate(contextBuilder.tokenType(OAuth2TokenType.REFRESH_TOKEN).build()) instanceof OAuth2RefreshToken generatedRefreshToken) {
            refreshToken = generatedRefreshToken;
            authorizationBuilder.refreshToken(refreshToken);
        }
        OAuth2Authorization authorization = authorizationBuilder.build();
        getAuthorizationService().save(authorization);

        int reserved = multipleLogin() ? Math.max(multipleLoginReserved(), 1) : 1;
        List<OAuth2Authorization> authorizations = getAuthorizationService().getAll(registeredClient.getId(), authentication.getName()).stream()
                .filter(one -> !one.getId().equals(authorization.getId()))
                .sorted(Comparator.comparing((OAuth2Authorization one) -> one.getAccessToken() == null ? Instant.MIN : one.getAccessToken().getToken().getIssuedAt()).reversed())
                .toList();
        authorizations.stream().skip(reserved - 1L).forEach(getAuthorizationService()::remove);

        OAuth2ClientAuthenticationToken clientPrincipal = new OAuth2ClientAuthenticationToken(registeredClient, ClientAuthenticationMethod.NONE, null);
        return new OAuth2AccessTokenAuthenticationToken(registeredClient, clientPrincipal, accessToken, refreshToken, additionalParameters);
    }
}
