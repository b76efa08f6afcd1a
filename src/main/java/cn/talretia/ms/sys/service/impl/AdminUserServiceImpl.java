/*
 * Manages admin user profiles kept as AdminUser rows. Each row's id is the one UserAuthService
 * issues when the ACCOUNT-type login is created. Reads combine the row with the username and
 * enabled flag from UserAuthService and with role data from RoleService. Writes update the row,
 * store the SYS_DEFAULT_AVATAR parameter value when the avatar is blank, and then sync roles.
 * Single-user reads only see rows returned by findUnDeletedById, so any other row behaves as not
 * found.
 */
package cn.talretia.ms.sys.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.model.SnowflakeId;
import cn.talretia.common.model.spring.AuthorityDto;
import cn.talretia.common.model.spring.security.LoginUserDto;
import cn.talretia.common.support.NumberGenHelper;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.common.utils.CurrentUserUtils;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.sys.common.constant.SysParam;
import cn.talretia.ms.sys.common.dto.ParamRedisDto;
import cn.talretia.ms.sys.common.dto.ex.ExAdminUserDto;
import cn.talretia.ms.sys.common.dto.ex.query.ExAdminUserQueryDto;
import cn.talretia.ms.sys.repository.jpa.dao.AdminUserDao;
import cn.talretia.ms.sys.repository.jpa.dao.querydsl.AdminUserQry;
import cn.talretia.ms.sys.repository.jpa.entity.AdminUser;
import cn.talretia.ms.sys.service.AdminUserService;
import cn.talretia.ms.sys.service.ParamService;
import cn.talretia.ms.uaa.common.dto.UserDto;
import cn.talretia.ms.uaa.common.enums.AuthType;
import cn.talretia.ms.uaa.common.enums.UserType;
import cn.talretia.ms.uaa.service.RoleService;
import cn.talretia.ms.uaa.service.UserAuthService;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.data.auditing.DateTimeProvider;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("adminUserService")
public class AdminUserServiceImpl implements AdminUserService {

    @Resource
    private AdminUserDao adminUserDao;

    @Resource
    private NumberGenHelper numberGenHelper;

    @Resource
    private RoleService roleService;

    @Resource
    private UserAuthService userAuthService;

    @Resource
    private ParamService paramService;

    /**
     * Spring Data auditing clock; getSystemTime reads it so the reported time comes from the same
     * source as audit timestamps.
     */
    @Resource
    private DateTimeProvider dateTimeProvider;

    @Override
    public PageDto<ExAdminUserDto> adminUserPage(ExAdminUserQueryDto adminUserQueryDto, Pageable pageable) {
        List<ExAdminUserDto> rstList = new ArrayList<>();
        Page<AdminUser> adminUserDbs = adminUserDao.findAll(AdminUserQry.searchUser(adminUserQueryDto), AdminUserQry.searchUserOrder(pageable));
        for (AdminUser adminUserDb : adminUserDbs) {
            // Null when the user has no ACCOUNT-type credential; it is stored in the DTO as is.
            String username = userAuthService.findUsernameByUserIdWithNull(AuthType.ACCOUNT, adminUserDb.getId());
            ExAdminUserDto adminUserDto = new ExAdminUserDto();
            adminUserDto.setId(adminUserDb.getId());
            adminUserDto.setUsername(username);
            adminUserDto.setNickname(adminUserDb.getNickname());
            adminUserDto.setAvatar(adminUserDb.getAvatar());
            adminUserDto.setCreateTime(adminUserDb.getCreateTime());

            Boolean enabled = userAuthService.isUserEnabled(adminUserDb.getId());
            adminUserDto.setEnabled(enabled);
            List<String> roleNames = roleService.findNamesByUserId(adminUserDb.getId());
            // Role names are joined with a single space, e.g. ["admin", "auditor"] becomes "admin
            // auditor".
            adminUserDto.setRoleNames(StringUtilPlus.join(roleNames, " "));

            rstList.add(adminUserDto);
        }
        return new PageDto<>(rstList, adminUserDbs.getTotalElements());
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void adminUserAdd(ExAdminUserDto adminUserDto) throws BusinessException {
        UserDto userDto = userAuthService.createUser(UserType.B, AuthType.ACCOUNT, adminUserDto.getUsername(), adminUserDto.getPassword());
        ParamRedisDto defaultAvatar = paramService.getParamByCode(SysParam.SYS_DEFAULT_AVATAR);

        AdminUser adminUserDb = new AdminUser();
        adminUserDb.setId(userDto.getId());
        adminUserDb.setNickname(adminUserDto.getNickname());
        // When the submitted avatar is blank, the configured default avatar value is stored
        // instead.
        adminUserDb.setAvatar(StringUtilPlus.defaultIfBlank(adminUserDto.getAvatar(), defaultAvatar.getValue()));
        adminUserDb.setEmail(adminUserDto.getEmail());
        adminUserDb.setPhone(adminUserDto.getPhone());
        // New rows start as not deleted, so findUnDeletedById can find them afterwards.
        adminUserDb.setDeleted(Boolean.FALSE);
        adminUserDao.save(adminUserDb);

        roleService.addUserRoles(userDto.getId(), adminUserDto.getRoleIdList());
    }

    @Override
    public ExAdminUserDto adminUserEditInit(Long userId) throws BusinessException {
        AdminUser adminUserDb = adminUserDao.findUnDeletedById(userId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));

        ExAdminUserDto adminUserDto = new ExAdminUserDto();
        adminUserDto.setId(adminUserDb.getId());
        adminUserDto.setNickname(adminUserDb.getNickname());
        adminUserDto.setAvatar(adminUserDb.getAvatar());
        adminUserDto.setEmail(adminUserDb.getEmail());
        adminUserDto.setPhone(adminUserDb.getPhone());
        String username = userAuthService.findUsernameByUserIdWithNull(AuthType.ACCOUNT, adminUserDb.getId());
        adminUserDto.setUsername(username);

        // adminUserDto.getId() was copied from the row above, so it equals userId.
        List<Long> userRoleIds = roleService.getUserRoleIds(adminUserDto.getId());
        adminUserDto.setRoleIdList(userRoleIds);
        return adminUserDto;
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void adminUserEdit(ExAdminUserDto adminUserDto) throws BusinessException {
        AdminUser adminUserDb = adminUserDao.findUnDeletedById(adminUserDto.getId()).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        if (CollectionUtilPlus.Collection.isEmpty(adminUserDto.getRoleIdList())) {
            throw new BusinessException("uaa_error_user_must_has_role");
        }
        // Fetched before any field is set, so a failure here leaves the row untouched.
        ParamRedisDto defaultAvatar = paramService.getParamByCode(SysParam.SYS_DEFAULT_AVATAR);

        adminUserDb.setNickname(adminUserDto.getNickname());
        adminUserDb.setAvatar(StringUtilPlus.defaultIfBlank(adminUserDto.getAvatar(), defaultAvatar.getValue()));
        adminUserDb.setEmail(adminUserDto.getEmail());
        adminUserDb.setPhone(adminUserDto.getPhone());
        adminUserDao.save(adminUserDb);
        //超级用户不能更换角色
        if (adminUserDb.getId() > 1L) {
            roleService.updateUserRoles(adminUserDb.getId(), adminUserDto.getRoleIdList());
        }
    }

    @Override
    public ExAdminUserDto profileEditInit(Long userId) throws BusinessException {
        AdminUser adminUser = adminUserDao.findUnDeletedById(userId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        ExAdminUserDto adminUserDto = new ExAdminUserDto();
        adminUserDto.setNickname(adminUser.getNickname());
        adminUserDto.setAvatar(adminUser.getAvatar());
        adminUserDto.setEmail(adminUser.getEmail());
        adminUserDto.setPhone(adminUser.getPhone());
        return adminUserDto;
    }

    @Override
    public ExAdminUserDto selfProfile() throws BusinessException {
        LoginUserDto loginUserDto = CurrentUserUtils.currentUser();
        AdminUser adminUser = adminUserDao.findUnDeletedById(loginUserDto.getId()).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        ExAdminUserDto adminUserDto = new ExAdminUserDto();
        adminUserDto.setNickname(adminUser.getNickname());
        adminUserDto.setAvatar(adminUser.getAvatar());
        adminUserDto.setUsername(loginUserDto.getLoginUsername());

        List<String> privilegeCodeList = new ArrayList<>();
        // Each authority string is copied in order, giving a plain list of privilege codes.
        for (AuthorityDto authorityDto : loginUserDto.getAuthorities()) {
            privilegeCodeList.add(authorityDto.getAuthority());
        }
        adminUserDto.setPrivilegeCodeList(privilegeCodeList);
        return adminUserDto;
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void profileEdit(ExAdminUserDto adminUserDto) throws BusinessException {
        AdminUser adminUser = adminUserDao.findUnDeletedById(adminUserDto.getId()).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        adminUser.setNickname(adminUserDto.getNickname());
        // The default-avatar parameter is fetched on every call, even when the submitted avatar is
        // not blank, because Java evaluates the argument first.
        adminUser.setAvatar(StringUtilPlus.defaultIfBlank(adminUserDto.getAvatar(), paramService.getParamByCode(SysParam.SYS_DEFAULT_AVATAR).getValue()));
        adminUser.setEmail(adminUserDto.getEmail());
        adminUser.setPhone(adminUserDto.getPhone());
        adminUserDao.save(adminUser);
    }

    @Override
    public LocalDateTime getSystemTime() {
        Optional<TemporalAccessor> temporalAccessor = dateTimeProvider.getNow();
        return temporalAccessor.map(LocalDateTime::from).orElseGet(LocalDateTime::now);
    }

    @Override
    public SnowflakeId snowflakeIdDecrypt(String snowflakeId) {
        return numberGenHelper.snowflakeIdDecrypt(snowflakeId);
    }

    @Override
    public ExAdminUserDto userSimpleWithNull(Long userId) {
        return this.adminUserDao.findUnDeletedById(userId).map(adminUser -> {
            ExAdminUserDto adminUserDto = new ExAdminUserDto();
            adminUserDto.setId(adminUser.getId());
            adminUserDto.setNickname(adminUser.getNickname());
            adminUserDto.setAvatar(adminUser.getAvatar());
            String username = userAuthService.findUsernameByUserIdWithNull(AuthType.ACCOUNT, adminUser.getId());
            adminUserDto.setUsername(username);
            return adminUserDto;
        }).orElseGet(ExAdminUserDto::new);
    }

    @Override
    public ExAdminUserDto userSimple(Long userId) throws BusinessException {
        AdminUser adminUser = this.adminUserDao.findUnDeletedById(userId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        ExAdminUserDto bkAdminUserDto = new ExAdminUserDto();
        bkAdminUserDto.setId(adminUser.getId());
        bkAdminUserDto.setNickname(adminUser.getNickname());
        bkAdminUserDto.setAvatar(adminUser.getAvatar());
        String username = userAuthService.findUsernameByUserIdWithNull(AuthType.ACCOUNT, adminUser.getId());
        bkAdminUserDto.setUsername(username);
        return bkAdminUserDto;
    }

    @Override
    public ExAdminUserDto userSimple(String username) throws BusinessException {
        Long userId = userAuthService.findIdByUsernameWithNull(AuthType.ACCOUNT, username);
        if (userId == null) {
            throw new BusinessException("uaa_error_user_not_found");
        } else {
            AdminUser adminUser = this.adminUserDao.findUnDeletedById(userId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
            ExAdminUserDto adminUserDto = new ExAdminUserDto();
            adminUserDto.setId(adminUser.getId());
            adminUserDto.setNickname(adminUser.getNickname());
            adminUserDto.setAvatar(adminUser.getAvatar());
            // The username is the argument as given, not re-read from the credential store.
            adminUserDto.setUsername(username);
            return adminUserDto;
        }
    }

}
