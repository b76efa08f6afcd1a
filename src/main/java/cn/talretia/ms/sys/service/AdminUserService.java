/*
 * Interface for back-office admin user operations: paging, creation and editing of admin users,
 * self-profile reads and edits, and single-user lookups by id or username. It also exposes two
 * utilities, the system clock and snowflake id decoding.
 */
package cn.talretia.ms.sys.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.model.SnowflakeId;
import cn.talretia.ms.sys.common.dto.ex.ExAdminUserDto;
import cn.talretia.ms.sys.common.dto.ex.query.ExAdminUserQueryDto;

import java.time.LocalDateTime;

import org.springframework.data.domain.Pageable;

public interface AdminUserService {

    PageDto<ExAdminUserDto> adminUserPage(ExAdminUserQueryDto adminUserQueryDto, Pageable pageable);

    void adminUserAdd(ExAdminUserDto adminUserDto) throws BusinessException;

    ExAdminUserDto adminUserEditInit(Long userId) throws BusinessException;

    void adminUserEdit(ExAdminUserDto adminUserDto) throws BusinessException;

    ExAdminUserDto profileEditInit(Long userId) throws BusinessException;

    ExAdminUserDto selfProfile() throws BusinessException;

    void profileEdit(ExAdminUserDto adminUserDto) throws BusinessException;

    LocalDateTime getSystemTime();

    SnowflakeId snowflakeIdDecrypt(String snowflakeId);

    /**
     * Has the same signature as userSimple(Long) but declares no BusinessException, so callers
     * handle an absent user through the returned value.
     */
    ExAdminUserDto userSimpleWithNull(Long userId);

    ExAdminUserDto userSimple(Long userId) throws BusinessException;

    ExAdminUserDto userSimple(String username) throws BusinessException;
}
