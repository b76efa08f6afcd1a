/*
 * Query form of ExUserDto, reusing all its fields, including credentials and role IDs.
 */
package cn.talretia.ms.uaa.common.dto.ex.query;

import cn.talretia.ms.uaa.common.dto.ex.ExUserDto;

public class ExUserQueryDto extends ExUserDto {
    private static final long serialVersionUID = -1987315445554898913L;
}
