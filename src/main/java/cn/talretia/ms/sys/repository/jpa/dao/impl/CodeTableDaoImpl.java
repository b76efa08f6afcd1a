package cn.talretia.ms.sys.repository.jpa.dao.impl;

import cn.talretia.common.support.hibernate.persistence.dao.impl.BaseNativeDaoImpl;
import cn.talretia.common.support.hibernate.persistence.domain.BaseIdDomain;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.ms.sys.common.dto.codetable.CodeTableColumnDto;
import cn.talretia.ms.sys.common.enums.CodeTableName;
import cn.talretia.ms.sys.repository.jpa.dao.plus.CodeTableDaoPlus;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 字典表 dao 实现
 *
 */
public class CodeTableDaoImpl extends BaseNativeDaoImpl implements CodeTableDaoPlus {

    private static final String ID_MUST_NOT_BE_NULL = "The given id must not be null!";

    /**
     * Builds the query text from the enum's table and column metadata, so one implementation
     * serves every code table.
     */
    @Override
    public Page<?> findAll(CodeTableName codeTableName, Map<String, Object> values, Pageable pageable) {
        // Paging parameters and keys that are no column of the table arrive in the same map as the
        // filters. They are removed here, changing the caller's map, so they never become where conditions.
        values.remove("size");
        values.remove("page");
        values.remove("sort");
        values.keySet().retainAll(codeTableName.getColumnMap().keySet());
        String listStr = "SELECT " + codeTableName.getColumns();
        String queryStr = "FROM " + codeTableName.getName();
        // Every key left in values is a column of the table. Its column name and alias make up one
        // "name=:alias" condition, all joined with and.
        if (CollectionUtilPlus.Map.isNotEmpty(values)) {
            String whereStr = values.keySet().stream().map(column -> {
                CodeTableColumnDto codeTableColumnDto = codeTableName.getColumnMap().get(column);
                return codeTableColumnDto.getName() + "=:" + codeTableColumnDto.getAlias();
            }).collect(Collectors.joining(" and "));
            queryStr = queryStr + " where " + whereStr;
        }
        return getResultPage(listStr, queryStr, pageable, values, codeTableName.getDomainType());
    }

    @Transactional
    @Override
    public Object save(Object record) {
        // A null id means a new row. persist manages the same instance, while merge returns a
        // managed copy and leaves the argument detached. The record must be a BaseIdDomain.
        if (((BaseIdDomain) record).getId() == null) {
            this.getEntityManager().persist(record);
            return record;
        } else {
            return this.getEntityManager().merge(record);
        }
    }

    @Override
    public Optional<Object> findById(CodeTableName codeTableName, Long id) {
        // A null id fails with IllegalArgumentException before any lookup. A missing row gives an
        // empty Optional.
        Assert.notNull(id, ID_MUST_NOT_BE_NULL);
        return Optional.ofNullable(this.getEntityManager().find(codeTableName.getDomainType(), id));
    }
}
