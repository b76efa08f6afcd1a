/*
 * Query form of the role DTO; it inherits all fields unchanged.
 */
package cn.talretia.ms.uaa.common.dto.ex.query;

import cn.talretia.ms.uaa.common.dto.ex.ExRoleDto;

public class ExRoleQueryDto extends ExRoleDto {
    private static final long serialVersionUID = -7020668404157278701L;
}
