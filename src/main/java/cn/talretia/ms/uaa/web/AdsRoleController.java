/*
 * Admin endpoints for roles, each a thin pass-through to RoleService. Listing returns every role
 * as RoleDto, while paging, editing and the edit-init lookup use the extended ExRoleDto. Add and
 * edit validate that DTO under separate Add and Edit groups before delegating; delete and
 * edit-init take only a required id. The plain list sits under the /ads/user/role path, while the
 * other operations use /ads/role.
 */
package cn.talretia.ms.uaa.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.support.spring.BindingResultHelper;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.uaa.common.dto.RoleDto;
import cn.talretia.ms.uaa.common.dto.ex.ExRoleDto;
import cn.talretia.ms.uaa.common.dto.ex.query.ExRoleQueryDto;
import cn.talretia.ms.uaa.service.RoleService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotNull;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class AdsRoleController extends AdsRestBaseController {

    @Resource
    private RoleService roleService;

    // ====================================================================================================
    // 功能：角色 - 查询列表
    @PostMapping("/ads/user/role/list")
    public List<RoleDto> roleList() {
        return roleService.roleList();
    }

    // ====================================================================================================
    // 功能：角色 - 分页查询角色信息
    @PostMapping("/ads/role/page")
    public PageDto<ExRoleDto> rolePage(@ModelAttribute ExRoleQueryDto roleQueryDto, Pageable pageable) {
        // Filter fields come from request parameters via @ModelAttribute and paging comes from
        // Pageable, so this endpoint takes no JSON body.
        return roleService.rolePage(roleQueryDto, pageable);
    }

    // ====================================================================================================
    // 功能：角色 - 新增
    @PostMapping("/ads/role/add")
    public void roleAdd(@RequestBody @Validated(ExRoleDto.Add.class) ExRoleDto roleDto, BindingResult bindingResult) throws BusinessException {
        // The BindingResult parameter stops Spring from rejecting an invalid body on its own, so
        // this call is where Add-group violations are handled. Without it, an unchecked role would
        // pass to the service.
        BindingResultHelper.checkAndThrowErrors(bindingResult, roleDto, ExRoleDto.Add.class);
        this.roleService.roleAdd(roleDto);
    }

    // ====================================================================================================
    // 功能：角色 - 初始化编辑 - 根据ID查询角色
    @PostMapping("/ads/role/editInit")
    public ExRoleDto roleEditInit(@RequestParam @NotNull Long id) throws BusinessException {
        return roleService.roleEditInit(id);
    }

    // ====================================================================================================
    // 功能：角色 - 编辑 - 提交
    @PostMapping("/ads/role/edit")
    public void roleEdit(@RequestBody @Validated(ExRoleDto.Edit.class) ExRoleDto roleDto, BindingResult bindingResult) throws BusinessException {
        // Same check as roleAdd, but under the Edit group.
        BindingResultHelper.checkAndThrowErrors(bindingResult, roleDto, ExRoleDto.Edit.class);
        this.roleService.roleEdit(roleDto);
    }

    // ====================================================================================================
    // 功能：角色 - 删除
    @PostMapping("/ads/role/delete")
    public void roleDelete(@RequestParam @NotNull Long id) throws BusinessException {
        roleService.roleDelete(id);
    }
}
