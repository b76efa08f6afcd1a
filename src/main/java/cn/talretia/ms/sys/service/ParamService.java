/*
 * Operations on system parameters. A parameter can be read by ParamCode, paged, added, and edited
 * either as a full DTO or quickly by code and value. Adds and edits return the ParamRedisDto form
 * of the saved parameter.
 */
package cn.talretia.ms.sys.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.ms.sys.common.constant.ParamCode;
import cn.talretia.ms.sys.common.dto.ParamDto;
import cn.talretia.ms.sys.common.dto.ParamRedisDto;
import cn.talretia.ms.sys.common.dto.ex.ExParamDto;
import cn.talretia.ms.sys.common.dto.ex.query.ExParamQueryDto;

import org.springframework.data.domain.Pageable;

public interface ParamService {

    ParamRedisDto getParamByCode(ParamCode paramCode) throws BusinessException;

    PageDto<ParamDto> paramPage(ExParamQueryDto paramQueryDto, Pageable pageable);

    ParamRedisDto paramAdd(ExParamDto exParamDto) throws BusinessException;

    ParamDto paramEditInit(Long paramId) throws BusinessException;

    ParamRedisDto paramEdit(ExParamDto exParamDto) throws BusinessException;

    ParamRedisDto paramEditFast(String code, String value) throws BusinessException;

}
