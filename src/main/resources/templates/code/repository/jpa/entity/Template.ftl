<#if licence>
/*
 * Copyright (c) ${currentDate?string?substring(0, 4)} ${auth_name}. All rights reserved.
 */
</#if>
package ${package_name}.ms.${module_name}.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * ${RemarkName}
 *
 * @author ${auth_name}
 * @since ${currentDate?string}
 */
@Entity
@Table(name = "${table_name}")
@GenericGenerator(name = "ID_GEN")
public class ${DomainName} extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = ${serialVersionUID?c}L;

}
