/*
 * Extends the user DTO with login credentials (username and password) and role data: role names as
 * one display string and role IDs as a list. Getters and setters store and return values exactly
 * as given.
 */
package cn.talretia.ms.uaa.common.dto.ex;

import cn.talretia.ms.uaa.common.dto.UserDto;

import java.util.List;

public class ExUserDto extends UserDto {
    private static final long serialVersionUID = -4988471306674791090L;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 角色名称展示
     */
    private String roleNames;

    /**
     * 角色ID
     */
    private List<Long> roleIdList;

    /**
     * 用户名
     */
    public String getUsername() {
        return username;
    }

    /**
     * 密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 角色名称展示
     */
    public String getRoleNames() {
        return roleNames;
    }

    /**
     * 角色ID
     */
    public List<Long> getRoleIdList() {
        return roleIdList;
    }

    /**
     * 用户名
     */
    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * 密码
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * 角色名称展示
     */
    public void setRoleNames(final String roleNames) {
        this.roleNames = roleNames;
    }

    /**
     * 角色ID
     */
    public void setRoleIdList(final List<Long> roleIdList) {
        // Stores the caller's list reference directly rather than a copy.
        this.roleIdList = roleIdList;
    }
}
