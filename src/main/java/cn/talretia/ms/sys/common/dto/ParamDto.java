/*
 * Transfer shape of one system parameter. A parameter has a ParamType, a code, a display name and
 * a string value, and may sit under another parameter through parentCode. ExParamDto adds
 * validation on top of these fields, and ParamCodeTableDto adds a code-table tag.
 */
package cn.talretia.ms.sys.common.dto;

import cn.talretia.common.model.BaseDto;
import cn.talretia.ms.sys.common.enums.ParamType;

import java.io.Serial;

/**
 * 参数设置
 */
public class ParamDto extends BaseDto<String, Long> {
    @Serial
    private static final long serialVersionUID = -3385217405166262185L;

    /**
     * ExParamDto checks the string value against this type.
     */
    private ParamType type;

    private String code;

    private String name;

    private String value;

    private String remark;

    private Integer sequence;

    /**
     * Holds the code of the parent parameter. ParamDao treats null or an empty string as top
     * level.
     */
    private String parentCode;

    /**
     * Boxed, so null means not set and is distinct from false. ParamDao finds the default among
     * siblings by matching true.
     */
    private Boolean defaultItem;

    public ParamType getType() {
        return type;
    }

    public void setType(ParamType type) {
        this.type = type;
    }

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public Boolean getDefaultItem() {
        return defaultItem;
    }

    public void setDefaultItem(Boolean defaultItem) {
        this.defaultItem = defaultItem;
    }
}
