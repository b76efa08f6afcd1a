/*
 * Maps an OAuth2 client registration to table uaa_oauth2_client. It holds the identifier and its
 * issue time, the secret and its expiry, scopes, grant types, authentication methods and redirect
 * URIs, plus client and token settings. The id, audit columns and version come from BaseDomain, as
 * the matching query type shows. The class only stores values and validates, parses or converts
 * nothing.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serial;
import java.time.LocalDateTime;

import org.hibernate.annotations.GenericGenerator;

/**
 * <p>Description : OAuth2Client.</p>
 *
 */
@Entity
@Table(name = "uaa_oauth2_client")
@GenericGenerator(name = "ID_GEN")
public class OAuth2Client extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = -8474604468831714454L;

    private String clientId;
    private LocalDateTime clientIdIssuedDate;
    private String clientName;
    /**
     * Stored exactly as the setter receives it, since nothing in this class encodes or hashes it.
     */
    private String clientSecret;
    private LocalDateTime clientSecretExpDate;
    /**
     * Scopes, grant types, authentication methods and both URI lists are each one String column.
     * Several values therefore share one text value whose format this class does not define, and
     * finding a single value means string matching.
     */
    private String scopes;
    private String authGrantTypes;
    private String clientAuthnMethods;
    private String redirectUris;
    private String postLogoutRedirectUris;
    /**
     * The Boolean and Integer wrappers let these columns be NULL. A caller that unboxes one to
     * boolean or int gets a NullPointerException for a row where the column is null.
     */
    private Boolean csRequireProofKey;
    private Boolean csRequireAuthConsent;
    /**
     * Validity periods are plain integers, and this class does not fix their unit.
     */
    private Integer tsAuthCodeValidity;
    private Integer tsAccessTokenValidity;
    private Boolean tsReuseRefreshTokens;
    private Integer tsRefreshTokenValidity;

    @Column
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Column
    public LocalDateTime getClientIdIssuedDate() {
        return clientIdIssuedDate;
    }

    public void setClientIdIssuedDate(LocalDateTime clientIdIssuedDate) {
        this.clientIdIssuedDate = clientIdIssuedDate;
    }

    @Column
    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    @Column
    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * No check ties the expiry date to the issue date, so any combination can be stored.
     */
    @Column
    public LocalDateTime getClientSecretExpDate() {
        return clientSecretExpDate;
    }

    public void setClientSecretExpDate(LocalDateTime clientSecretExpDate) {
        this.clientSecretExpDate = clientSecretExpDate;
    }

    @Column
    public String getScopes() {
        return scopes;
    }

    public void setScopes(String scopes) {
        this.scopes = scopes;
    }

    @Column
    public String getAuthGrantTypes() {
        return authGrantTypes;
    }

    public void setAuthGrantTypes(String authGrantTypes) {
        this.authGrantTypes = authGrantTypes;
    }

    @Column
    public String getClientAuthnMethods() {
        return clientAuthnMethods;
    }

    public void setClientAuthnMethods(String clientAuthnMethods) {
        this.clientAuthnMethods = clientAuthnMethods;
    }

    @Column
    public String getRedirectUris() {
        return redirectUris;
    }

    public void setRedirectUris(String redirectUris) {
        this.redirectUris = redirectUris;
    }

    @Column
    public String getPostLogoutRedirectUris() {
        return postLogoutRedirectUris;
    }

    public void setPostLogoutRedirectUris(String postLogoutRedirectUris) {
        this.postLogoutRedirectUris = postLogoutRedirectUris;
    }

    @Column
    public Boolean getCsRequireProofKey() {
        return csRequireProofKey;
    }

    public void setCsRequireProofKey(Boolean csRequireProofKey) {
        this.csRequireProofKey = csRequireProofKey;
    }

    @Column
    public Boolean getCsRequireAuthConsent() {
        return csRequireAuthConsent;
    }

    public void setCsRequireAuthConsent(Boolean csRequireAuthConsent) {
        this.csRequireAuthConsent = csRequireAuthConsent;
    }

    @Column
    public Integer getTsAuthCodeValidity() {
        return tsAuthCodeValidity;
    }

    public void setTsAuthCodeValidity(Integer tsAuthCodeValidity) {
        this.tsAuthCodeValidity = tsAuthCodeValidity;
    }

    @Column
    public Integer getTsAccessTokenValidity() {
        return tsAccessTokenValidity;
    }

    public void setTsAccessTokenValidity(Integer tsAccessTokenValidity) {
        this.tsAccessTokenValidity = tsAccessTokenValidity;
    }

    @Column
    public Boolean getTsReuseRefreshTokens() {
        return tsReuseRefreshTokens;
    }

    public void setTsReuseRefreshTokens(Boolean tsReuseRefreshTokens) {
        this.tsReuseRefreshTokens = tsReuseRefreshTokens;
    }

    @Column
    public Integer getTsRefreshTokenValidity() {
        return tsRefreshTokenValidity;
    }

    public void setTsRefreshTokenValidity(Integer tsRefreshTokenValidity) {
        this.tsRefreshTokenValidity = tsRefreshTokenValidity;
    }
}
