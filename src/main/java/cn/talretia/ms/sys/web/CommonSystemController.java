/*
 * Offers two POST endpoints that delegate to AdminUserService: one returns the system time the
 * service reports, and the other turns a snowflake id string into a SnowflakeId.
 */
package cn.talretia.ms.sys.web;

import cn.talretia.common.model.SnowflakeId;
import cn.talretia.ms.CommonRestBaseController;
import cn.talretia.ms.sys.service.AdminUserService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotEmpty;

import java.time.LocalDateTime;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class CommonSystemController extends CommonRestBaseController {

    @Resource
    private AdminUserService adminUserService;

    @PostMapping(value = "/common/systemTime")
    public LocalDateTime systemTime() {
        return adminUserService.getSystemTime();
    }

    @PostMapping(value = "/common/snowflakeId/decrypt")
    public SnowflakeId snowflakeIdDecrypt(@RequestParam @NotEmpty String id) {
        return adminUserService.snowflakeIdDecrypt(id);
    }
}
