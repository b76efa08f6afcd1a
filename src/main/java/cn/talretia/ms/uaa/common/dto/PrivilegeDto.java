/*
 * Transfer shape of a privilege: its code and display name, with id and base fields from BaseDto
 * and Long as the id type. Neither field is validated here.
 */
package cn.talretia.ms.uaa.common.dto;

import cn.talretia.common.model.BaseDto;

import java.io.Serial;

/**
 * 权限
 */
public class PrivilegeDto extends BaseDto<String, Long> {

    @Serial
    private static final long serialVersionUID = 3817209463395410071L;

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
