// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring;

import cn.talretia.common.exception.ValidateException;
import cn.talretia.common.model.ValidatorDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

/**
 * Turns binding and bean-validation errors into a ValidateException, then runs the dto's own checks.
 */
public final class BindingResultHelper {

    private BindingResultHelper() {
    }

    /**
     * Each error's code is "Constraint.field" (e.g. "NotBlank.username"), or the bare code for an object error.
     */
    public static void checkAndThrowErrors(BindingResult result, ValidatorDto dto, Class<?> group) {
        if (result.hasErrors()) {
            List<String> codes = new ArrayList<>();
            Map<String, Object[]> arguments = new HashMap<>();
            Map<String, String> defaultMessages = new HashMap<>();
            for (ObjectError error : result.getAllErrors()) {
                String code = error instanceof FieldError fieldError ? error.getCode() + "." + fieldError.getField() : error.getCode();
                codes.add(code);
                arguments.put(code, error.getArguments());
                defaultMessages.put(code, error.getDefaultMessage());
            }
            throw new ValidateException(codes, arguments, defaultMessages);
        }
        dto.checkAndThrowErrors(group);
    }
}
