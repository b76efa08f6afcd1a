/*
 * Spring Data repository for Param, with JPQL lookups by code and for the default item. Codes are
 * checked for existence, and the two-argument form ignores the row being edited. Defaults are kept
 * per level: one for each parent code, and one for the top-level parameters of each type.
 */
package cn.talretia.ms.sys.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.sys.common.enums.ParamType;
import cn.talretia.ms.sys.repository.jpa.entity.Param;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;

/**
 * 参数设置 dao
 *
 */
public interface ParamDao extends BaseDao<Param, Long> {

    /**
     * Returns at most one row in an Optional, relying on code being unique, which the isCodeExists
     * checks guard.
     */
    @Query("select p from Param p where p.code = ?1")
    Optional<Param> findByCode(String code);

    /**
     * The JPQL count comparison yields a boolean directly; no matching row gives false.
     */
    @Query("select count(p) > 0 from Param p where p.code = ?1")
    boolean isCodeExists(String code);

    /**
     * The row with excludeId does not count, so an edit does not clash with itself.
     */
    @Query("select count(p) > 0 from Param p where p.code = ?1 and p.id <> ?2")
    boolean isCodeExists(String code, Long excludeId);

    /**
     * The default item among the children of a parent code.
     */
    @Query("select p from Param p where p.parentCode = ?1 and p.defaultItem = true")
    Optional<Param> findDefaultByParentCode(String parentCode);

    /**
     * The default item among the parameters of a type that have no parent code; children keep their
     * own default, found by findDefaultByParentCode.
     */
    @Query("select p from Param p where p.type = ?1 and (p.parentCode is null or p.parentCode = '') and p.defaultItem = true")
    Optional<Param> findDefaultByType(ParamType type);
}
