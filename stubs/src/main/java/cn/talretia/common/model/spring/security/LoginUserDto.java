// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model.spring.security;

import cn.talretia.common.model.spring.AuthorityDto;

import java.io.Serial;
import java.util.List;

import org.springframework.security.core.CredentialsContainer;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * The signed-in user: username is the uid, loginUsername the name typed at sign-in.
 */
public class LoginUserDto implements UserDetails, CredentialsContainer {
    @Serial
    private static final long serialVersionUID = 1L;

    private Long id;
    private String username;
    private String loginUsername;
    private String password;
    private boolean enabled;
    private List<AuthorityDto> authorities;
    private List<Long> authorityIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public List<AuthorityDto> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<AuthorityDto> authorities) {
        this.authorities = authorities;
    }

    public List<Long> getAuthorityIds() {
        return authorityIds;
    }

    public void setAuthorityIds(List<Long> authorityIds) {
        this.authorityIds = authorityIds;
    }

    @Override
    public void eraseCredentials() {
        this.password = null;
    }
}
