/*
 * Spring service behind PrivilegeService that reads and writes Privilege entities through
 * privilegeDao. Both methods convert entities with preparePrivilegeDto, so the list and the add
 * result expose the same id, code and name fields.
 */
package cn.talretia.ms.uaa.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.ms.uaa.common.dto.PrivilegeDto;
import cn.talretia.ms.uaa.common.dto.ex.ExPrivilegeDto;
import cn.talretia.ms.uaa.repository.jpa.dao.PrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.entity.Privilege;
import cn.talretia.ms.uaa.service.PrivilegeService;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("privilegeService")
public class PrivilegeServiceImpl implements PrivilegeService {

    @Resource
    private PrivilegeDao privilegeDao;

    @Override
    public List<PrivilegeDto> privilegeList() {
        // Sorting by id keeps the order stable between calls; an empty table gives an empty list.
        return privilegeDao.findAll(Sort.by("id")).stream().map(this::preparePrivilegeDto).toList();
    }

    /**
     * rollbackFor covers BusinessException, so no half-written row survives such a failure; the
     * duplicate-code check throws before anything is written.
     */
    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public PrivilegeDto privilegeAdd(ExPrivilegeDto privilegeDto) throws BusinessException {
        //权限代码不能重复
        if (privilegeDao.isCodeExists(privilegeDto.getCode())) {
            throw new BusinessException("uaa_error_privilege_code_exists");
        }
        Privilege privilege = new Privilege();
        privilege.setCode(privilegeDto.getCode());
        privilege.setName(privilegeDto.getName());
        privilegeDao.save(privilege);
        // The DTO's id is read from the instance just passed to save, so this conversion has to
        // come after the save call.
        return preparePrivilegeDto(privilege);
    }

    private PrivilegeDto preparePrivilegeDto(Privilege privilege) {
        PrivilegeDto privilegeDto = new PrivilegeDto();
        privilegeDto.setId(privilege.getId());
        privilegeDto.setCode(privilege.getCode());
        privilegeDto.setName(privilege.getName());
        return privilegeDto;
    }
}
