package cn.talretia.ms.sys.common.constant;

/**
 * <p>Title: ParamCode</p>
 */
@FunctionalInterface
public interface ParamCode {

    /**
     * @return 名称
     */
    String name();
}
