package cn.talretia.ms.sys.common.dto.codetable;

import cn.talretia.ms.sys.common.enums.CodeTableName;
import cn.talretia.ms.sys.common.enums.ParamType;

/**
 * One system parameter row of the code-table page.
 */
public class ParamCodeTableDto implements CodeTableRecordDto<Long> {

    private Long id;

    private CodeTableName codeTableName;

    private ParamType type;

    private String code;

    private String name;

    private String value;

    private String remark;

    private Integer sequence;

    private String parentCode;

    private Boolean defaultItem;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public CodeTableName getCodeTableName() {
        return codeTableName;
    }

    @Override
    public void setCodeTableName(CodeTableName codeTableName) {
        this.codeTableName = codeTableName;
    }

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
