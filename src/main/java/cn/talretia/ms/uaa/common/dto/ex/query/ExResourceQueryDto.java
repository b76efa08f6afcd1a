/*
 * Query-parameter holder that reuses every ResourceDto field with a Long ID, adding nothing.
 */
package cn.talretia.ms.uaa.common.dto.ex.query;

import cn.talretia.ms.uaa.common.dto.ResourceDto;

public class ExResourceQueryDto extends ResourceDto<Long> {
    private static final long serialVersionUID = -5278178631561746478L;
}
