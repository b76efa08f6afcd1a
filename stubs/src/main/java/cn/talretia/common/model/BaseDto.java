// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Common fields of a transfer object: id, audit data and version.
 */
public class BaseDto<U, PK> implements Serializable {
    @Serial
    private static final long serialVersionUID = 1L;

    private PK id;

    private U createdBy;

    private LocalDateTime createTime;

    private U updateBy;

    private LocalDateTime updateTime;

    private Integer version;

    public PK getId() {
        return id;
    }

    public void setId(PK id) {
        this.id = id;
    }

    public U getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(U createdBy) {
        this.createdBy = createdBy;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public U getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(U updateBy) {
        this.updateBy = updateBy;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
