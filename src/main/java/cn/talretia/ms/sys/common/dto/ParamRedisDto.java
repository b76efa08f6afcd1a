/*
 * Plain serializable holder for a parameter's code, name and value, without the id, type or other
 * fields that ParamDto carries.
 */
package cn.talretia.ms.sys.common.dto;

import java.io.Serial;
import java.io.Serializable;

/**
 * The cached shape of a parameter: only code, name and value.
 */
public class ParamRedisDto implements Serializable {
    /**
     * Changing this value makes instances serialized earlier unreadable by Java serialization.
     */
    @Serial
    private static final long serialVersionUID = 6143085826432551713L;

    private String code;

    private String name;

    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
