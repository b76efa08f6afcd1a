/*
 * Query parameters for admin users: the AdminUserDto fields plus a creation-time range given by a
 * start and an end LocalDateTime.
 */
package cn.talretia.ms.sys.common.dto.ex.query;

import cn.talretia.ms.sys.common.dto.AdminUserDto;
import lombok.Getter;
import lombok.Setter;

import java.io.Serial;
import java.time.LocalDateTime;

public class ExAdminUserQueryDto extends AdminUserDto {
    @Serial
    private static final long serialVersionUID = -1987315445554898913L;

    @Getter
    @Setter
    private LocalDateTime createTimeStart;

    @Getter
    @Setter
    private LocalDateTime createTimeEnd;
}
