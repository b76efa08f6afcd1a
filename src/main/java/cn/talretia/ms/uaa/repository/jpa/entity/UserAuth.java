/*
 * JPA entity for one login credential in uaa_user_auth, tying an AuthType, a username and a
 * password to a user through userId, with a deleted flag alongside. The Enumerated mapping stores
 * the AuthType constant's name as text, so constant names must stay stable while rows exist.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;
import cn.talretia.ms.uaa.common.enums.AuthType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * <p>Description : 用户登录认证.</p>
 * <p>Description : 每种认证类型一行，password 保存编码后的值，不需要密码的类型可为null.</p>
 *
 */
@Entity
@Table(name = "uaa_user_auth")
@GenericGenerator(name = "ID_GEN")
public class UserAuth extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = 4150938825407016962L;

    private AuthType type;
    private String username;
    private String password;
    /**
     * A plain Long column rather than a JPA association, so loading a UserAuth never loads the
     * User; fetch the User separately by this id.
     */
    private Long userId;
    /**
     * Only a stored value: nothing in this class hides rows whose deleted flag is true, so reads
     * have to filter on it themselves.
     */
    private Boolean deleted;

    @Enumerated(EnumType.STRING)
    @Column
    public AuthType getType() {
        return type;
    }

    public void setType(AuthType type) {
        this.type = type;
    }

    @Column
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Column
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Column
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
