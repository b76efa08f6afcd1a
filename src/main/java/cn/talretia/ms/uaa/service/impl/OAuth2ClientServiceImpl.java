/*
 * Stores OAuth2 registered clients as database rows, rebuilds them for the authorization server,
 * and turns granted scopes into privilege authorities. save and both finders go through the DAO by
 * client id. toEntity flattens a RegisteredClient into comma-joined strings and second counts, and
 * toObject parses them back, so the two must change together. The client id also serves as the
 * RegisteredClient id, which is why findById looks up by client id.
 */
package cn.talretia.ms.uaa.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.spring.AuthorityDto;
import cn.talretia.common.support.spring.security.auth.ClientScopeConverter;
import cn.talretia.common.utils.DateTimeUtilPlus;
import cn.talretia.ms.uaa.common.dto.OAuth2ClientDto;
import cn.talretia.ms.uaa.repository.jpa.dao.OAuth2ClientDao;
import cn.talretia.ms.uaa.repository.jpa.dao.PrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.entity.OAuth2Client;
import cn.talretia.ms.uaa.repository.jpa.entity.Privilege;
import cn.talretia.ms.uaa.service.OAuth2ClientService;

import jakarta.annotation.Resource;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.lang.NonNull;
import org.springframework.security.oauth2.core.AuthorizationGrantType;
import org.springframework.security.oauth2.core.ClientAuthenticationMethod;
import org.springframework.security.oauth2.server.authorization.client.RegisteredClient;
import org.springframework.security.oauth2.server.authorization.settings.ClientSettings;
import org.springframework.security.oauth2.server.authorization.settings.OAuth2TokenFormat;
import org.springframework.security.oauth2.server.authorization.settings.TokenSettings;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registered under the bean name oauth2ClientService and serves both as the authorization server's
 * client repository and as its ClientScopeConverter.
 */
@Service("oauth2ClientService")
public class OAuth2ClientServiceImpl implements OAuth2ClientService, ClientScopeConverter {

    /**
     * Every single-client lookup in this class goes through findByClientId.
     */
    @Resource
    private OAuth2ClientDao oauth2ClientDao;

    /**
     * Used here only to map scopes to privileges in convertToAuthorityDto.
     */
    @Resource
    private PrivilegeDao privilegeDao;

    @Override
    public List<String> findAllClient() {
        // Returns the client ids in the order findAll yields the rows; an empty table gives an
        // empty list.
        return oauth2ClientDao.findAll().stream().map(OAuth2Client::getClientId).collect(Collectors.toList());
    }

    @Override
    public void save(RegisteredClient registeredClient) {
        OAuth2Client oauth2Client = toEntity(registeredClient);
        // The RegisteredClient id is the client id (see toObject), so saving a client whose client id
        // matches an existing row overwrites that row.
        oauth2ClientDao.save(oauth2Client);
    }

    @Override
    public RegisteredClient findById(String id) {
        // The id argument is matched against the client id column because toObject builds each
        // RegisteredClient with its client id as id; a missing row returns null.
        return oauth2ClientDao.findByClientId(id).map(this::toObject).orElse(null);
    }

    @Override
    public RegisteredClient findByClientId(String clientId) {
        // Returns null when no row has this client id.
        return oauth2ClientDao.findByClientId(clientId).map(this::toObject).orElse(null);
    }

    @NonNull
    @Override
    public List<AuthorityDto> convertToAuthorityDto(@NonNull List<String> authorizedScopes) {
        // Passes the scopes to privilegeDao.findByRoleCodeList as role codes; the result holds one
        // AuthorityDto per privilege the DAO returns.
        List<Privilege> privilegeList = privilegeDao.findByRoleCodeList(authorizedScopes);
        // Each AuthorityDto carries only the privilege code. Stream.toList returns an unmodifiable
        // list, so callers cannot add to it.
        return privilegeList.stream().map(privilege -> {
            AuthorityDto auth = new AuthorityDto();
            auth.setPrivilege(privilege.getCode());
            return auth;
        }).toList();
    }

    /**
     * Loads one client as a DTO and throws BusinessException with the key
     * uaa_error_client_id_not_found when no row matches. It copies every field read here except
     * the client id issue date.
     */
    private OAuth2ClientDto findDtoById(String clientId) throws BusinessException {
        OAuth2Client oauth2Client = oauth2ClientDao.findByClientId(clientId).orElseThrow(() -> new BusinessException("uaa_error_client_id_not_found"));
        OAuth2ClientDto oAuth2ClientDto = new OAuth2ClientDto();
        oAuth2ClientDto.setId(oauth2Client.getId());
        oAuth2ClientDto.setClientId(oauth2Client.getClientId());
        oAuth2ClientDto.setClientName(oauth2Client.getClientName());
        oAuth2ClientDto.setClientSecret(oauth2Client.getClientSecret());
        oAuth2ClientDto.setClientSecretExpDate(oauth2Client.getClientSecretExpDate());
        oAuth2ClientDto.setScopes(oauth2Client.getScopes());
        oAuth2ClientDto.setAuthGrantTypes(oauth2Client.getAuthGrantTypes());
        oAuth2ClientDto.setClientAuthnMethods(oauth2Client.getClientAuthnMethods());
        oAuth2ClientDto.setRedirectUris(oauth2Client.getRedirectUris());
        oAuth2ClientDto.setPostLogoutRedirectUris(oauth2Client.getPostLogoutRedirectUris());
        oAuth2ClientDto.setCsRequireProofKey(oauth2Client.getCsRequireProofKey());
        oAuth2ClientDto.setCsRequireAuthConsent(oauth2Client.getCsRequireAuthConsent());
        oAuth2ClientDto.setTsAuthCodeValidity(oauth2Client.getTsAuthCodeValidity());
        oAuth2ClientDto.setTsAccessTokenValidity(oauth2Client.getTsAccessTokenValidity());
        oAuth2ClientDto.setTsReuseRefreshTokens(oauth2Client.getTsReuseRefreshTokens());
        oAuth2ClientDto.setTsRefreshTokenValidity(oauth2Client.getTsRefreshTokenValidity());
        return oAuth2ClientDto;
    }

    /**
     * Rebuilds a RegisteredClient from a row as the inverse of toEntity; for example, a grant type
     * column of "authorization_code,refresh_token" becomes those two standard grant types.
     */
    private RegisteredClient toObject(OAuth2Client client) {
        // Each set keeps first-seen order and drops repeats, and a null or empty column gives an
        // empty set. Entries are not trimmed, so "a, b" yields " b" with a leading space.
        Set<String> clientAuthnMethodSet = StringUtils.commaDelimitedListToSet(client.getClientAuthnMethods());
        Set<String> authGrantTypeSet = StringUtils.commaDelimitedListToSet(client.getAuthGrantTypes());
        Set<String> redirectUriSet = StringUtils.commaDelimitedListToSet(client.getRedirectUris());
        Set<String> postLogoutRedirectUriSet = StringUtils.commaDelimitedListToSet(client.getPostLogoutRedirectUris());
        Set<String> clientScopeSet = StringUtils.commaDelimitedListToSet(client.getScopes());
        // Uses the client id as the RegisteredClient id too, which findById and toEntity rely on.
        RegisteredClient.Builder builder = RegisteredClient.withId(client.getClientId())
                .clientId(client.getClientId())
                .clientIdIssuedAt(DateTimeUtilPlus.toInstant(client.getClientIdIssuedDate()))
                .clientSecret(client.getClientSecret())
                .clientSecretExpiresAt(DateTimeUtilPlus.toInstant(client.getClientSecretExpDate()))
                .clientName(client.getClientName())
                .clientAuthenticationMethods(authenticationMethods ->
                        clientAuthnMethodSet.forEach(authenticationMethod ->
                                authenticationMethods.add(resolveClientAuthenticationMethod(authenticationMethod))))
                .authorizationGrantTypes((grantTypes) ->
                        authGrantTypeSet.forEach(grantType ->
                                grantTypes.add(resolveAuthorizationGrantType(grantType))))
                .redirectUris((uris) -> uris.addAll(redirectUriSet))
                .postLogoutRedirectUris((uris) -> uris.addAll(postLogoutRedirectUriSet))
                .scopes((scopes) -> scopes.addAll(clientScopeSet));
        // Only the two stored flags are set; every other client setting keeps the library default.
        builder.clientSettings(ClientSettings.builder()
                .requireProofKey(client.getCsRequireProofKey())
                .requireAuthorizationConsent(client.getCsRequireAuthConsent())
                .build()
        );
        // Access tokens are always issued in reference (opaque) format, since no format is stored.
        // Lifetimes are read as whole seconds, so a stored 3600 gives a one-hour access token.
        builder.tokenSettings(TokenSettings.builder()
                .accessTokenFormat(OAuth2TokenFormat.REFERENCE)
                .accessTokenTimeToLive(Duration.of(client.getTsAccessTokenValidity(), ChronoUnit.SECONDS))
                .authorizationCodeTimeToLive(Duration.of(client.getTsAuthCodeValidity(), ChronoUnit.SECONDS))
                .reuseRefreshTokens(client.getTsReuseRefreshTokens())
                .refreshTokenTimeToLive(Duration.of(client.getTsRefreshTokenValidity(), ChronoUnit.SECONDS))
                .build()
        );
        // build() validates the client: a row with no grant types throws IllegalArgumentException
        // here, and a row with no authentication methods gets client_secret_basic by default.
        return builder.build();
    }

    /**
     * Flattens a RegisteredClient into a new or existing row as the inverse of toObject; only the
     * client id is stored, not the RegisteredClient id.
     */
    private OAuth2Client toEntity(RegisteredClient registeredClient) {
        // Methods and grant types are stored by their string value, such as client_secret_basic,
        // so the resolve methods can turn them back into objects.
        List<String> clientAuthenticationMethods = new ArrayList<>(registeredClient.getClientAuthenticationMethods().size());
        registeredClient.getClientAuthenticationMethods().forEach(clientAuthenticationMethod ->
                clientAuthenticationMethods.add(clientAuthenticationMethod.getValue()));

        List<String> authorizationGrantTypes = new ArrayList<>(registeredClient.getAuthorizationGrantTypes().size());
        registeredClient.getAuthorizationGrantTypes().forEach(authorizationGrantType ->
                authorizationGrantTypes.add(authorizationGrantType.getValue()));

        // The row is looked up by client id, as findById does; a new client gets a new row.
        OAuth2Client entity = oauth2ClientDao.findByClientId(registeredClient.getClientId()).orElseGet(OAuth2Client::new);
        entity.setClientId(registeredClient.getClientId());
        entity.setClientIdIssuedDate(DateTimeUtilPlus.toLocalDateTime(registeredClient.getClientIdIssuedAt()));
        entity.setClientSecret(registeredClient.getClientSecret());
        entity.setClientSecretExpDate(DateTimeUtilPlus.toLocalDateTime(registeredClient.getClientSecretExpiresAt()));
        entity.setClientName(registeredClient.getClientName());
        // Joins with commas and no spaces, so {openid, profile} becomes "openid,profile"; an empty
        // set becomes an empty string, which toObject reads back as an empty set.
        entity.setClientAuthnMethods(StringUtils.collectionToCommaDelimitedString(clientAuthenticationMethods));
        entity.setAuthGrantTypes(StringUtils.collectionToCommaDelimitedString(authorizationGrantTypes));
        entity.setRedirectUris(StringUtils.collectionToCommaDelimitedString(registeredClient.getRedirectUris()));
        entity.setPostLogoutRedirectUris(StringUtils.collectionToCommaDelimitedString(registeredClient.getPostLogoutRedirectUris()));
        entity.setScopes(StringUtils.collectionToCommaDelimitedString(registeredClient.getScopes()));
        entity.setCsRequireProofKey(registeredClient.getClientSettings().isRequireProofKey());
        entity.setCsRequireAuthConsent(registeredClient.getClientSettings().isRequireAuthorizationConsent());
        entity.setTsReuseRefreshTokens(registeredClient.getTokenSettings().isReuseRefreshTokens());
        // toSeconds drops any fraction, so a 90.5-second lifetime is stored as 90, and the value
        // is narrowed to int for the setter.
        entity.setTsAuthCodeValidity((int) registeredClient.getTokenSettings().getAuthorizationCodeTimeToLive().toSeconds());
        entity.setTsAccessTokenValidity((int) registeredClient.getTokenSettings().getAccessTokenTimeToLive().toSeconds());
        entity.setTsRefreshTokenValidity((int) registeredClient.getTokenSettings().getRefreshTokenTimeToLive().toSeconds());
        return entity;
    }

    /**
     * Returns the library constant for the three standard grant types and wraps any other stored
     * value in a new AuthorizationGrantType. Grant types compare by value, so the wrapped form
     * still matches an equal value elsewhere.
     */
    private static AuthorizationGrantType resolveAuthorizationGrantType(String authorizationGrantType) {
        if (AuthorizationGrantType.AUTHORIZATION_CODE.getValue().equals(authorizationGrantType)) {
            return AuthorizationGrantType.AUTHORIZATION_CODE;
        } else if (AuthorizationGrantType.CLIENT_CREDENTIALS.getValue().equals(authorizationGrantType)) {
            return AuthorizationGrantType.CLIENT_CREDENTIALS;
        } else if (AuthorizationGrantType.REFRESH_TOKEN.getValue().equals(authorizationGrantType)) {
            return AuthorizationGrantType.REFRESH_TOKEN;
        }
        return new AuthorizationGrantType(authorizationGrantType);              // Custom authorization grant type
    }

    /**
     * Returns the library constant for client_secret_basic, client_secret_post and none, and wraps
     * any other stored value in a new ClientAuthenticationMethod.
     */
    private static ClientAuthenticationMethod resolveClientAuthenticationMethod(String clientAuthenticationMethod) {
        if (ClientAuthenticationMethod.CLIENT_SECRET_BASIC.getValue().equals(clientAuthenticationMethod)) {
            return ClientAuthenticationMethod.CLIENT_SECRET_BASIC;
        } else if (ClientAuthenticationMethod.CLIENT_SECRET_POST.getValue().equals(clientAuthenticationMethod)) {
            return ClientAuthenticationMethod.CLIENT_SECRET_POST;
        } else if (ClientAuthenticationMethod.NONE.getValue().equals(clientAuthenticationMethod)) {
            return ClientAuthenticationMethod.NONE;
        }
        return new ClientAuthenticationMethod(clientAuthenticationMethod);      // Custom client authentication method
    }
}
