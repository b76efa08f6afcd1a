/*
 * Repository for login records, relying only on the inherited BaseDao operations keyed by a Long
 * ID.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.repository.jpa.entity.LoginRecord;

public interface LoginRecordDao extends BaseDao<LoginRecord, Long> {
}
