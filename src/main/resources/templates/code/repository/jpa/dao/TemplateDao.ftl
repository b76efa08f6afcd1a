<#if licence>
/*
 * Copyright (c) ${currentDate?string?substring(0, 4)} ${auth_name}. All rights reserved.
 */
</#if>
package ${package_name}.ms.${module_name}.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import ${package_name}.ms.${module_name}.repository.jpa.entity.${DomainName};

/**
 * ${RemarkName} dao
 *
 * @author ${auth_name}
 * @since ${currentDate?string}
 */
public interface ${DomainName}Dao extends BaseDao<${DomainName}, Long> {

}
