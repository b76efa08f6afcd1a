/*
 * Carries an admin user's profile between layers: nickname, avatar, email and phone. The id and
 * base fields are inherited from BaseDto, with Long as the id type. No field is validated here, so
 * any of them may arrive null. It mirrors the AdminUser entity's profile fields but has no deleted
 * flag.
 */
package cn.talretia.ms.sys.common.dto;

import cn.talretia.common.model.BaseDto;

import java.io.Serial;

/**
 * 后台管理用户
 */
public class AdminUserDto extends BaseDto<String, Long> {
    @Serial
    private static final long serialVersionUID = 2403417960231651790L;

    private String nickname;

    private String avatar;

    private String email;

    private String phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
