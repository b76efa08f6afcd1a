/*
 * Keeps Redis in step with system parameter changes. Three @Async listeners react to AopEvents
 * that match the add, edit and fast-edit conditions, and each passes the event to cacheParam.
 * cacheParam stores the event's result in redisHelper under SysCache.SYS_PARAM_V, keyed by the
 * parameter code.
 */
package cn.talretia.ms.sys.web.listener;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.feature.redis.RedisHelper;
import cn.talretia.common.support.spring.aop.event.AopEvent;
import cn.talretia.ms.sys.common.constant.SysCache;
import cn.talretia.ms.sys.common.constant.SysEmitConstant;
import cn.talretia.ms.sys.common.dto.ParamRedisDto;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component("sysMessageListener")
public class SysMessageListener {

    private static final Logger log = LoggerFactory.getLogger(SysMessageListener.class);

    @Resource
    private RedisHelper redisHelper;

    //----------------------------------------------- 参数相关 -----------------------------------------------

    @Async
    @EventListener(condition = SysEmitConstant.SYS_PARAM_SERVICE_PARAM_ADD_CONDITION)
    public void paramAdd(AopEvent event) throws BusinessException {
        log.info("==========paramAdd message send===========");
        this.cacheParam(event);
    }

    @Async
    @EventListener(condition = SysEmitConstant.SYS_PARAM_SERVICE_PARAM_EDIT_CONDITION)
    public void paramEdit(AopEvent event) throws BusinessException {
        log.info("==========paramEdit message send===========");
        this.cacheParam(event);
    }

    @Async
    @EventListener(condition = SysEmitConstant.SYS_PARAM_SERVICE_PARAM_EDIT_FAST_CONDITION)
    public void paramEditFast(AopEvent event) throws BusinessException {
        log.info("==========paramEditFast message send===========");
        this.cacheParam(event);
    }

    /**
     * The event result must be a ParamRedisDto, otherwise the cast throws ClassCastException. The
     * same storage step serves add and every kind of edit, with the parameter code as the key
     * under SYS_PARAM_V.
     */
    private void cacheParam(AopEvent event) {
        ParamRedisDto paramRedisDto = (ParamRedisDto) event.getResult();
        redisHelper.vPut(SysCache.SYS_PARAM_V, paramRedisDto.getCode(), paramRedisDto);
    }
}
