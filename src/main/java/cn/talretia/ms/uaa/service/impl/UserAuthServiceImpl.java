/*
 * Manages users and their login ways for authentication. Each login way is a UserAuth row keyed by
 * auth type and login name and holding an encoded password. preOauth2Login resolves that row to
 * its User and collects privileges through user roles and role privileges. loginUserPasswordCheck
 * then compares a raw password with the encoded one that preOauth2Login put into the LoginUserDto.
 * The other methods create users and login ways, look up ids, uids and login names, toggle the
 * enabled flag and replace passwords, always through updatePassword so the stored value is
 * encoded.
 */
package cn.talretia.ms.uaa.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.spring.AuthorityDto;
import cn.talretia.common.model.spring.security.LoginUserDto;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.common.utils.RandomUtilPlus;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.uaa.common.dto.UserDto;
import cn.talretia.ms.uaa.common.dto.ex.ExLoginRecordDto;
import cn.talretia.ms.uaa.common.dto.ex.ExUserDto;
import cn.talretia.ms.uaa.common.enums.AuthType;
import cn.talretia.ms.uaa.common.enums.UserType;
import cn.talretia.ms.uaa.repository.jpa.dao.LoginRecordDao;
import cn.talretia.ms.uaa.repository.jpa.dao.PrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.dao.RolePrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.dao.UserAuthDao;
import cn.talretia.ms.uaa.repository.jpa.dao.UserDao;
import cn.talretia.ms.uaa.repository.jpa.dao.UserRoleDao;
import cn.talretia.ms.uaa.repository.jpa.entity.LoginRecord;
import cn.talretia.ms.uaa.repository.jpa.entity.Privilege;
import cn.talretia.ms.uaa.repository.jpa.entity.User;
import cn.talretia.ms.uaa.repository.jpa.entity.UserAuth;
import cn.talretia.ms.uaa.service.UserAuthService;

import jakarta.annotation.Resource;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * One User row per person; each login way is a UserAuth row pointing at it. Passwords are stored
 * encoded by the PasswordEncoder and never returned by the finders.
 */
@Service("userAuthService")
public class UserAuthServiceImpl implements UserAuthService {

    @Resource
    private UserDao userDao;
    @Resource
    private UserAuthDao userAuthDao;
    @Resource
    private UserRoleDao userRoleDao;
    @Resource
    private RolePrivilegeDao rolePrivilegeDao;
    @Resource
    private PrivilegeDao privilegeDao;
    @Resource
    private LoginRecordDao loginRecordDao;
    @Resource
    private PasswordEncoder passwordEncoder;

    //----------------------------------------login auth----------------------------------------

    /**
     * Loads the login user by auth type and login name. The authorities are the privileges of the
     * user's roles; the two trailing parameters are not used.
     */
    @Override
    public LoginUserDto preOauth2Login(AuthType authType, String username, List<AuthorityDto> authorityDtoList, Map<String, Object> attributes) {
        // A missing login row raises UsernameNotFoundException, which Spring Security treats as a
        // failed sign-in rather than a server error.
        UserAuth userAuth = userAuthDao.findByAuthTypeAndUsername(authType, username).orElseThrow(() -> new UsernameNotFoundException("uaa_error_user_not_found"));
        // A login row whose User row is missing fails with the same message as an unknown name.
        User user = userDao.findById(userAuth.getUserId()).orElseThrow(() -> new UsernameNotFoundException("uaa_error_user_not_found"));

        List<Privilege> privilegeList = findPrivileges(user.getId());

        LoginUserDto loginUserDto = new LoginUserDto();
        loginUserDto.setId(user.getId());
        // The principal's username is the random uid, while loginUsername keeps the name the
        // person typed.
        loginUserDto.setUsername(user.getUid());
        loginUserDto.setLoginUsername(userAuth.getUsername());
        // The encoded password is carried along so that loginUserPasswordCheck can match against
        // it later in the same sign-in.
        loginUserDto.setPassword(userAuth.getPassword());
        // A null enabled flag counts as disabled, while a null deleted flag counts as not deleted.
        // For example, enabled TRUE with deleted null gives true, and enabled null gives false.
        loginUserDto.setEnabled(Boolean.TRUE.equals(user.getEnabled()) && !Boolean.TRUE.equals(userAuth.getDeleted()));
        loginUserDto.setAuthorities(privilegeList.stream().map(privilege -> {
            AuthorityDto authorityDto = new AuthorityDto();
            authorityDto.setPrivilege(privilege.getCode());
            return authorityDto;
        }).collect(Collectors.toList()));
        // The ids come from the same id-sorted list as the authorities, so both lists have the
        // same order.
        loginUserDto.setAuthorityIds(privilegeList.stream().map(Privilege::getId).collect(Collectors.toList()));
        return loginUserDto;
    }

    @Override
    public void loginUserPasswordCheck(LoginUserDto loginUser, String password) throws BusinessException {
        // Must follow preOauth2Login, because the encoded password it checks against is the one
        // that method copied into loginUser.
        checkPassword(password, loginUser.getPassword());
    }

    @Override
    public void oauth2LoginRecord(ExLoginRecordDto loginRecordDto) {
        // Copies the request fields one to one and saves one row per call, with no lookup or
        // validation.
        LoginRecord loginRecord = new LoginRecord();
        loginRecord.setClientId(loginRecordDto.getClientId());
        loginRecord.setUid(loginRecordDto.getUid());
        loginRecord.setUsername(loginRecordDto.getUsername());
        loginRecord.setToken(loginRecordDto.getToken());
        loginRecord.setTokenIssueTime(loginRecordDto.getTokenIssueTime());
        loginRecord.setTokenExpiresTime(loginRecordDto.getTokenExpiresTime());
        loginRecord.setIp(loginRecordDto.getIp());
        loginRecord.setNetwork(loginRecordDto.getNetwork());
        loginRecord.setUserAgent(loginRecordDto.getUserAgent());
        loginRecord.setDeviceId(loginRecordDto.getDeviceId());
        loginRecordDao.save(loginRecord);
    }

    //----------------------------------------user auth----------------------------------------

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public UserDto createUser(UserType userType, AuthType authType, String username, String password) throws BusinessException {
        // Checking the name before saving the User means a taken name leaves no User row behind.
        if (userAuthDao.findByAuthTypeAndUsername(authType, username).isPresent()) {
            throw new BusinessException("uaa_error_username_exists");
        }
        User user = new User();
        // A 32-character random alphanumeric string. It becomes the principal's username in
        // preOauth2Login and is the key for findIdByUid.
        user.setUid(RandomUtilPlus.String.randomAlphanumeric(32));
        user.setType(userType);
        user.setEnabled(Boolean.TRUE);
        // The save must come before createAuth, which stores user.getId() as the login row's
        // userId.
        userDao.save(user);

        // If createAuth throws, for example on a blank password for a type that needs one,
        // rollbackFor on this method undoes the User saved above.
        createAuth(authType, user.getId(), username, password);

        UserDto userDto = new UserDto();
        userDto.setId(user.getId());
        userDto.setUid(user.getUid());
        userDto.setEnabled(user.getEnabled());
        return userDto;
    }

    /**
     * Each finder below comes in a pair. One variant throws uaa_error_user_not_found on a miss,
     * and the WithNull variant returns null instead.
     */
    @Override
    public String findUsernameByUserId(AuthType authType, Long userId) throws BusinessException {
        return userAuthDao.findByAuthTypeAndUserId(authType, userId).map(UserAuth::getUsername).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
    }

    @Override
    public String findUsernameByUserIdWithNull(AuthType authType, Long userId) {
        return userAuthDao.findByAuthTypeAndUserId(authType, userId).map(UserAuth::getUsername).orElse(null);
    }

    @Override
    public Long findIdByUsername(AuthType authType, String username) throws BusinessException {
        return userAuthDao.findByAuthTypeAndUsername(authType, username).map(UserAuth::getUserId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
    }

    @Override
    public Long findIdByUsernameWithNull(AuthType authType, String username) {
        return userAuthDao.findByAuthTypeAndUsername(authType, username).map(UserAuth::getUserId).orElse(null);
    }

    @Override
    public Long findIdByUid(String uid) throws BusinessException {
        return userDao.findByUid(uid).map(User::getId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
    }

    @Override
    public Long findIdByUidWithNull(String uid) {
        return userDao.findByUid(uid).map(User::getId).orElse(null);
    }

    @Override
    public String findUidByUsername(AuthType authType, String username) throws BusinessException {
        // Reuses the null variant, so an unknown login name and a login row without a User both
        // end in the same exception.
        String uid = findUidByUsernameWithNull(authType, username);
        if (uid == null) {
            throw new BusinessException("uaa_error_user_not_found");
        }
        return uid;
    }

    @Override
    public String findUidByUsernameWithNull(AuthType authType, String username) {
        // Two lookups chained by flatMap: login row, then User by its userId. A miss at either
        // step yields null.
        return userAuthDao.findByAuthTypeAndUsername(authType, username).flatMap(userAuth -> userDao.findById(userAuth.getUserId())).map(User::getUid).orElse(null);
    }

    @Override
    public String findUidById(Long id) throws BusinessException {
        return userDao.findById(id).map(User::getUid).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
    }

    @Override
    public String findUidByIdWithNull(Long id) {
        return userDao.findById(id).map(User::getUid).orElse(null);
    }

    @Override
    public ExUserDto userAuthInfoByUsername(AuthType authType, String username) throws BusinessException {
        ExUserDto userDto = userAuthByUsernameWithNull(authType, username);
        if (userDto == null) {
            throw new BusinessException("uaa_error_user_not_found");
        }
        return userDto;
    }

    /**
     * The user's id, uid, enabled flag, login name and role ids; the password is left out.
     */
    @Override
    public ExUserDto userAuthByUsernameWithNull(AuthType authType, String username) {
        // Roles are read per user, so roleIdList may be empty for a user with no roles.
        return userAuthDao.findByAuthTypeAndUsername(authType, username).flatMap(userAuth -> userDao.findById(userAuth.getUserId()).map(user -> {
            ExUserDto userDto = new ExUserDto();
            userDto.setId(user.getId());
            userDto.setUid(user.getUid());
            userDto.setEnabled(user.getEnabled());
            userDto.setCreateTime(user.getCreateTime());
            userDto.setUsername(userAuth.getUsername());
            userDto.setRoleIdList(userRoleDao.findRoleIdListByUserId(user.getId()));
            return userDto;
        })).orElse(null);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void userEnable(Long userId) throws BusinessException {
        // The flag is read by preOauth2Login on the next sign-in, so a disabled user is loaded
        // with enabled false. An unknown id throws from setEnabled.
        setEnabled(userId, Boolean.TRUE);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void userDisable(Long userId) throws BusinessException {
        setEnabled(userId, Boolean.FALSE);
    }

    /**
     * The operator confirms with the password of their own ACCOUNT login; the target's ACCOUNT
     * password is replaced.
     */
    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void userPasswordReset(Long id, String password, Long operatorId, String operatorPassword) throws BusinessException {
        // The operator's password is checked before the target is loaded, so a wrong confirmation
        // changes nothing. Both operator and target need an ACCOUNT login row.
        UserAuth operatorAuth = userAuthDao.findByAuthTypeAndUserId(AuthType.ACCOUNT, operatorId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        checkPassword(operatorPassword, operatorAuth.getPassword());

        UserAuth userAuth = userAuthDao.findByAuthTypeAndUserId(AuthType.ACCOUNT, id).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        updatePassword(userAuth, password);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void selfPasswordReset(Long id, String oldPassword, String newPassword) throws BusinessException {
        UserAuth userAuth = userAuthDao.findByAuthTypeAndUserId(AuthType.ACCOUNT, id).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        // The old password must match before the new one is encoded and saved. A row with a null
        // password always fails here.
        checkPassword(oldPassword, userAuth.getPassword());
        updatePassword(userAuth, newPassword);
    }

    @Override
    public Boolean isUserEnabled(Long userId) {
        // An unknown id and a null flag both give FALSE.
        return userDao.findById(userId).map(user -> Boolean.TRUE.equals(user.getEnabled())).orElse(Boolean.FALSE);
    }

    //----------------------------------------user auth service----------------------------------------

    @Override
    public boolean hasPassword(AuthType authType, Long userId) {
        // False both when no row exists and when the row has a null password, which createAuth
        // stores for a blank password.
        return userAuthDao.findByAuthTypeAndUserId(authType, userId).map(userAuth -> userAuth.getPassword() != null).orElse(false);
    }

    @Override
    public boolean hasAuthType(AuthType authType, Long userId) {
        return userAuthDao.findByAuthTypeAndUserId(authType, userId).isPresent();
    }

    /**
     * A login name is unique within its auth type.
     */
    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void createAuth(AuthType authType, Long userId, String username, String password) throws BusinessException {
        if (userAuthDao.findByAuthTypeAndUsername(authType, username).isPresent()) {
            throw new BusinessException("uaa_error_username_exists");
        }
        // Only types with isNeedPassword reject a blank password. For the others a blank password
        // is accepted and stored as null on the next lines.
        if (authType.isNeedPassword() && StringUtilPlus.isBlank(password)) {
            throw new BusinessException("uaa_error_password_null");
        }
        UserAuth userAuth = new UserAuth();
        userAuth.setType(authType);
        userAuth.setUserId(userId);
        userAuth.setUsername(username);
        // Non-blank passwords are encoded before storage. For example, "   " becomes null and
        // "Pw@12345" becomes its encoded form.
        userAuth.setPassword(StringUtilPlus.isBlank(password) ? null : passwordEncoder.encode(password));
        userAuth.setDeleted(Boolean.FALSE);
        userAuthDao.save(userAuth);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void userPasswordReset(AuthType authType, String username, String rawPassword) throws BusinessException {
        UserAuth userAuth = userAuthDao.findByAuthTypeAndUsername(authType, username).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        updatePassword(userAuth, rawPassword);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void resetUsername(AuthType authType, Long userId, String username) throws BusinessException {
        UserAuth userAuth = userAuthDao.findByAuthTypeAndUserId(authType, userId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        // The caller's own row is filtered out. For example, renaming "alice" to "alice" passes,
        // but renaming to a name held by another user's row of the same type throws.
        boolean takenByOther = userAuthDao.findByAuthTypeAndUsername(authType, username).filter(other -> !other.getId().equals(userAuth.getId())).isPresent();
        if (takenByOther) {
            throw new BusinessException("uaa_error_username_exists");
        }
        userAuth.setUsername(username);
        userAuthDao.save(userAuth);
    }

    /**
     * Unless forced, the last login way that has a password cannot be removed.
     */
    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void deleteAuth(AuthType authType, Long userId, boolean isForce) throws BusinessException {
        // isForce skips the count. Otherwise the removal is refused when countOtherLoginAuth
        // reports zero for this user.
        if (!isForce && userAuthDao.countOtherLoginAuth(authType, userId) == 0) {
            throw new BusinessException("uaa_error_user_auth_last_one");
        }
        // Removes the user's row of this auth type. Nothing here touches the User row.
        userAuthDao.deleteByAuthTypeAndUserId(authType, userId);
    }

    /**
     * 用户角色拥有的权限(去重，按id排序)
     */
    private List<Privilege> findPrivileges(Long userId) {
        List<Long> roleIds = userRoleDao.findRoleIdListByUserId(userId);
        // A user with no roles short-circuits to an immutable empty list without querying role
        // privileges.
        if (CollectionUtilPlus.Collection.isEmpty(roleIds)) {
            return List.of();
        }
        // Two roles can grant the same privilege, so ids are deduplicated before loading. For
        // example, roles granting [3,4] and [4,5] load [3,4,5].
        List<Long> privilegeIds = CollectionUtilPlus.Collection.removeRepeat(rolePrivilegeDao.findPrivilegeIdList(roleIds));
        if (CollectionUtilPlus.Collection.isEmpty(privilegeIds)) {
            return List.of();
        }
        // Sorting by id gives a stable authority order. Ids with no Privilege row are simply
        // absent.
        return privilegeDao.findAllById(privilegeIds).stream().sorted(Comparator.comparing(Privilege::getId)).toList();
    }

    /**
     * 原始密码须与保存的编码密码匹配
     */
    private void checkPassword(String rawPassword, String encodedPassword) throws BusinessException {
        // A null on either side is reported exactly like a mismatch. A login way stored without a
        // password can therefore never pass.
        if (rawPassword == null || encodedPassword == null || !passwordEncoder.matches(rawPassword, encodedPassword)) {
            throw new BusinessException("uaa_error_password_incorrect");
        }
    }

    private void setEnabled(Long userId, Boolean enabled) throws BusinessException {
        // Loads, changes and saves the one flag. An unknown id throws before anything is written.
        User user = userDao.findById(userId).orElseThrow(() -> new BusinessException("uaa_error_user_not_found"));
        user.setEnabled(enabled);
        userDao.save(user);
    }

    private void updatePassword(UserAuth userAuth, String rawPassword) throws BusinessException {
        // A blank password is refused here, so every password change stores an encoded non-blank
        // value.
        if (StringUtilPlus.isBlank(rawPassword)) {
            throw new BusinessException("uaa_error_password_null");
        }
        userAuth.setPassword(passwordEncoder.encode(rawPassword));
        userAuthDao.save(userAuth);
    }
}
