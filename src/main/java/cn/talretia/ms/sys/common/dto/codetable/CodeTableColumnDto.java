/*
 * Describes one column of a code table: the database column name, the property alias, display
 * text, screen component type, key and null constraints, size figures, sort order and whether it
 * serves as a query condition. CodeTableName fills instances by reflection over an entity's
 * getters and their Column and ColumnExt annotations. Lombok generates the getters, and the
 * setters are written out by hand.
 */
package cn.talretia.ms.sys.common.dto.codetable;

import lombok.Getter;

public class CodeTableColumnDto {

    /**
     * 字段名
     */
    @Getter
    private String name;

    /**
     * 别名
     */
    @Getter
    private String alias;

    /**
     * 注释
     */
    @Getter
    private String desc;

    /**
     * 组件类型
     */
    @Getter
    private String screenType;

    /**
     * 主键信息
     */
    @Getter
    private Boolean primaryKey;

    /**
     * 唯一约束
     */
    @Getter
    private Boolean uniqueKey;

    /**
     * 空约束
     */
    @Getter
    private Boolean nullable;

    /**
     * 字符串长度 or 日期精度
     */
    @Getter
    private Integer length;

    /**
     * 数字精度
     */
    @Getter
    private Integer precision;

    /**
     * 小数位数
     */
    @Getter
    private Integer scale;

    /**
     * 排序
     */
    @Getter
    private Integer sequence;

    /**
     * 查询条件
     */
    @Getter
    private Boolean query;

    /**
     * Every field is a wrapper type, so a value that is never set stays null. For example, length,
     * precision and scale stay null when the getter has no Column annotation.
     */
    public CodeTableColumnDto() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setPrimaryKey(Boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setUniqueKey(Boolean uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setNullable(Boolean nullable) {
        this.nullable = nullable;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setQuery(Boolean query) {
        this.query = query;
    }
}
