// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.exception.ValidateException;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Path;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers business and validation failures with 400 and a JSON body naming the code(s).
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final String VALIDATE_ERROR = "validate_error";

    @ExceptionHandler(BusinessException.class)
    public ResponseEntity<Map<String, Object>> handleBusinessException(BusinessException e) {
        return ResponseEntity.badRequest().body(Collections.singletonMap("code", e.getCode()));
    }

    @ExceptionHandler(ValidateException.class)
    public ResponseEntity<Map<String, Object>> handleValidateException(ValidateException e) {
        return validateError(e.getCodes());
    }

    /**
     * Each code is "param: message", the param being the last node of the violation's path.
     */
    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<Map<String, Object>> handleConstraintViolationException(ConstraintViolationException e) {
        List<String> codes = e.getConstraintViolations().stream().map(violation -> lastNode(violation) + ": " + violation.getMessage()).toList();
        return validateError(codes);
    }

    private static String lastNode(ConstraintViolation<?> violation) {
        String name = null;
        for (Path.Node node : violation.getPropertyPath()) {
            name = node.getName();
        }
        return name;
    }

    private static ResponseEntity<Map<String, Object>> validateError(List<String> codes) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", VALIDATE_ERROR);
        body.put("codes", codes);
        return ResponseEntity.badRequest().body(body);
    }
}
