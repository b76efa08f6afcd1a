// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model.spring;

import java.io.Serial;

import org.springframework.security.core.GrantedAuthority;

/**
 * A granted privilege, named by its code.
 */
public class AuthorityDto implements GrantedAuthority {
    @Serial
    private static final long serialVersionUID = 1L;

    private String privilege;

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    @Override
    public String getAuthority() {
        return privilege;
    }
}
