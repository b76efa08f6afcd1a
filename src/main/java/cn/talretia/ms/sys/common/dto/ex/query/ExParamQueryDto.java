/*
 * Query type for system parameters; it adds nothing to ParamDto except its own serialVersionUID.
 */
package cn.talretia.ms.sys.common.dto.ex.query;

import cn.talretia.ms.sys.common.dto.ParamDto;

import java.io.Serial;

public class ExParamQueryDto extends ParamDto {
    @Serial
    private static final long serialVersionUID = -5332138825172293379L;
}
