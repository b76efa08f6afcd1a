/*
 * Service contract for listing privileges and adding one, implemented by PrivilegeServiceImpl;
 * privilegeAdd reports a duplicate code with BusinessException.
 */
package cn.talretia.ms.uaa.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.ms.uaa.common.dto.PrivilegeDto;
import cn.talretia.ms.uaa.common.dto.ex.ExPrivilegeDto;

import java.util.List;

public interface PrivilegeService {

    List<PrivilegeDto> privilegeList();

    PrivilegeDto privilegeAdd(ExPrivilegeDto privilegeDto) throws BusinessException;
}
