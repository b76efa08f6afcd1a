/*
 * JPA entity for a role row in uaa_role with a code and a name. RoleServiceImpl rejects a code
 * that roleDao.isCodeExists already reports, and links roles to privileges through RolePrivilege
 * rows and to users through UserRole rows rather than through fields here.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * <p>Description : 角色.</p>
 *
 */
@Entity
@Table(name = "uaa_role")
@GenericGenerator(name = "ID_GEN")
public class Role extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = 7790245316021795283L;

    private String code;
    private String name;

    @Column
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Column
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
