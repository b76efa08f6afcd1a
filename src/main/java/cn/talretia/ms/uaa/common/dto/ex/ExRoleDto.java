/*
 * Validation and display view of a role for add and edit. It adds the ids of the privileges to
 * grant and a display string of their names. It overrides the id, code and name getters only to
 * attach group constraints, returning the inherited values.
 */
package cn.talretia.ms.uaa.common.dto.ex;

import cn.talretia.common.model.ValidatorDto;
import cn.talretia.ms.uaa.common.dto.RoleDto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serial;
import java.util.List;

public class ExRoleDto extends RoleDto implements ValidatorDto {
    @Serial
    private static final long serialVersionUID = 2480912235563914807L;

    /**
     * 权限id
     */
    private List<Long> privilegeIdList;

    /**
     * 权限清单展示名
     */
    private String privilegeNames;

    /**
     * 角色ID
     */
    @Override
    @NotNull(groups = Edit.class)
    public Long getId() {
        return super.getId();
    }

    /**
     * 代码
     */
    @Override
    @NotBlank(groups = {Add.class, Edit.class})
    public String getCode() {
        return super.getCode();
    }

    /**
     * 名称
     */
    @Override
    @NotBlank(groups = {Add.class, Edit.class})
    public String getName() {
        return super.getName();
    }

    /**
     * 权限id
     */
    public List<Long> getPrivilegeIdList() {
        // Returns the stored list itself, not a copy. The list carries no constraint, so a null or
        // empty list passes both groups.
        return privilegeIdList;
    }

    /**
     * 权限清单展示名
     */
    public String getPrivilegeNames() {
        return privilegeNames;
    }

    /**
     * 权限id
     */
    public void setPrivilegeIdList(final List<Long> privilegeIdList) {
        // Keeps the caller's list reference, so later changes to that list show here.
        this.privilegeIdList = privilegeIdList;
    }

    /**
     * 权限清单展示名
     */
    public void setPrivilegeNames(final String privilegeNames) {
        this.privilegeNames = privilegeNames;
    }

    /**
     * 新增角色时检查
     */
    public interface Add {
    }

    /**
     * 编辑角色时检查
     */
    public interface Edit {
    }
}
