// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.security.auth;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * Answers a refused sign-in with 401 and a JSON body naming the failure.
 */
public class DefaultLoginFailureHandler implements AuthenticationFailureHandler {

    private final String loginUri;

    private final ObjectMapper objectMapper;

    public DefaultLoginFailureHandler(String loginUri, ObjectMapper objectMapper) {
        this.loginUri = loginUri;
        this.objectMapper = objectMapper;
    }

    @Override
    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", exception.getClass().getSimpleName());
        body.put("code", exception.getMessage());
        body.put("path", loginUri);
        DefaultLogoutSuccessHandler.writeJson(objectMapper, response, HttpServletResponse.SC_UNAUTHORIZED, body);
    }
}
