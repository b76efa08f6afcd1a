/*
 * Declares user authentication operations in three groups: login support, user lookup and account
 * state, and credential management per auth type. Most lookups come in pairs, where one declares
 * BusinessException and its WithNull twin declares none. Username lookups are scoped by AuthType,
 * while the id and uid lookups take no AuthType.
 */
package cn.talretia.ms.uaa.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.spring.AuthorityDto;
import cn.talretia.common.model.spring.security.LoginUserDto;
import cn.talretia.ms.uaa.common.dto.UserDto;
import cn.talretia.ms.uaa.common.dto.ex.ExLoginRecordDto;
import cn.talretia.ms.uaa.common.dto.ex.ExUserDto;
import cn.talretia.ms.uaa.common.enums.AuthType;
import cn.talretia.ms.uaa.common.enums.UserType;

import java.util.List;
import java.util.Map;

public interface UserAuthService {

    //----------------------------------------login auth----------------------------------------
    LoginUserDto preOauth2Login(AuthType authType, String uid, List<AuthorityDto> authorityDtoList, Map<String, Object> attributes);

    void loginUserPasswordCheck(LoginUserDto loginUser, String password) throws BusinessException;

    void oauth2LoginRecord(ExLoginRecordDto exLoginRecordDto);

    //----------------------------------------user auth----------------------------------------
    UserDto createUser(UserType userType, AuthType authType, String username, String encryptedPassword) throws BusinessException;

    String findUsernameByUserId(AuthType authType, Long userId) throws BusinessException;

    String findUsernameByUserIdWithNull(AuthType authType, Long userId);

    Long findIdByUsername(AuthType authType, String username) throws BusinessException;

    Long findIdByUsernameWithNull(AuthType authType, String username);

    Long findIdByUid(String uid) throws BusinessException;

    Long findIdByUidWithNull(String uid);

    String findUidByUsername(AuthType authType, String username) throws BusinessException;

    String findUidByUsernameWithNull(AuthType authType, String username);

    String findUidById(Long id) throws BusinessException;

    String findUidByIdWithNull(Long id);

    ExUserDto userAuthInfoByUsername(AuthType authType, String username) throws BusinessException;

    ExUserDto userAuthByUsernameWithNull(AuthType authType, String username);

    void userEnable(Long userId) throws BusinessException;

    void userDisable(Long userId) throws BusinessException;

    /**
     * This overload names the target by id and also takes the operator's id and password; the
     * other overload picks the account by auth type and username.
     */
    void userPasswordReset(Long id, String password, Long operatorId, String operatorPassword) throws BusinessException;

    void selfPasswordReset(Long id, String oldPassword, String newPassword) throws BusinessException;

    Boolean isUserEnabled(Long userId);

    //----------------------------------------user auth service----------------------------------------
    boolean hasPassword(AuthType authType, Long userId);

    boolean hasAuthType(AuthType authType, Long userId);

    /**
     * Takes an existing user id, whereas createUser returns a new UserDto built from a UserType.
     */
    void createAuth(AuthType authType, Long userId, String username, String encryptedPassword) throws BusinessException;

    void userPasswordReset(AuthType authType, String username, String rawPassword) throws BusinessException;

    void resetUsername(AuthType authType, Long userId, String username) throws BusinessException;

    void deleteAuth(AuthType authType, Long userId, boolean isForce) throws BusinessException;
}
