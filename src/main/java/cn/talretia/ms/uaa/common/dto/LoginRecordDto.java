/*
 * Holds one login record as a mutable bean: the client and user involved, the issued token with
 * its issue and expiry times, and where the request came from (IP, network, user agent and device
 * id). Every setter assigns its argument without checks, so null or empty values are stored as
 * given.
 */
package cn.talretia.ms.uaa.common.dto;

import cn.talretia.common.model.BaseDto;

import java.time.LocalDateTime;

public class LoginRecordDto extends BaseDto<String, Long> {

    /**
     * Identifier used by Java serialization; changing it makes earlier serialized forms
     * incompatible.
     */
    private static final long serialVersionUID = 5377731600145977677L;

    private String clientId;

    private String uid;

    private String username;

    private String token;

    /**
     * LocalDateTime holds no zone or offset, so the issue and expiry times only compare correctly
     * when both were written in the same zone.
     */
    private LocalDateTime tokenIssueTime;

    private LocalDateTime tokenExpiresTime;

    private String ip;

    private String network;

    private String userAgent;

    /**
     * Free-form string; nothing in this class checks its format.
     */
    private String deviceId;

    public String getClientId() {
        return clientId;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public LocalDateTime getTokenIssueTime() {
        return tokenIssueTime;
    }

    public LocalDateTime getTokenExpiresTime() {
        return tokenExpiresTime;
    }

    public String getIp() {
        return ip;
    }

    public String getNetwork() {
        return network;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenIssueTime(LocalDateTime tokenIssueTime) {
        this.tokenIssueTime = tokenIssueTime;
    }

    public void setTokenExpiresTime(LocalDateTime tokenExpiresTime) {
        this.tokenExpiresTime = tokenExpiresTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
