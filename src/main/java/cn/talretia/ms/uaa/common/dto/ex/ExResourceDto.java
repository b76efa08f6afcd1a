/*
 * Carries a resource together with its tree links (parent and children), its privilege IDs and a
 * privilege display string, and adds validation on top of the inherited fields. Inherited getters
 * are redeclared only to attach Bean Validation constraints scoped to the nested Add and Edit
 * groups. checkAndThrowErrors then applies cross-field rules that annotations cannot express and
 * reports any failure in one ValidateException.
 */
package cn.talretia.ms.uaa.common.dto.ex;

import cn.talretia.common.exception.ValidateException;
import cn.talretia.common.model.ValidatorDto;
import cn.talretia.common.model.tree.TreeFeatureDto;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.uaa.common.dto.ResourceDto;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExResourceDto extends ResourceDto<Long> implements ValidatorDto, TreeFeatureDto<ExResourceDto, Long> {
    private static final long serialVersionUID = -2855503685377036887L;
    /**
     * 父资源
     */
    private ExResourceDto parent;
    /**
     * 权限清单展示名
     */
    private String privilegeNames;

    /**
     * 下级资源
     */
    private List<ExResourceDto> children;

    /**
     * 权限id
     */
    private List<Long> privilegeIdList;

    /**
     * 资源ID
     */
    @Override
    @NotNull(groups = Edit.class)
    public Long getId() {
        // Only the Edit group checks this, so a null ID passes under Add.
        return super.getId();
    }

    /**
     * 资源所属客户端
     */
    @Override
    @NotEmpty(groups = {Add.class, Edit.class})
    public String getMsClientId() {
        return super.getMsClientId();
    }

    /**
     * 资源URL
     */
    @Override
    @NotEmpty(groups = {Add.class, Edit.class})
    public String getUrl() {
        return super.getUrl();
    }

    /**
     * 资源名称
     */
    @Override
    @NotEmpty(groups = {Add.class, Edit.class})
    public String getName() {
        return super.getName();
    }

    /**
     * 是否显示为菜单
     */
    @Override
    @NotNull(groups = {Add.class, Edit.class})
    public Boolean getMenu() {
        return super.getMenu();
    }

    /**
     * 检查并抛出错误
     */
    public void checkAndThrowErrors(Class<?> checkType) {
        // Collects failure messages; the argument and default-message maps are never filled here
        // and reach the exception empty.
        List<String> codeList = new ArrayList<>();
        Map<String, Object[]> argumentsMap = new HashMap<>();
        Map<String, String> defaultMsgList = new HashMap<>();

        // Any other checkType, including null, skips both rules and the method returns without
        // throwing.
        if (checkType == Add.class || checkType == Edit.class) {
            // The Boolean menu flag is unboxed here, so a null flag throws NullPointerException;
            // run the @NotNull group check on getMenu first. For example, menu=true with a blank
            // icon adds the icon message, while menu=false with url "api/x" adds the slash message
            // instead.
            if (super.getMenu() && StringUtilPlus.isBlank(super.getIcon())) {
                //如果当前是菜单，图标是必须项
                codeList.add("Please choose a Icon for menu!");
            }
            if (!super.getMenu() && !StringUtilPlus.startsWith(super.getUrl(), "/")) {
                //以/开头
                codeList.add("Resource must start with '/'!");
            }
        }
        // Throws only when a rule above failed; otherwise the method returns normally.
        if (CollectionUtilPlus.Collection.isNotEmpty(codeList)) {
            throw new ValidateException(codeList, argumentsMap, defaultMsgList);
        }
    }

    /**
     * 父资源
     */
    public ExResourceDto getParent() {
        return parent;
    }

    /**
     * 权限清单展示名
     */
    public String getPrivilegeNames() {
        return privilegeNames;
    }

    /**
     * 下级资源
     */
    public List<ExResourceDto> getChildren() {
        // Returns the stored list itself, so changes made through it alter this node's children.
        return children;
    }

    /**
     * 权限id
     */
    public List<Long> getPrivilegeIdList() {
        return privilegeIdList;
    }

    /**
     * 父资源
     */
    public void setParent(final ExResourceDto parent) {
        this.parent = parent;
    }

    /**
     * 权限清单展示名
     */
    public void setPrivilegeNames(final String privilegeNames) {
        this.privilegeNames = privilegeNames;
    }

    /**
     * 下级资源
     */
    public void setChildren(final List<ExResourceDto> children) {
        this.children = children;
    }

    /**
     * 权限id
     */
    public void setPrivilegeIdList(final List<Long> privilegeIdList) {
        this.privilegeIdList = privilegeIdList;
    }

    /**
     * 新增资源时检查
     */
    public interface Add {
    }

    /**
     * 编辑资源时检查
     */
    public interface Edit {
    }
}
