// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.hibernate.persistence.dao;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.querydsl.QuerydslPredicateExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Repository root: JPA operations plus Querydsl predicates.
 */
@NoRepositoryBean
public interface BaseDao<T, ID> extends JpaRepository<T, ID>, QuerydslPredicateExecutor<T> {
}
