/*
 * Authenticates admin users through DaoAuthenticationProvider's username and password flow. On
 * success it does not return the authenticated token; it hands that token to genToken from
 * OAuth2TokenInternalGen, which issues the OAuth2 token. The password is checked by
 * UserAuthService.loginUserPasswordCheck, not by the parent class. The getter overrides give the
 * interface's token logic its injected collaborators and multi-login settings. Collaborators are
 * field-injected with @Resource, so the object must be created by the container, as
 * AdminUserLoginAutoConfig does.
 */
package cn.talretia.ms.sys.component;

import cn.talretia.autoconfigure.spring.properties.CommonProperties;
import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.spring.security.LoginUserDto;
import cn.talretia.common.support.spring.security.auth.OAuth2AuthorizationServicePlus;
import cn.talretia.common.support.spring.security.auth.OAuth2TokenInternalGen;
import cn.talretia.common.utils.NetworkUtilPlus;
import cn.talretia.ms.uaa.service.UserAuthService;

import jakarta.annotation.Resource;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.oauth2.core.OAuth2Token;
import org.springframework.security.oauth2.server.authorization.client.RegisteredClientRepository;
import org.springframework.security.oauth2.server.authorization.token.OAuth2TokenGenerator;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class AdminUserAuthProvider extends DaoAuthenticationProvider implements OAuth2TokenInternalGen  {
    private static final Logger log = LoggerFactory.getLogger(AdminUserAuthProvider.class);

    /**
     * Keys under which request metadata is stored in the token's additional parameters.
     */
    public static final String AP_IP_ADDRESS = "ipAddress";
    public static final String AP_USER_AGENT = "userAgent";
    public static final String AP_DEVICE_ID = "deviceId";

    @Resource
    private RegisteredClientRepository registeredClientService;
    @Resource
    private OAuth2AuthorizationServicePlus authorizationService;
    @Resource
    private OAuth2TokenGenerator<? extends OAuth2Token> tokenGenerator;

    @Resource
    private UserAuthService userAuthService;
    @Resource
    private CommonProperties commonProperties;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The parent loads the user and runs additionalAuthenticationChecks, throwing on any
        // failure, so the steps below run only after a valid login.
        authentication = super.authenticate(authentication);

        // Tokens are always issued for this fixed client id, whatever the request.
        String clientId = "bk_gw";

        Map<String, Object> additionalParameters = new HashMap<>();
        // The principal is the object returned by the user details service, which must be a
        // LoginUserDto or this cast fails.
        LoginUserDto loginUserDto = (LoginUserDto) authentication.getPrincipal();
        // Credentials are erased before the principal is placed in the parameters handed to
        // genToken.
        loginUserDto.eraseCredentials();
        additionalParameters.put(Principal.class.getName(), loginUserDto);

        // Outside a servlet request thread there are no request attributes, and the three metadata
        // keys are simply left out.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes != null) {
            additionalParameters.put(AP_IP_ADDRESS, NetworkUtilPlus.getIpAddress(attributes.getRequest()));
            additionalParameters.put(AP_USER_AGENT, NetworkUtilPlus.getUserAgent(attributes.getRequest()));
            additionalParameters.put(AP_DEVICE_ID, NetworkUtilPlus.getDeviceId(attributes.getRequest()));
        }

        return genToken(clientId, authentication, additionalParameters);
    }

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
        try {
            // This override replaces the parent's password comparison. A null credential is passed
            // on as null, not as the text "null".
            userAuthService.loginUserPasswordCheck((LoginUserDto) userDetails, authentication.getCredentials() == null ? null : authentication.getCredentials().toString());
        } catch (BusinessException e) {
            // The business error code becomes the BadCredentialsException message, which the login
            // failure handling receives.
            throw new BadCredentialsException(e.getCode(), e);
        }
    }

    @Override
    public boolean multipleLogin() {
        // Read from CommonProperties on each call, not cached.
        return commonProperties.isMultipleLogin();
    }

    @Override
    public int multipleLoginReserved() {
        return commonProperties.getMultipleLoginReserved();
    }

    @Override
    public MessageSourceAccessor getMessages() {
        // messages is the protected accessor inherited from the parent provider.
        return messages;
    }

    @Override
    public RegisteredClientRepository getRegisteredClientService() {
        return registeredClientService;
    }

    @Override
    public OAuth2AuthorizationServicePlus getAuthorizationService() {
        return authorizationService;
    }

    @Override
    public OAuth2TokenGenerator<? extends OAuth2Token> getTokenGenerator() {
        return tokenGenerator;
    }

    @Override
    public UserAuthService getUserAuthService() {
        return userAuthService;
    }

    @Override
    public CommonProperties getCommonProperties() {
        return commonProperties;
    }
}
