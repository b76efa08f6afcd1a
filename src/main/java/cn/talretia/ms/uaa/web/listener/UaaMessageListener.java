/*
 * Listens for successful OAuth2 authentication events and writes a login record through
 * UserAuthService. userLogin covers interactive user logins, adding the user, IP, user agent and
 * device id from the token's additional parameters. clientLogin only logs bare client
 * authentications and records access tokens issued without a refresh token. Both store an
 * MD5-derived key rather than the raw token value.
 */
package cn.talretia.ms.uaa.web.listener;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.spring.security.LoginUserDto;
import cn.talretia.common.utils.DateTimeUtilPlus;
import cn.talretia.common.utils.DigestUtilPlus;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.sys.component.AdminUserAuthProvider;
import cn.talretia.ms.uaa.common.constant.UaaCache;
import cn.talretia.ms.uaa.common.dto.ex.ExLoginRecordDto;
import cn.talretia.ms.uaa.service.UserAuthService;

import jakarta.annotation.Resource;

import java.security.Principal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.security.authentication.event.AuthenticationSuccessEvent;
import org.springframework.security.authentication.event.InteractiveAuthenticationSuccessEvent;
import org.springframework.security.oauth2.core.OAuth2AccessToken;
import org.springframework.security.oauth2.core.OAuth2RefreshToken;
import org.springframework.security.oauth2.server.authorization.authentication.OAuth2AccessTokenAuthenticationToken;
import org.springframework.security.oauth2.server.authorization.authentication.OAuth2ClientAuthenticationToken;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.stereotype.Component;

@Component("uaaMessageListener")
public class UaaMessageListener {

    private static final Logger log = LoggerFactory.getLogger(UaaMessageListener.class);

    @Resource
    private UserAuthService userAuthService;

    @Async
    @EventListener
    public void userLogin(InteractiveAuthenticationSuccessEvent event) throws BusinessException {
        // Expects the event source to be an access-token authentication whose principal is a
        // client authentication token; any other source fails these casts.
        OAuth2AccessTokenAuthenticationToken oauthToken = (OAuth2AccessTokenAuthenticationToken) event.getSource();
        OAuth2ClientAuthenticationToken client = (OAuth2ClientAuthenticationToken) oauthToken.getPrincipal();
        OAuth2AccessToken accessToken = oauthToken.getAccessToken();

        Map<String, Object> additionalParameters = oauthToken.getAdditionalParameters();

        // The logged-in user is stored in the additional parameters under the fully qualified name
        // of java.security.Principal.
        LoginUserDto loginUserDto = (LoginUserDto) additionalParameters.get(Principal.class.getName());

        log.info("==========user[{}][{}] oauth2Login from client[{}] message receive===========", loginUserDto.getUsername(), loginUserDto.getLoginUsername(), client.getName());

        // The key joins the OAUTH2_TOKEN_S cache prefix, the literal access_token, a colon and the
        // MD5 of the access token value, so the record carries a key derived from the token rather
        // than the token itself.
        String tokenKey = StringUtilPlus.join(UaaCache.OAUTH2_TOKEN_S.getPrefix(), "access_token", ":", DigestUtilPlus.MD5.sign(oauthToken.getAccessToken().getTokenValue(), false));

        ExLoginRecordDto loginRecordDto = new ExLoginRecordDto();
        loginRecordDto.setClientId(client.getName());
        loginRecordDto.setUid(loginUserDto.getUsername());
        loginRecordDto.setUsername(loginUserDto.getLoginUsername());
        loginRecordDto.setToken(tokenKey);
        loginRecordDto.setTokenIssueTime(DateTimeUtilPlus.toLocalDateTime(accessToken.getIssuedAt()));
        loginRecordDto.setTokenExpiresTime(DateTimeUtilPlus.toLocalDateTime(accessToken.getExpiresAt()));
        // IP, user agent and device id are read from the additional parameters under keys defined
        // by AdminUserAuthProvider; a key that is absent leaves its field null.
        loginRecordDto.setIp((String) additionalParameters.get(AdminUserAuthProvider.AP_IP_ADDRESS));
        loginRecordDto.setUserAgent((String) additionalParameters.get(AdminUserAuthProvider.AP_USER_AGENT));
        loginRecordDto.setDeviceId((String) additionalParameters.get(AdminUserAuthProvider.AP_DEVICE_ID));
        userAuthService.oauth2LoginRecord(loginRecordDto);
    }

    @Async
    @EventListener
    public void clientLogin(AuthenticationSuccessEvent event) throws BusinessException {
        // A bare client authentication only logs at debug level and records nothing.
        if (event.getSource() instanceof OAuth2ClientAuthenticationToken clientToken) {
            log.debug("==========client oauth2Login message send do nothing===========");
        } else if (event.getSource() instanceof OAuth2AccessTokenAuthenticationToken oauthToken) {
            OAuth2ClientAuthenticationToken client = (OAuth2ClientAuthenticationToken) oauthToken.getPrincipal();
            OAuth2AccessToken accessToken = oauthToken.getAccessToken();
            OAuth2RefreshToken refreshToken = oauthToken.getRefreshToken();
            // Tokens issued with a refresh token are skipped here, so only access tokens without
            // one, such as those from a client credentials grant, get a client login record.
            if (refreshToken != null) {
                return;
            }

            log.info("==========client[{}] oauth2Login message receive===========", client.getName());

            String tokenKey = StringUtilPlus.join(UaaCache.OAUTH2_TOKEN_S.getPrefix(), "access_token", ":", DigestUtilPlus.MD5.sign(oauthToken.getAccessToken().getTokenValue(), false));

            ExLoginRecordDto loginRecordDto = new ExLoginRecordDto();
            loginRecordDto.setClientId(client.getName());
            // No user is involved, so uid holds the fixed marker client login and username stays
            // unset.
            loginRecordDto.setUid("client login");
            loginRecordDto.setToken(tokenKey);
            loginRecordDto.setTokenIssueTime(DateTimeUtilPlus.toLocalDateTime(accessToken.getIssuedAt()));
            loginRecordDto.setTokenExpiresTime(DateTimeUtilPlus.toLocalDateTime(accessToken.getExpiresAt()));
            // The IP comes from the token's details, which must be WebAuthenticationDetails for
            // this cast to succeed.
            loginRecordDto.setIp(((WebAuthenticationDetails) oauthToken.getDetails()).getRemoteAddress());
            userAuthService.oauth2LoginRecord(loginRecordDto);
        }
    }
}
