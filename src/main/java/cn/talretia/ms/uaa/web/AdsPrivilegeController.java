/*
 * Exposes two POST endpoints for privileges, each passing straight through to PrivilegeService.
 * One lists all privileges as PrivilegeDto; the other validates an ExPrivilegeDto against its Add
 * group and returns whatever the service gives back.
 */
package cn.talretia.ms.uaa.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.support.spring.BindingResultHelper;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.uaa.common.dto.PrivilegeDto;
import cn.talretia.ms.uaa.common.dto.ex.ExPrivilegeDto;
import cn.talretia.ms.uaa.service.PrivilegeService;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class AdsPrivilegeController extends AdsRestBaseController {

    @Resource
    private PrivilegeService privilegeService;

    // ====================================================================================================
    // 功能：权限 - 查询列表
    @PostMapping("/ads/resource/privilege/list")
    public List<PrivilegeDto> privilegeList() {
        return privilegeService.privilegeList();
    }

    // ====================================================================================================
    // 功能：权限 - 新增
    @PostMapping("/ads/resource/privilege/add")
    public PrivilegeDto privilegeAdd(@RequestBody @Validated(ExPrivilegeDto.Add.class) ExPrivilegeDto privilegeDto, BindingResult bindingResult) throws BusinessException {
        // Because a BindingResult follows the validated body, Spring does not reject an invalid
        // request by itself. The Add-group errors reach this method instead, and this helper call
        // is what acts on them before the service runs.
        BindingResultHelper.checkAndThrowErrors(bindingResult, privilegeDto, ExPrivilegeDto.Add.class);
        return this.privilegeService.privilegeAdd(privilegeDto);
    }
}
