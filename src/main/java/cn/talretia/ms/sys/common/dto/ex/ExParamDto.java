/*
 * Validation view of ParamDto for adding and editing parameters. It overrides getters only to
 * attach group constraints and returns the inherited values unchanged. It also adds a cross-field
 * check that the value fits its type. Remark, sequence and parentCode carry no constraints in
 * either group.
 */
package cn.talretia.ms.sys.common.dto.ex;

import cn.talretia.common.model.ValidatorDto;
import cn.talretia.ms.sys.common.dto.ParamDto;
import cn.talretia.ms.sys.common.enums.ParamType;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serial;

/**
 * Add and Edit are validation groups; each getter's constraints apply only in the groups listed on
 * it.
 */
public class ExParamDto extends ParamDto implements ValidatorDto {
    @Serial
    private static final long serialVersionUID = 7962580385313095734L;

    /**
     * Id is required only when editing.
     */
    @NotNull(groups = {Edit.class})
    @Override
    public Long getId() {
        return super.getId();
    }

    @NotNull(groups = {Add.class, Edit.class})
    @Override
    public ParamType getType() {
        return super.getType();
    }

    @NotBlank(groups = {Add.class, Edit.class})
    @Override
    public String getCode() {
        return super.getCode();
    }

    @NotBlank(groups = {Add.class, Edit.class})
    @Override
    public String getName() {
        return super.getName();
    }

    @NotBlank(groups = {Add.class, Edit.class})
    @Override
    public String getValue() {
        return super.getValue();
    }

    @NotNull(groups = {Add.class, Edit.class})
    @Override
    public Boolean getDefaultItem() {
        return super.getDefaultItem();
    }

    /**
     * The value must parse as the parameter's type; a failure throws a ValidateException.
     */
    @Override
    public void checkAndThrowErrors(Class<?> checkType) {
        // A null type is skipped here because @NotNull on getType already reports it; calling
        // validateValue on null would throw instead.
        if (getType() != null) {
            getType().validateValue(getValue());
        }
    }

    /**
     * Marker for the add group. Type, code, name, value and defaultItem are required, and id is
     * not checked.
     */
    public interface Add {
    }

    public interface Edit {
    }
}
