/*
 * Declares table-independent access to code tables, picked by a CodeTableName: filtered paging,
 * saving any record and lookup by id.
 */
package cn.talretia.ms.sys.repository.jpa.dao.plus;

import cn.talretia.ms.sys.common.enums.CodeTableName;

import java.util.Map;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 字典表 dao 加强
 *
 */
public interface CodeTableDaoPlus {

    Page<?> findAll(CodeTableName codeTableName, Map<String, Object> values, Pageable pageable);

    /**
     * The record is untyped; the implementation persists it when its id is null and merges it
     * otherwise.
     */
    Object save(Object record);

    Optional<Object> findById(CodeTableName codeTableName, Long id);
}
