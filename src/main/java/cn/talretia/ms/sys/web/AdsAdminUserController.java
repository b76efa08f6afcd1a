/*
 * Exposes admin-user management as POST endpoints under /ads/adminUser, each passing straight
 * through to AdminUserService. Paging binds the query DTO from request parameters. Add and edit
 * take a JSON body validated with the Add or Edit group, then turn any binding errors into an
 * exception before the service is called.
 */
package cn.talretia.ms.sys.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.support.spring.BindingResultHelper;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.sys.common.dto.ex.ExAdminUserDto;
import cn.talretia.ms.sys.common.dto.ex.query.ExAdminUserQueryDto;
import cn.talretia.ms.sys.service.AdminUserService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotNull;

import org.springframework.data.domain.Pageable;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class AdsAdminUserController extends AdsRestBaseController {

    @Resource
    private AdminUserService adminUserService;

    /**
     * Both the filter DTO and the Pageable are bound from request parameters, not from a JSON
     * body.
     */
    @PostMapping("/ads/adminUser/page")
    public PageDto<ExAdminUserDto> adminUserPage(@ModelAttribute ExAdminUserQueryDto adminUserQueryDto, Pageable pageable) {
        return adminUserService.adminUserPage(adminUserQueryDto, pageable);
    }

    @PostMapping("/ads/adminUser/add")
    public void adminUserAdd(
            @RequestBody @SuppressWarnings("BeanProperty") @Validated(ExAdminUserDto.Add.class) ExAdminUserDto adminUserDto,
            BindingResult bindingResult
    ) throws BusinessException {
        // Declaring a BindingResult makes Spring pass validation failures in instead of rejecting
        // the request. This call is therefore what stops an invalid DTO from reaching the service,
        // checked against the Add group.
        BindingResultHelper.checkAndThrowErrors(bindingResult, adminUserDto, ExAdminUserDto.Add.class);
        adminUserService.adminUserAdd(adminUserDto);
    }

    @PostMapping("/ads/adminUser/editInit")
    public ExAdminUserDto adminUserEditInit(@RequestParam @NotNull Long id) throws BusinessException {
        return adminUserService.adminUserEditInit(id);
    }

    @PostMapping("/ads/adminUser/edit")
    public void adminUserEdit(
            @RequestBody @SuppressWarnings("BeanProperty") @Validated(ExAdminUserDto.Edit.class) ExAdminUserDto adminUserDto,
            BindingResult bindingResult
    ) throws BusinessException {
        // Performs the same check as in add, but against the Edit group's constraints.
        BindingResultHelper.checkAndThrowErrors(bindingResult, adminUserDto, ExAdminUserDto.Edit.class);
        adminUserService.adminUserEdit(adminUserDto);
    }
}
