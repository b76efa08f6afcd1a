// Stand-in for the maker's framework (cn.talretia.autoconfigure), written for this project from its callers.
package cn.talretia.autoconfigure.spring.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Sign-in settings: with multipleLogin false a new sign-in revokes the user's earlier tokens of the client; with true
 * at most multipleLoginReserved of them stay valid.
 */
@Component
@ConfigurationProperties(prefix = "common")
public class CommonProperties {

    private boolean multipleLogin = true;

    private int multipleLoginReserved = 5;

    public boolean isMultipleLogin() {
        return multipleLogin;
    }

    public void setMultipleLogin(boolean multipleLogin) {
        this.multipleLogin = multipleLogin;
    }

    public int getMultipleLoginReserved() {
        return multipleLoginReserved;
    }

    public void setMultipleLoginReserved(int multipleLoginReserved) {
        this.multipleLoginReserved = multipleLoginReserved;
    }
}
