// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.aop.event;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Publishes an AopEvent after each method annotated with EmitEvent returns.
 */
@Aspect
@Component
public class EmitEventAspect {

    private final ApplicationEventPublisher eventPublisher;

    public EmitEventAspect(ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    @AfterReturning(pointcut = "@annotation(emitEvent)", returning = "result")
    public void emit(JoinPoint joinPoint, EmitEvent emitEvent, Object result) {
        eventPublisher.publishEvent(new AopEvent(joinPoint.getTarget(), emitEvent.value(), result));
    }
}
