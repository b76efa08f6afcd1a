// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.hibernate.persistence.dao.impl;

import cn.talretia.common.utils.BeanUtilPlus;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Query;
import jakarta.persistence.Tuple;
import jakarta.persistence.TupleElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * Root of hand-written daos that run native SQL.
 */
public abstract class BaseNativeDaoImpl {

    @PersistenceContext
    private EntityManager entityManager;

    protected EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * Runs {@code selectSql + " " + fromSql} for one page (the pageable's sort is ignored) and its count,
     * both with the named params, and fills each row into a new {@code type} by column alias.
     */
    protected Page<?> getResultPage(String selectSql, String fromSql, Pageable pageable, Map<String, Object> params, Class<?> type) {
        Query query = entityManager.createNativeQuery(selectSql + " " + fromSql, Tuple.class);
        Query countQuery = entityManager.createNativeQuery("SELECT count(*) " + fromSql);
        params.forEach((name, value) -> {
            query.setParameter(name, value);
            countQuery.setParameter(name, value);
        });
        if (pageable.isPaged()) {
            query.setFirstResult((int) pageable.getOffset());
            query.setMaxResults(pageable.getPageSize());
        }
        long total = ((Number) countQuery.getSingleResult()).longValue();

        List<Object> rows = new ArrayList<>();
        for (Object result : query.getResultList()) {
            Tuple tuple = (Tuple) result;
            Map<String, Object> values = new HashMap<>();
            for (TupleElement<?> element : tuple.getElements()) {
                values.put(element.getAlias(), tuple.get(element));
            }
            Object row = BeanUtils.instantiateClass(type);
            try {
                BeanUtilPlus.populate(row, values);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot fill " + type.getName() + " from a native row", e);
            }
            rows.add(row);
        }
        return new PageImpl<>(rows, pageable, total);
    }
}
