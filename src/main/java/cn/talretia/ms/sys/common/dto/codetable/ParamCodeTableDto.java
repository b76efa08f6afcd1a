/*
 * Adds to every ParamDto field the CodeTableName the row belongs to, through the accessor pair
 * that CodeTableRecordDto requires. The tag is null until set.
 */
package cn.talretia.ms.sys.common.dto.codetable;

import cn.talretia.ms.sys.common.dto.ParamDto;
import cn.talretia.ms.sys.common.enums.CodeTableName;

/**
 * One system parameter row of the code-table page.
 */
public class ParamCodeTableDto extends ParamDto implements CodeTableRecordDto<Long> {

    private static final long serialVersionUID = 4263021867751903452L;

    private CodeTableName codeTableName;

    @Override
    public CodeTableName getCodeTableName() {
        return codeTableName;
    }

    @Override
    public void setCodeTableName(CodeTableName codeTableName) {
        this.codeTableName = codeTableName;
    }
}
