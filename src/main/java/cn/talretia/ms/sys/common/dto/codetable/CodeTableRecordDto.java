/*
 * Contract that each code table record meets: a typed primary key plus the CodeTableName constant
 * of its table.
 */
package cn.talretia.ms.sys.common.dto.codetable;

import cn.talretia.ms.sys.common.enums.CodeTableName;

/**
 * Record接口，数据代码表必须实现以下属性
 */
public interface CodeTableRecordDto<PK> {

    PK getId();

    void setId(PK id);

    CodeTableName getCodeTableName();

    void setCodeTableName(CodeTableName codeTableName);
}
