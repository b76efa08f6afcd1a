/*
 * JPA entity for the sys_admin_user table: an admin user's profile fields plus a soft-delete flag,
 * with id and audit properties from BaseDomain. Mapping annotations are on the getters.
 * AdminUserDto carries the same profile fields without the flag.
 */
package cn.talretia.ms.sys.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * 后台管理用户
 * <p>The id is the uaa user's id, set by the caller before the first save.</p>
 *
 */
@Entity
@Table(name = "sys_admin_user")
@GenericGenerator(name = "ID_GEN")
public class AdminUser extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = 3870148532615340172L;

    private String nickname;
    private String avatar;
    private String email;
    private String phone;
    /**
     * Soft-delete flag; the daos only return rows where it is false.
     */
    private Boolean deleted;

    @Column
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Column
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Column
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Column
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Boxed, so a null flag is neither true nor false and does not match a query testing deleted =
     * false. A row must have the flag set to false to be returned by such a query.
     */
    @Column
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
