/*
 * Generic record operations on code tables. The table is given either inside a field-value map or
 * as a CodeTableName, and records are returned as Object because their type depends on the table.
 */
package cn.talretia.ms.sys.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.ms.sys.common.enums.CodeTableName;

import java.util.Map;

import org.springframework.data.domain.Pageable;

public interface CodeTableService {

    PageDto<Object> codeTableRecordPage(Map<String, Object> values, Pageable pageable);

    void codeTableRecordAdd(Map<String, Object> values);

    Object codeTableRecordEditInit(CodeTableName codeTableName, Long id) throws BusinessException;

    void codeTableRecordEdit(Map<String, Object> values) throws BusinessException;
}
