/*
 * JPA entity for uaa_login_record, one row per issued token. It records who signed in through
 * which client, when the token was issued and when it expires, and the request's IP, network, user
 * agent and device. Mapping annotations sit on the getters, and the id and audit properties come
 * from BaseDomain.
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
 * <p>Description : 登录记录.</p>
 * <p>Description : 每次签发令牌一行；token 保存令牌的缓存键(摘要)，不保存令牌本身.</p>
 *
 */
@Entity
@Table(name = "uaa_login_record")
@GenericGenerator(name = "ID_GEN")
public class LoginRecord extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = -7359412560853104287L;

    private String clientId;
    /**
     * Both uid and username are stored, so the row keeps the username as it was at sign-in.
     */
    private String uid;
    private String username;
    private String token;
    /**
     * Issue and expiry times are LocalDateTime values with no zone, so comparisons assume the same
     * zone as the code that wrote them, such as LocalDateTime.now().
     */
    private LocalDateTime tokenIssueTime;
    private LocalDateTime tokenExpiresTime;
    private String ip;
    private String network;
    private String userAgent;
    private String deviceId;

    @Column
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Column
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Column
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Column
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Column
    public LocalDateTime getTokenIssueTime() {
        return tokenIssueTime;
    }

    public void setTokenIssueTime(LocalDateTime tokenIssueTime) {
        this.tokenIssueTime = tokenIssueTime;
    }

    @Column
    public LocalDateTime getTokenExpiresTime() {
        return tokenExpiresTime;
    }

    public void setTokenExpiresTime(LocalDateTime tokenExpiresTime) {
        this.tokenExpiresTime = tokenExpiresTime;
    }

    @Column
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Column
    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * User agents can exceed the default column length.
     */
    @Column(length = 1000)
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Values longer than 1000 characters exceed the column length defined on the getter.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Column
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
