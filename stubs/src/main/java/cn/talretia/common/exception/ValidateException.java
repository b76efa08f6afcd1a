// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.exception;

import java.io.Serial;
import java.util.List;
import java.util.Map;

/**
 * A validation failure carrying every failed code, with the arguments and default messages per code.
 */
public class ValidateException extends RuntimeException {
    @Serial
    private static final long serialVersionUID = 1L;

    private final List<String> codes;

    private final Map<String, Object[]> arguments;

    private final Map<String, String> defaultMessages;

    public ValidateException(List<String> codes, Map<String, Object[]> arguments, Map<String, String> defaultMessages) {
        super(String.join(", ", codes));
        this.codes = codes;
        this.arguments = arguments;
        this.defaultMessages = defaultMessages;
    }

    public List<String> getCodes() {
        return codes;
    }

    public Map<String, Object[]> getArguments() {
        return arguments;
    }

    public Map<String, String> getDefaultMessages() {
        return defaultMessages;
    }
}
