/*
 * Extends the admin user DTO with login, role and privilege fields and attaches Bean Validation
 * rules by group. The Add, Edit and EditProfile marker interfaces decide which getters are
 * checked: id only on Edit, nickname on all three, username and password only on Add, and role ids
 * on Add and Edit. checkAndThrowErrors is the pre-validation step and only removes duplicate role
 * ids; it ignores its checkType argument.
 */
package cn.talretia.ms.sys.common.dto.ex;

import cn.talretia.common.model.ValidatorDto;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.ms.sys.common.dto.AdminUserDto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Getter;
import lombok.Setter;

import java.io.Serial;
import java.util.List;

public class ExAdminUserDto extends AdminUserDto implements ValidatorDto {
    @Serial
    private static final long serialVersionUID = -4988471306674791090L;

    @Setter
    private String uid;

    @Setter
    private String token;

    @Setter
    private String username;

    @Setter
    private String password;

    @Setter
    @Getter
    private Boolean enabled;

    @Setter
    @Getter
    private String roleNames;

    @Setter
    private List<Long> roleIdList;

    @Setter
    @Getter
    private List<String> privilegeCodeList;

    /**
     * The constraint sits on an overriding getter so that an inherited field gets a group-specific
     * rule without changing AdminUserDto.
     */
    @NotNull(groups = {Edit.class})
    @Override
    public Long getId() {
        return super.getId();
    }

    @NotBlank(groups = {Add.class, Edit.class, EditProfile.class})
    @Override
    public String getNickname() {
        return super.getNickname();
    }

    @NotBlank(groups = {Add.class})
    public String getUsername() {
        return username;
    }

    @NotBlank(groups = {Add.class})
    public String getPassword() {
        return password;
    }

    /**
     * NotNull rejects a missing list and Size(min = 1) rejects an empty one, so at least one role
     * id is required for Add and Edit.
     */
    @NotNull(groups = {Add.class, Edit.class})
    @Size(min = 1, groups = {Add.class, Edit.class})
    public List<Long> getRoleIdList() {
        return roleIdList;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /**
     * 校验前预处理
     */
    public void checkAndThrowErrors(Class<?> checkType) {
        //去重
        setRoleIdList(CollectionUtilPlus.Collection.removeRepeat(getRoleIdList()));
    }

    /**
     * Marker interfaces with no members, used only as validation group keys.
     */
    public interface Add {
    }

    public interface Edit {
    }

    public interface EditProfile {
    }
}
