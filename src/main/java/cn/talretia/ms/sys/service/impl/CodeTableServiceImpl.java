/*
 * Performs generic page, add, load and edit operations on code tables chosen at runtime. Callers
 * pass a map whose codeTableName entry names a CodeTableName constant, which supplies the entity
 * and DTO classes; the remaining entries are used as filters or copied onto the entity by bean
 * population. CodeTableDao does the persistence for the named table. The caller's map is changed,
 * because the name entry (and, for edits, the id entry) is removed before the rest is used.
 */
package cn.talretia.ms.sys.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.utils.BeanUtilPlus;
import cn.talretia.ms.sys.common.constant.SysMessageConstant;
import cn.talretia.ms.sys.common.dto.codetable.CodeTableRecordDto;
import cn.talretia.ms.sys.common.enums.CodeTableName;
import cn.talretia.ms.sys.common.enums.ParamType;
import cn.talretia.ms.sys.repository.jpa.dao.CodeTableDao;
import cn.talretia.ms.sys.service.CodeTableService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("codeTableService")
public class CodeTableServiceImpl implements CodeTableService {
    /**
     * Map key naming the table; it is removed before use so it is never treated as a filter or a
     * property.
     */
    private static final String CODE_TABLE_NAME_KEY = "codeTableName";

    @Resource
    private CodeTableDao codeTableDao;

    static {
        // Registers a JVM-wide commons-beanutils converter so that String values can fill
        // ParamType properties during populate. It runs once when the class loads, so it applies
        // to every ConvertUtils user afterwards. Only exact constant names convert: other strings
        // throw IllegalArgumentException, and non-String values throw ClassCastException.
        ConvertUtils.register(new Converter() {
            @Override
            public Object convert(Class type, Object value) {
                return ParamType.valueOf((String) value);
            }
        }, ParamType.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public PageDto<Object> codeTableRecordPage(Map<String, Object> values, Pageable pageable) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException when the key is missing.
        CodeTableName codeTableName = CodeTableName.valueOf((String) values.remove(CODE_TABLE_NAME_KEY));
        // Whatever entries remain in the map after the removal are passed as filter criteria.
        Page<?> recordList = codeTableDao.findAll(codeTableName, values, pageable);
        List<Object> recordDtoList = new ArrayList<>();
        for (Object record : recordList) {
            // Each entity is copied into the table's DTO type. The cast requires every DTO type to
            // be a CodeTableRecordDto.
            CodeTableRecordDto<?> recordDto = (CodeTableRecordDto<?>) BeanUtilPlus.copyAs(record, codeTableName.getDtoType());
            recordDto.setCodeTableName(codeTableName);
            recordDtoList.add(recordDto);
        }
        return new PageDto<>(recordDtoList, recordList.getTotalElements());
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void codeTableRecordAdd(Map<String, Object> values) {
        CodeTableName codeTableName = CodeTableName.valueOf((String) values.remove(CODE_TABLE_NAME_KEY));
        try {
            Object record = codeTableName.getDomainType().getDeclaredConstructor().newInstance();
            BeanUtilPlus.populate(record, values);
            codeTableDao.save(record);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object codeTableRecordEditInit(CodeTableName codeTableName, Long id) throws BusinessException {
        Optional<Object> record = codeTableDao.findById(codeTableName, id);
        return record.orElseThrow(() -> new BusinessException(SysMessageConstant.ERROR_PARAM_NOT_FOUND));
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void codeTableRecordEdit(Map<String, Object> values) throws BusinessException {
        CodeTableName codeTableName = CodeTableName.valueOf((String) values.remove(CODE_TABLE_NAME_KEY));
        // The id must arrive as a String: a Long value throws ClassCastException, and a missing id
        // makes Long.valueOf throw NumberFormatException. Removing it also means populate never
        // writes the id property.
        Long id = Long.valueOf((String) values.remove("id"));
        Optional<Object> recordOptional = codeTableDao.findById(codeTableName, id);
        Object record = recordOptional.orElseThrow(() -> new BusinessException(SysMessageConstant.ERROR_PARAM_NOT_FOUND));
        try {
            // Only keys left in the map overwrite properties; all other fields keep the values
            // loaded from the database.
            BeanUtilPlus.populate(record, values);
            codeTableDao.save(record);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
}
