/*
 * Manages system parameter records. It offers a cached lookup by code, a paged listing, and create
 * and edit operations backed by the JPA DAO. getParamByCode reads the Redis value cache
 * SYS_PARAM_V first and fills it from the database on a miss, keyed by the enum constant's name.
 * The add, edit and fast-edit methods each run in a transaction rolled back on BusinessException
 * and emit an event named by a SysEmitConstant. Each returns a DTO holding only code, name and
 * value. Before saving, add and edit call clearDefaultOne so that an incoming default item unsets
 * the existing default in its group.
 */
package cn.talretia.ms.sys.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.feature.redis.RedisHelper;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.support.spring.aop.event.EmitEvent;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.sys.common.constant.ParamCode;
import cn.talretia.ms.sys.common.constant.SysCache;
import cn.talretia.ms.sys.common.constant.SysEmitConstant;
import cn.talretia.ms.sys.common.constant.SysMessageConstant;
import cn.talretia.ms.sys.common.dto.ParamDto;
import cn.talretia.ms.sys.common.dto.ParamRedisDto;
import cn.talretia.ms.sys.common.dto.ex.ExParamDto;
import cn.talretia.ms.sys.common.dto.ex.query.ExParamQueryDto;
import cn.talretia.ms.sys.repository.jpa.dao.ParamDao;
import cn.talretia.ms.sys.repository.jpa.dao.querydsl.ParamQry;
import cn.talretia.ms.sys.repository.jpa.entity.Param;
import cn.talretia.ms.sys.service.ParamService;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("paramService")
public class ParamServiceImpl implements ParamService {

    private static final Logger log = LoggerFactory.getLogger(ParamServiceImpl.class);

    @Resource
    private ParamDao paramDao;

    @Resource
    private RedisHelper redisHelper;

    @Override
    public ParamRedisDto getParamByCode(ParamCode code) throws BusinessException {
        // Cache first: a hit returns the cached DTO without touching the database. Nothing else in
        // this class writes this entry, so a hit is served as stored.
        ParamRedisDto paramRedisDto = redisHelper.vGet(SysCache.SYS_PARAM_V, code.name());
        if (paramRedisDto == null) {
            // A missing row surfaces as ERROR_PARAM_NOT_FOUND and nothing is cached in that case,
            // so each later call for the same code queries the database again.
            Param param = paramDao.findByCode(code.name()).orElseThrow(() -> new BusinessException(SysMessageConstant.ERROR_PARAM_NOT_FOUND));
            paramRedisDto = this.prepareParamRedisDto(param);
            // Stores the freshly built DTO under the same code name so the next call for this code
            // is answered from Redis.
            redisHelper.vPut(SysCache.SYS_PARAM_V, code.name(), paramRedisDto);
        }
        return paramRedisDto;
    }

    @Override
    public PageDto<ParamDto> paramPage(ExParamQueryDto paramQueryDto, Pageable pageable) {
        // ParamQry builds the filter predicate from the query DTO and the sort and page request
        // from pageable, so findAll returns only the requested page.
        Page<Param> paramPage = this.paramDao.findAll(ParamQry.searchParam(paramQueryDto), ParamQry.searchParamOrder(pageable));
        // Unlike the DTO from prepareParamRedisDto, this one also carries id, type, parent code,
        // remark, sequence and the default flag.
        List<ParamDto> paramDtoList = paramPage.stream().map(param -> {
            ParamDto paramDto = new ParamDto();
            paramDto.setId(param.getId());
            paramDto.setType(param.getType());
            paramDto.setCode(param.getCode());
            paramDto.setName(param.getName());
            paramDto.setParentCode(param.getParentCode());
            paramDto.setValue(param.getValue());
            paramDto.setRemark(param.getRemark());
            paramDto.setSequence(param.getSequence());
            paramDto.setDefaultItem(param.getDefaultItem());
            return paramDto;
        }).toList();
        // The total comes from the page's total element count, not the list size. With 45 matches
        // and a page size of 20, the second page carries 20 items and a total of 45.
        return new PageDto<>(paramDtoList, paramPage.getTotalElements());
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    @EmitEvent(value = SysEmitConstant.SYS_PARAM_SERVICE_PARAM_ADD)
    public ParamRedisDto paramAdd(ExParamDto paramDto) throws BusinessException {
        // Codes must be unique across all parameters, and a duplicate aborts before anything is
        // written.
        if (this.paramDao.isCodeExists(paramDto.getCode())) {
            throw new BusinessException(SysMessageConstant.ERROR_PARAM_CODE_EXISTS);
        }
        // A parent code is optional and the check is skipped when it is empty. When given, it must
        // already exist as some parameter's code.
        if (StringUtilPlus.isNotEmpty(paramDto.getParentCode())) {
            boolean parentKeyExists = this.paramDao.isCodeExists(paramDto.getParentCode());
            if (!parentKeyExists) {
                throw new BusinessException(SysMessageConstant.ERROR_PARAM_PARENT_NOT_EXISTS);
            }
        }
        // Runs before the insert so the lookup of the group's current default cannot return the
        // new record. Because it shares the transaction, a rollback also restores the old default.
        clearDefaultOne(paramDto);

        Param param = new Param();
        param.setType(paramDto.getType());
        param.setCode(paramDto.getCode());
        param.setName(paramDto.getName());
        param.setParentCode(paramDto.getParentCode());
        param.setValue(paramDto.getValue());
        param.setRemark(paramDto.getRemark());
        param.setSequence(paramDto.getSequence());
        param.setDefaultItem(paramDto.getDefaultItem());
        this.paramDao.save(param);

        // The returned code, name and value DTO is not written to the cache in this method.
        return this.prepareParamRedisDto(param);
    }

    @Override
    public ParamDto paramEditInit(Long paramId) throws BusinessException {
        // Loads by primary key; an unknown id raises ERROR_PARAM_NOT_FOUND instead of returning
        // null.
        Param param = this.paramDao.findById(paramId).orElseThrow(() -> new BusinessException(SysMessageConstant.ERROR_PARAM_NOT_FOUND));
        ParamDto paramDto = new ParamDto();
        paramDto.setId(param.getId());
        paramDto.setType(param.getType());
        paramDto.setCode(param.getCode());
        paramDto.setName(param.getName());
        paramDto.setValue(param.getValue());
        paramDto.setParentCode(param.getParentCode());
        paramDto.setDefaultItem(param.getDefaultItem());
        paramDto.setSequence(param.getSequence());
        paramDto.setRemark(param.getRemark());
        return paramDto;
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    @EmitEvent(value = SysEmitConstant.SYS_PARAM_SERVICE_PARAM_EDIT)
    public ParamRedisDto paramEdit(ExParamDto paramDto) throws BusinessException {
        // Uniqueness is checked with both code and id, whereas paramAdd passes the code alone.
        if (this.paramDao.isCodeExists(paramDto.getCode(), paramDto.getId())) {
            throw new BusinessException(SysMessageConstant.ERROR_PARAM_CODE_EXISTS);
        }

        // Applies the same parent rule as paramAdd, folded into one condition.
        if (StringUtilPlus.isNotEmpty(paramDto.getParentCode()) && !this.paramDao.isCodeExists(paramDto.getParentCode())) {
            throw new BusinessException(SysMessageConstant.ERROR_PARAM_PARENT_NOT_EXISTS);
        }

        // The group cleared is taken from the DTO's parent code or type. Type is never copied onto
        // the entity below, so for an edit this group can differ from the stored record's group.
        this.clearDefaultOne(paramDto);
        Param param = this.paramDao.findById(paramDto.getId()).orElseThrow(() -> new BusinessException(SysMessageConstant.ERROR_PARAM_NOT_FOUND));
        // Only name, value, parent code, remark, sequence and default flag change; the stored code
        // and type are kept.
        param.setName(paramDto.getName());
        param.setValue(paramDto.getValue());
        param.setParentCode(paramDto.getParentCode());
        param.setRemark(paramDto.getRemark());
        param.setSequence(paramDto.getSequence());
        param.setDefaultItem(paramDto.getDefaultItem());
        this.paramDao.save(param);

        return this.prepareParamRedisDto(param);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    @EmitEvent(value = SysEmitConstant.SYS_PARAM_SERVICE_PARAM_EDIT_FAST)
    public ParamRedisDto paramEditFast(String code, String value) throws BusinessException {
        // Looks the record up by code rather than id and changes only its value, with no
        // uniqueness, parent or default handling.
        Param param = this.paramDao.findByCode(code).orElseThrow(() -> new BusinessException(SysMessageConstant.ERROR_PARAM_NOT_FOUND));
        param.setValue(value);
        this.paramDao.save(param);

        // Built inline with the same three fields that prepareParamRedisDto sets.
        ParamRedisDto paramRedisDto = new ParamRedisDto();
        paramRedisDto.setCode(param.getCode());
        paramRedisDto.setName(param.getName());
        paramRedisDto.setValue(param.getValue());
        return paramRedisDto;
    }

    /**
     * When the incoming DTO is flagged as default, the current default of its group is found and
     * its flag set to false. The group is the parent code when one is given, otherwise the type. A
     * group with no current default is left untouched. Example: adding a default child under
     * parent A while A1 is A's default flips A1 to false before the new row is saved.
     */
    private void clearDefaultOne(ExParamDto paramDto) {
        if (paramDto.getDefaultItem()) {
            if (StringUtilPlus.isNotEmpty(paramDto.getParentCode())) {
                this.paramDao.findDefaultByParentCode(paramDto.getParentCode()).ifPresent(param -> {
                    param.setDefaultItem(Boolean.FALSE);
                    this.paramDao.save(param);
                });
            } else {
                this.paramDao.findDefaultByType(paramDto.getType()).ifPresent(param -> {
                    param.setDefaultItem(Boolean.FALSE);
                    this.paramDao.save(param);
                });
            }
        }
    }

    /**
     * Projects an entity down to code, name and value, the shape stored in SYS_PARAM_V and
     * returned by add and edit.
     */
    private ParamRedisDto prepareParamRedisDto(Param param) {
        ParamRedisDto paramRedisDto = new ParamRedisDto();
        paramRedisDto.setCode(param.getCode());
        paramRedisDto.setName(param.getName());
        paramRedisDto.setValue(param.getValue());
        return paramRedisDto;
    }
}
