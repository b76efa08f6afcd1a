/*
 * Querydsl path type for Role, giving typed access to code and name alongside id, createdBy and
 * updateBy. createTime, updateTime and version are read through the QBaseDomain view in _super,
 * which is built on this path so those expressions resolve against the same alias. The static role
 * instance is the default alias for single-entity queries.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.QBaseDomain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QRole is a Querydsl query type for Role
 */
@SuppressWarnings("ALL")
public class QRole extends EntityPathBase<Role> {

    private static final long serialVersionUID = 1434651337L;

    public static final QRole role = new QRole("role");

    public final QBaseDomain _super = new QBaseDomain(this);

    /**
     * Matches Role.code, which roleAdd and roleEdit check with roleDao.isCodeExists before saving.
     */
    public final StringPath code = createString("code");

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath name = createString("name");

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    //inherited
    public final NumberPath<Integer> version = _super.version;

    /**
     * Makes a fresh root alias; joining Role to itself takes two instances with different
     * variables.
     */
    public QRole(String variable) {
        super(Role.class, PathMetadataFactory.forVariable(variable));
    }

    public QRole(Path<? extends Role> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRole(PathMetadata metadata) {
        super(Role.class, metadata);
    }

}
