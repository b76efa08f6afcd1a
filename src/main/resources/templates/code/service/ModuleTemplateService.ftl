<#if licence>
/*
 * Copyright (c) ${currentDate?string?substring(0, 4)} ${auth_name}. All rights reserved.
 */
</#if>
package ${package_name}.ms.${module_name}.service;

/**
 * ${RemarkName} service
 *
 * @author ${auth_name}
 * @since ${currentDate?string}
 */
public interface ${ModuleName}${DomainName}Service {

}
