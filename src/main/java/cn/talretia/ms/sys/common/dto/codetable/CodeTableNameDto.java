/*
 * Plain name-and-description pair with no validation or serialization support; both fields start
 * null.
 */
package cn.talretia.ms.sys.common.dto.codetable;

/**
 * One code table: the constant name of its CodeTableName and its description.
 */
public class CodeTableNameDto {

    private String name;

    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
