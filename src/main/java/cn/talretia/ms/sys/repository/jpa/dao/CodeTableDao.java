package cn.talretia.ms.sys.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;
import cn.talretia.ms.sys.repository.jpa.dao.plus.CodeTableDaoPlus;

import org.springframework.data.repository.Repository;

/**
 * 字典表 dao
 *
 */
public interface CodeTableDao extends Repository<BaseDomain, Long>, CodeTableDaoPlus {

}
