package cn.talretia.ms.sys.common.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Title: ColumnExt</p>
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnExt {

    /**
     * @return 字段名称
     */
    String comment();

    /**
     * @return 字段的展示类型
     */
    String screenType() default "";

    /**
     * @return 字段在列表的位置
     */
    int sequence() default 1;

    /**
     * @return 该字段是否可查询
     */
    boolean query() default false;
}
