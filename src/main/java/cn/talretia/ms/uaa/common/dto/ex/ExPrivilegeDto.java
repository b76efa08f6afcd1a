/*
 * Redeclares the inherited name and code getters so Bean Validation can require them to be
 * non-blank, but only when a validator runs with the Add group; any other group leaves both
 * unchecked.
 */
package cn.talretia.ms.uaa.common.dto.ex;

import cn.talretia.common.model.ValidatorDto;
import cn.talretia.ms.uaa.common.dto.PrivilegeDto;

import jakarta.validation.constraints.NotBlank;

public class ExPrivilegeDto extends PrivilegeDto implements ValidatorDto {
    private static final long serialVersionUID = -8539430322587147035L;
    /**
     * 新增权限时检查
     */
    public interface Add {
    }

    /**
     * 名称
     */
    @Override
    @NotBlank(groups = Add.class)
    public String getName() {
        return super.getName();
    }

    /**
     * 代码
     */
    @Override
    @NotBlank(groups = Add.class)
    public String getCode() {
        return super.getCode();
    }
}
