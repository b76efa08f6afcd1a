/*
 * Subclasses the login record DTO, adding nothing but its own serialization version ID.
 */
package cn.talretia.ms.uaa.common.dto.ex;

import cn.talretia.ms.uaa.common.dto.LoginRecordDto;

public class ExLoginRecordDto extends LoginRecordDto {
    private static final long serialVersionUID = -1152378095732005240L;


}
