/*
 * Provides the OSS service through POST endpoints under /common/oss, taking the JSON content type
 * from CommonRestBaseController. The token and upload endpoints pass the current user's username
 * to the service as uid, while the access-domain endpoint returns the configured domain without
 * reading the user.
 */
package cn.talretia.ms.oss.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.utils.CurrentUserUtils;
import cn.talretia.ms.CommonRestBaseController;
import cn.talretia.ms.oss.service.OssService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotBlank;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>Title: CommonOssController</p>
 */
@RestController
@Validated
public class CommonOssController extends CommonRestBaseController {

    @Resource
    private OssService ossService;

    @PostMapping("/common/oss/token")
    public Object ossToken() throws BusinessException {
        String uid = CurrentUserUtils.currentUser().getUsername();
        return ossService.generateUploadToken(uid);
    }

    @PostMapping("/common/oss/accessDomain")
    public String ossAccessDomain() throws BusinessException {
        return ossService.ossAccessDomain();
    }

    @PostMapping("/common/oss/upload")
    public String ossUpload(@RequestParam("file") MultipartFile file, @RequestParam @NotBlank String actionName) throws BusinessException {
        String uid = CurrentUserUtils.currentUser().getUsername();
        return ossService.ossUpload(file, actionName, uid);
    }
}
