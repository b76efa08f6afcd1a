/*
 * JPA entity linking a user to a role in uaa_user_role by two Long columns, with its own
 * BaseDomain id and audit columns. Because the key is that own id rather than the pair,
 * RoleServiceImpl.addUserRoles calls existsByUserIdAndRoleId before saving so it does not store
 * one pair twice.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * <p>Description : 用户和角色的关联表.</p>
 *
 */
@Entity
@Table(name = "uaa_user_role")
@GenericGenerator(name = "ID_GEN")
public class UserRole extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = -1064880297531398472L;

    private Long userId;
    private Long roleId;

    @Column
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Column
    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }
}
