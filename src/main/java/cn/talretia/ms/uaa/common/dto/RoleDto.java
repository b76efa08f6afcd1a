/*
 * Transfer shape of a role: its code and display name plus the BaseDto id and base fields, with
 * Long as the id type. RoleDao offers checks for code uniqueness.
 */
package cn.talretia.ms.uaa.common.dto;

import cn.talretia.common.model.BaseDto;

import java.io.Serial;

/**
 * 角色
 */
public class RoleDto extends BaseDto<String, Long> {

    @Serial
    private static final long serialVersionUID = -2209311486741532018L;

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
