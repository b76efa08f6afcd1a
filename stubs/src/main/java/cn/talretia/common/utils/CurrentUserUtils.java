// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import cn.talretia.common.model.spring.security.LoginUserDto;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The user of the current request, as the bearer token filter set it; null when nobody is signed in.
 */
public class CurrentUserUtils {

    public static LoginUserDto currentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication != null && authentication.getPrincipal() instanceof LoginUserDto loginUserDto ? loginUserDto : null;
    }

    public static Long currentUserId() {
        LoginUserDto loginUserDto = currentUser();
        return loginUserDto == null ? null : loginUserDto.getId();
    }
}
