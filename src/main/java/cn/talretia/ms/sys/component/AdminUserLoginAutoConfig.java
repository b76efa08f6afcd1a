package cn.talretia.ms.sys.component;

import cn.talretia.common.support.spring.security.auth.DefaultLoginFailureHandler;
import cn.talretia.common.support.spring.security.auth.DefaultLoginSuccessHandler;
import cn.talretia.common.support.spring.security.auth.DefaultLogoutHandler;
import cn.talretia.common.support.spring.security.auth.DefaultLogoutSuccessHandler;
import cn.talretia.ms.uaa.common.enums.AuthType;
import cn.talretia.ms.uaa.service.UserAuthService;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.server.authorization.OAuth2AuthorizationService;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
public class AdminUserLoginAutoConfig {
    /**
     * Only requests under this pattern reach the chain; every other path falls through to other
     * chains.
     */
    private static final String SSO_MATCHER = "/sso/admin/**";
    private static final String LOGIN_URI = "/sso/admin/login";
    private static final String LOGOUT_URI = "/sso/admin/logout";

    @Bean
    @Order(1)
    public SecurityFilterChain adminUserLoginFilterChain(HttpSecurity http, OAuth2AuthorizationService oauth2AuthorizationService, Jackson2ObjectMapperBuilder jackson2ObjectMapperBuilder,
                                                         AdminUserAuthProvider adminUserAuthProvider) throws Exception {
        // Built once here and shared by all four handlers, so they all follow the application's
        // Jackson settings.
        ObjectMapper objectMapper = jackson2ObjectMapperBuilder.build();
        // With denyAll on every other request, any path under the prefix apart from login and
        // logout is refused. The logout handler receives the authorization service so it can act
        // on stored authorizations.
        http.securityMatcher(SSO_MATCHER)
                //关闭CSRF
                .csrf(AbstractHttpConfigurer::disable)
                //关闭session
                .sessionManagement(sessionConfig -> sessionConfig.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                //只允许登录、登出接口访问
                .authorizeHttpRequests((authRequestConfig) -> authRequestConfig.requestMatchers(LOGIN_URI, LOGOUT_URI).permitAll().anyRequest().denyAll())
                //设置认证provider
                .authenticationProvider(adminUserAuthProvider)
                //配置formLogin情况
                .formLogin(formLoginConfig -> formLoginConfig.loginProcessingUrl(LOGIN_URI)
                        //成功
                        .successHandler(new DefaultLoginSuccessHandler(objectMapper))
                        //失败
                        .failureHandler(new DefaultLoginFailureHandler(LOGIN_URI, objectMapper)))
                .logout(logoutConfig -> logoutConfig.logoutUrl(LOGOUT_URI).invalidateHttpSession(true).clearAuthentication(true)
                        .addLogoutHandler(new DefaultLogoutHandler(LOGOUT_URI, objectMapper, oauth2AuthorizationService))
                        .logoutSuccessHandler(new DefaultLogoutSuccessHandler(objectMapper)));
        // Builds the chain configured above.
        return http.build();
    }

    @Bean
    public AdminUserAuthProvider adminUserAuthProvider(UserAuthService userAuthService, PasswordEncoder passwordEncoder) {
        // Although it is created with new, the object is returned from a @Bean method, so the
        // container still injects its @Resource fields.
        AdminUserAuthProvider adminUserAuthProvider = new AdminUserAuthProvider();
        // The encoder is set on the parent class, while the password comparison itself runs in
        // UserAuthService through the overridden additionalAuthenticationChecks.
        adminUserAuthProvider.setPasswordEncoder(passwordEncoder);
        // User lookup goes through preOauth2Login with AuthType.ACCOUNT and two null arguments.
        // Whatever it returns becomes the principal, which the provider later casts to
        // LoginUserDto.
        adminUserAuthProvider.setUserDetailsService(username -> userAuthService.preOauth2Login(AuthType.ACCOUNT, username, null, null));
        return adminUserAuthProvider;
    }
}
