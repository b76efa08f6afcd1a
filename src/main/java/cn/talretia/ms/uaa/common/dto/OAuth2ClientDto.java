/*
 * Carries one OAuth2 client's registration settings as a mutable bean: identity and secret with
 * its expiry date, allowed scopes, grant types, authentication methods and redirect targets, plus
 * Boolean flags and Integer validity values. Multi-valued settings are each held in a single
 * String, and no getter or setter parses, splits or validates anything.
 */
package cn.talretia.ms.uaa.common.dto;

import cn.talretia.common.model.BaseDto;

import java.time.LocalDateTime;

/**
 * Only silences IDE spell-check warnings on names such as Authn; it has no effect at runtime.
 */
@SuppressWarnings("SpellCheckingInspection")
public class OAuth2ClientDto extends BaseDto<String, Long> {

    /**
     * Java serialization identifier; altering it breaks compatibility with instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -6668683334041512565L;

    private String clientId;

    private String clientName;

    /**
     * Returned exactly as stored by getClientSecret; whether the value is encoded is not decided
     * in this class.
     */
    private String clientSecret;

    /**
     * Stored without zone or offset, so comparing it with the current time depends on the caller
     * choosing the zone.
     */
    private LocalDateTime clientSecretExpDate;

    /**
     * One String for what may be several values; the separator and format are decided by whoever
     * fills and reads it, not here.
     */
    private String scopes;

    private String authGrantTypes;

    private String clientAuthnMethods;

    private String redirectUris;

    private String postLogoutRedirectUris;

    /**
     * Boolean wrappers allow null, a third state distinct from false; unboxing a null value into a
     * boolean throws NullPointerException.
     */
    private Boolean csRequireProofKey;

    private Boolean csRequireAuthConsent;

    /**
     * No unit is fixed here for the three validity values, and null is accepted, so writers and
     * readers must agree on the unit and on a default.
     */
    private Integer tsAuthCodeValidity;

    private Integer tsAccessTokenValidity;

    private Boolean tsReuseRefreshTokens;

    private Integer tsRefreshTokenValidity;

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public LocalDateTime getClientSecretExpDate() {
        return clientSecretExpDate;
    }

    public String getScopes() {
        return scopes;
    }

    public String getAuthGrantTypes() {
        return authGrantTypes;
    }

    public String getClientAuthnMethods() {
        return clientAuthnMethods;
    }

    public String getRedirectUris() {
        return redirectUris;
    }

    public String getPostLogoutRedirectUris() {
        return postLogoutRedirectUris;
    }

    public Boolean getCsRequireProofKey() {
        return csRequireProofKey;
    }

    public Boolean getCsRequireAuthConsent() {
        return csRequireAuthConsent;
    }

    public Integer getTsAuthCodeValidity() {
        return tsAuthCodeValidity;
    }

    public Integer getTsAccessTokenValidity() {
        return tsAccessTokenValidity;
    }

    public Boolean getTsReuseRefreshTokens() {
        return tsReuseRefreshTokens;
    }

    public Integer getTsRefreshTokenValidity() {
        return tsRefreshTokenValidity;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setClientSecretExpDate(LocalDateTime clientSecretExpDate) {
        this.clientSecretExpDate = clientSecretExpDate;
    }

    public void setScopes(String scopes) {
        this.scopes = scopes;
    }

    public void setAuthGrantTypes(String authGrantTypes) {
        this.authGrantTypes = authGrantTypes;
    }

    public void setClientAuthnMethods(String clientAuthnMethods) {
        this.clientAuthnMethods = clientAuthnMethods;
    }

    public void setRedirectUris(String redirectUris) {
        this.redirectUris = redirectUris;
    }

    public void setPostLogoutRedirectUris(String postLogoutRedirectUris) {
        this.postLogoutRedirectUris = postLogoutRedirectUris;
    }

    public void setCsRequireProofKey(Boolean csRequireProofKey) {
        this.csRequireProofKey = csRequireProofKey;
    }

    public void setCsRequireAuthConsent(Boolean csRequireAuthConsent) {
        this.csRequireAuthConsent = csRequireAuthConsent;
    }

    public void setTsAuthCodeValidity(Integer tsAuthCodeValidity) {
        this.tsAuthCodeValidity = tsAuthCodeValidity;
    }

    public void setTsAccessTokenValidity(Integer tsAccessTokenValidity) {
        this.tsAccessTokenValidity = tsAccessTokenValidity;
    }

    public void setTsReuseRefreshTokens(Boolean tsReuseRefreshTokens) {
        this.tsReuseRefreshTokens = tsReuseRefreshTokens;
    }

    public void setTsRefreshTokenValidity(Integer tsRefreshTokenValidity) {
        this.tsRefreshTokenValidity = tsRefreshTokenValidity;
    }
}
