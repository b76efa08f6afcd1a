// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model;

/**
 * A transfer object with checks beyond bean validation; they throw a ValidateException.
 */
public interface ValidatorDto {

    default void checkAndThrowErrors(Class<?> group) {
    }
}
