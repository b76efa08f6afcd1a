/*
 * JPA entity for rows of the sys_param table. Its mapping annotations sit on the getters, and each
 * getter also carries a ColumnExt entry with a label and a sequence rank. ParamQry filters on
 * these properties and sorts by type and then by sequence.
 */
package cn.talretia.ms.sys.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;
import cn.talretia.ms.sys.common.constant.ColumnExt;
import cn.talretia.ms.sys.common.enums.ParamType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 参数设置
 *
 */
@Entity
@Table(name = "sys_param")
@GenericGenerator(name = "ID_GEN")
public class Param extends BaseDomain<String, Long> {

    private static final long serialVersionUID = -1171572711575517483L;

    private ParamType type;
    private String code;
    private String name;
    private String value;
    private String remark;
    private Integer sequence;
    private String parentCode;
    private Boolean defaultItem;

    /**
     * The column stores the enum constant's name (EnumType.STRING), so renaming a ParamType
     * constant stops existing rows from loading.
     */
    @Enumerated(EnumType.STRING)
    @Column
    @ColumnExt(comment = "类型", sequence = 1)
    public ParamType getType() {
        return type;
    }

    public void setType(ParamType type) {
        this.type = type;
    }

    @Column
    @ColumnExt(comment = "代码", sequence = 2)
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Name is the only column in this entity whose ColumnExt sets query = true.
     */
    @Column
    @ColumnExt(comment = "名称", sequence = 3, query = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column
    @ColumnExt(comment = "值", sequence = 4)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Remark and sequence are declared before parentCode and defaultItem, but their ColumnExt
     * ranks are 7 and 8, after parentCode (5) and defaultItem (6). Sorting by the rank, not by
     * declaration order, places these two last.
     */
    @Column
    @ColumnExt(comment = "备注", sequence = 7)
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * This field is the second sort key in ParamQry.searchParamOrder and is separate from the
     * ColumnExt sequence rank.
     */
    @Column
    @ColumnExt(comment = "顺序", sequence = 8)
    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    @Column
    @ColumnExt(comment = "父key", sequence = 5)
    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * The only column here with screenType SWITCH; as a wrapper Boolean it can also hold null.
     */
    @Column
    @ColumnExt(comment = "是否默认值", sequence = 6, screenType = "SWITCH")
    public Boolean getDefaultItem() {
        return defaultItem;
    }

    public void setDefaultItem(Boolean defaultItem) {
        this.defaultItem = defaultItem;
    }
}
