/*
 * Enum of the value types a parameter can hold, each tied to a Java class. validateValue tries to
 * convert a raw string with cast, discards the converted value, and turns any failure into a
 * ValidateException whose code list holds only the failure message.
 */
package cn.talretia.ms.sys.common.enums;

import cn.talretia.common.exception.ValidateException;
import cn.talretia.common.utils.DateTimeUtilPlus;
import lombok.Getter;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum ParamType {
    STRING(String.class),
    INTEGER(Integer.class),
    DATE(LocalDateTime.class),
    BOOLEAN(Boolean.class);

    @Getter
    private final Class<?> type;

    ParamType(Class<?> type) {
        this.type = type;
    }

    /**
     * The branch is chosen by the constant's class. For example, INTEGER with "12a" throws
     * NumberFormatException.
     */
    @SuppressWarnings("unchecked")
    private <T> T cast(String value) {
        // STRING accepts any value, null included.
        if (type == String.class) {
            return (T) value;
        } else if (type == Integer.class) {
            // Integer.valueOf(null) also throws NumberFormatException, so a missing INTEGER value
            // fails validation.
            return (T) Integer.valueOf(value);
        } else if (type == Boolean.class) {
            // Only "true" or "false" (any case) parse; any other text, and null, fails validation.
            if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                throw new IllegalArgumentException("For input string: \"" + value + "\"");
            }
            return (T) Boolean.valueOf(value);
        } else if (type == LocalDateTime.class) {
            // DATE values must match DateTimeUtilPlus.SYSTEM_DATE_TIME_FORMAT. A null value makes
            // parse throw, and validateValue catches that too.
            return (T) LocalDateTime.parse(value, DateTimeUtilPlus.SYSTEM_DATE_TIME_FORMAT);
        }

        // Each declared constant has a branch above, so none of them reaches this line.
        throw new UnsupportedOperationException("Unsupported convention for blog property type:" + type + " provided");
    }

    /**
     * 校验并抛出Validate异常
     */
    public void validateValue(String value) {
        try {
            cast(value);
        } catch (Exception e) {
            List<String> codeList = new ArrayList<>();
            codeList.add(e.getMessage());
            throw new ValidateException(codeList, new HashMap<>(), new HashMap<>());
        }
    }
}
