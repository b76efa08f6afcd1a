/*
 * Serves the logged-in admin user's own profile, password and menu. No endpoint takes a user id
 * from the request: where the code supplies one, it comes from CurrentUserUtils, and selfProfile
 * leaves resolving the user to the service.
 */
package cn.talretia.ms.sys.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.spring.security.LoginUserDto;
import cn.talretia.common.support.spring.BindingResultHelper;
import cn.talretia.common.utils.CurrentUserUtils;
import cn.talretia.ms.SelfRestBaseController;
import cn.talretia.ms.sys.common.dto.ex.ExAdminUserDto;
import cn.talretia.ms.sys.service.AdminUserService;
import cn.talretia.ms.uaa.common.dto.ex.ExResourceDto;
import cn.talretia.ms.uaa.service.ResourceService;
import cn.talretia.ms.uaa.service.UserAuthService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 这里的为用户自己用户详情相关，以self开头，userId从授权信息中读取
 */
@Validated
@RestController
public class SelfAdminUserController extends SelfRestBaseController {

    @Resource
    private AdminUserService adminUserService;

    @Resource
    private UserAuthService userAuthService;

    @Resource
    private ResourceService resourceService;

    @PostMapping("/self/profile/loginInfo")
    public ExAdminUserDto selfProfile() throws BusinessException {
        return this.adminUserService.selfProfile();
    }

    @PostMapping("/self/profile/editInit")
    public ExAdminUserDto selfProfileEditInit() throws BusinessException {
        // Loads the current user's data for the edit form.
        return adminUserService.profileEditInit(CurrentUserUtils.currentUserId());
    }

    @PostMapping("/self/profile/edit")
    public void selfProfileEdit(@RequestBody @Validated(ExAdminUserDto.EditProfile.class) ExAdminUserDto adminUserDto, BindingResult bindingResult) throws BusinessException {
        // Because the method declares a BindingResult, Spring records validation errors for the
        // EditProfile group there instead of throwing. This call is what surfaces them.
        BindingResultHelper.checkAndThrowErrors(bindingResult, adminUserDto, ExAdminUserDto.EditProfile.class);
        // Any id sent in the body is replaced after validation, so the edit always targets the
        // caller's own record.
        adminUserDto.setId(CurrentUserUtils.currentUserId());
        adminUserService.profileEdit(adminUserDto);
    }

    @PostMapping("/self/password/reset")
    public void selfPasswordReset(@RequestParam @NotEmpty String oldPassword, @RequestParam @NotEmpty String newPassword) throws BusinessException {
        // Both passwords must be non-empty, and the user whose password changes is the
        // authenticated one.
        Long currentUserId = CurrentUserUtils.currentUserId();
        userAuthService.selfPasswordReset(currentUserId, oldPassword, newPassword);
    }

    @PostMapping("/self/menu")
    public List<ExResourceDto> selfMenu() throws BusinessException {
        LoginUserDto loginUserDto = CurrentUserUtils.currentUser();
        // The menu is chosen by the login user's authority ids, not by user id.
        return resourceService.selfMenu(loginUserDto.getAuthorityIds());
    }

}
