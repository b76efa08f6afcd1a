// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.aop.event;

import java.io.Serial;

import org.springframework.context.ApplicationEvent;

/**
 * Published after a method annotated with EmitEvent returns.
 */
public class AopEvent extends ApplicationEvent {
    @Serial
    private static final long serialVersionUID = 1L;

    private final String name;

    private final transient Object result;

    public AopEvent(Object source, String name, Object result) {
        super(source);
        this.name = name;
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public Object getResult() {
        return result;
    }
}
