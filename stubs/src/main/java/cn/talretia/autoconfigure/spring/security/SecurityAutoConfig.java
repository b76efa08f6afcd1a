// Stand-in for the maker's framework (cn.talretia.autoconfigure), written for this project from its callers.
package cn.talretia.autoconfigure.spring.security;

import cn.talretia.common.support.spring.ResourceAuthProvider;
import cn.talretia.common.support.spring.security.auth.BearerTokenFilter;
import cn.talretia.common.support.spring.security.auth.ClientScopeConverter;

import jakarta.servlet.DispatcherType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authorization.AuthorizationDecision;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.oauth2.core.OAuth2Token;
import org.springframework.security.oauth2.server.authorization.OAuth2AuthorizationService;
import org.springframework.security.oauth2.server.authorization.client.RegisteredClientRepository;
import org.springframework.security.oauth2.server.authorization.config.annotation.web.configurers.OAuth2AuthorizationServerConfigurer;
import org.springframework.security.oauth2.server.authorization.settings.AuthorizationServerSettings;
import org.springframework.security.oauth2.server.authorization.token.DelegatingOAuth2TokenGenerator;
import org.springframework.security.oauth2.server.authorization.token.OAuth2AccessTokenGenerator;
import org.springframework.security.oauth2.server.authorization.token.OAuth2RefreshTokenGenerator;
import org.springframework.security.oauth2.server.authorization.token.OAuth2TokenGenerator;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.access.intercept.AuthorizationFilter;
import org.springframework.security.web.access.intercept.RequestAuthorizationContext;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.util.AntPathMatcher;

/**
 * Security wiring: the password encoder, opaque token generation, Spring Authorization Server's own chain for its
 * endpoints, and a last chain for every other request, where a bearer token makes the current user and the rules of
 * ResourceAuthProvider decide: URLs listed with privileges need one of them, URLs listed without auth are open, all
 * others need a valid token.
 */
@Configuration
public class SecurityAutoConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        return PasswordEncoderFactories.createDelegatingPasswordEncoder();
    }

    @Bean
    public OAuth2TokenGenerator<OAuth2Token> tokenGenerator() {
        return new DelegatingOAuth2TokenGenerator(new OAuth2AccessTokenGenerator(), new OAuth2RefreshTokenGenerator());
    }

    @Bean
    public AuthorizationServerSettings authorizationServerSettings() {
        return AuthorizationServerSettings.builder().build();
    }

    @Bean
    @Order(Ordered.HIGHEST_PRECEDENCE)
    public SecurityFilterChain authorizationServerFilterChain(HttpSecurity http, RegisteredClientRepository registeredClientRepository,
                                                              OAuth2AuthorizationService authorizationService, OAuth2TokenGenerator<OAuth2Token> tokenGenerator) throws Exception {
        OAuth2AuthorizationServerConfigurer authorizationServerConfigurer = OAuth2AuthorizationServerConfigurer.authorizationServer();
        http.securityMatcher(authorizationServerConfigurer.getEndpointsMatcher())
                .with(authorizationServerConfigurer, configurer -> configurer.registeredClientRepository(registeredClientRepository)
                        .authorizationService(authorizationService)
                        .tokenGenerator(tokenGenerator))
                .csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(authorize -> authorize.anyRequest().authenticated());
        return http.build();
    }

    @Bean
    @Order(Ordered.LOWEST_PRECEDENCE)
    public SecurityFilterChain resourceFilterChain(HttpSecurity http, OAuth2AuthorizationService authorizationService, ClientScopeConverter clientScopeConverter,
                                                   ResourceAuthProvider resourceAuthProvider) throws Exception {
        http.csrf(AbstractHttpConfigurer::disable)
                .sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .addFilterBefore(new BearerTokenFilter(authorizationService, clientScopeConverter), AuthorizationFilter.class)
                .authorizeHttpRequests(authorize -> authorize.dispatcherTypeMatchers(DispatcherType.ERROR).permitAll()
                        .anyRequest().access(resourceAuthorizationManager(resourceAuthProvider)))
                .exceptionHandling(exceptions -> exceptions.authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED)));
        return http.build();
    }

    private static AuthorizationManager<RequestAuthorizationContext> resourceAuthorizationManager(ResourceAuthProvider resourceAuthProvider) {
        AntPathMatcher pathMatcher = new AntPathMatcher();
        return (authenticationSupplier, context) -> {
            String path = context.getRequest().getServletPath();
            Authentication authentication = authenticationSupplier.get();
            boolean signedIn = authentication != null && authentication.isAuthenticated() && !(authentication instanceof AnonymousAuthenticationToken);
            Map<String, String[]> resourcesWithAuth = resourceAuthProvider.getResourcesWithAuth();
            // The most specific matching pattern decides, e.g. /ads/user/role/list before /ads/user/**.
            Optional<String> pattern = resourcesWithAuth.keySet().stream().filter(one -> pathMatcher.match(one, path)).min(pathMatcher.getPatternComparator(path));
            if (pattern.isPresent()) {
                List<String> privileges = Arrays.asList(resourcesWithAuth.get(pattern.get()));
                return new AuthorizationDecision(signedIn && authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).anyMatch(privileges::contains));
            }
            boolean open = Arrays.stream(resourceAuthProvider.getResourcesWithoutAuth()).anyMatch(one -> pathMatcher.match(one, path));
            return new AuthorizationDecision(open || signedIn);
        };
    }
}
