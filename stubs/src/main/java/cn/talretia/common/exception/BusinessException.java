// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.exception;

import java.io.Serial;

/**
 * A checked business failure named by a message code.
 */
public class BusinessException extends Exception {
    @Serial
    private static final long serialVersionUID = 1L;

    private final String code;

    public BusinessException(String code) {
        super(code);
        this.code = code;
    }

    public BusinessException(Throwable cause, String code) {
        super(code, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
