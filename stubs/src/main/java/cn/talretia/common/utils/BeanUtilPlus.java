// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Bean copying (Spring) and populating from a map (commons-beanutils).
 */
public final class BeanUtilPlus {

    private BeanUtilPlus() {
    }

    /**
     * A new {@code type} instance holding the source's readable properties of the same names (generic ones, such as
     * an inherited id, included).
     */
    public static <T> T copyAs(Object source, Class<T> type) {
        T target = BeanUtils.instantiateClass(type);
        BeanWrapper sourceWrapper = new BeanWrapperImpl(source);
        BeanWrapper targetWrapper = new BeanWrapperImpl(target);
        for (PropertyDescriptor descriptor : targetWrapper.getPropertyDescriptors()) {
            String name = descriptor.getName();
            if (targetWrapper.isWritableProperty(name) && sourceWrapper.isReadableProperty(name)) {
                targetWrapper.setPropertyValue(name, sourceWrapper.getPropertyValue(name));
            }
        }
        return target;
    }

    /**
     * Sets the bean's properties from the map, converting values with the registered beanutils converters.
     * beanutils keeps its converters per context class loader; they are registered on the startup thread,
     * so the call runs with this class's loader as context loader.
     */
    public static void populate(Object bean, Map<String, ?> values) throws IllegalAccessException, InvocationTargetException {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(BeanUtilPlus.class.getClassLoader());
        try {
            BeanUtilsBean.getInstance().populate(bean, values);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
