/*
 * Admin account endpoints that enable, disable or reset the password of the user with the given
 * id, each delegating to UserAuthService.
 */
package cn.talretia.ms.uaa.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.utils.CurrentUserUtils;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.uaa.service.UserAuthService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class AdsUserAuthController extends AdsRestBaseController {

    @Resource
    private UserAuthService userAuthService;

    // ====================================================================================================
    // 功能：账户 - 启用
    @PostMapping("/ads/user/enable")
    public void userEnable(@RequestParam @NotNull Long id) throws BusinessException {
        // A null or absent id is rejected by @NotNull before the service is called.
        userAuthService.userEnable(id);
    }

    // ====================================================================================================
    // 功能：账户 - 停用
    @PostMapping("/ads/user/disable")
    public void userDisable(@RequestParam @NotNull Long id) throws BusinessException {
        // Disable mirrors enable, with the same id check.
        userAuthService.userDisable(id);
    }

    // ====================================================================================================
    // 功能：账户 - 密码重置
    @PostMapping("/ads/user/password/reset")
    public void userPasswordReset(@RequestParam @NotNull Long id, @RequestParam @NotEmpty String newPassword, @RequestParam @NotEmpty String currUserPassword) throws BusinessException {
        // The acting user's id is obtained through CurrentUserUtils and sent along with
        // currUserPassword, so the service receives both the target id and the operator's own
        // password. @NotEmpty rejects a null or empty password before this method runs.
        Long currentUserId = CurrentUserUtils.currentUserId();
        userAuthService.userPasswordReset(id, newPassword, currentUserId, currUserPassword);
    }
}
