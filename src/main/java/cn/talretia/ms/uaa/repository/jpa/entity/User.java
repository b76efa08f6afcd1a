/*
 * JPA entity for a user row in uaa_user, holding the uid, a UserType and an enabled flag on top of
 * the BaseDomain columns. Credentials live in UserAuth rows that carry this entity's id as userId,
 * and role membership lives in UserRole rows.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;
import cn.talretia.ms.uaa.common.enums.UserType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * <p>Description : 用户.</p>
 * <p>Description : 一人一行，可有多种登录方式(UserAuth)指向同一用户.</p>
 *
 */
@Entity
@Table(name = "uaa_user")
@GenericGenerator(name = "ID_GEN")
public class User extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = -3520817346530431915L;

    private String uid;
    private UserType type;
    /**
     * A Boolean wrapper, so a row may read as null as well as true or false; unboxing it without a
     * null check can throw.
     */
    private Boolean enabled;

    @Column
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Enumerated(EnumType.STRING)
    @Column
    public UserType getType() {
        return type;
    }

    public void setType(UserType type) {
        this.type = type;
    }

    @Column
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
