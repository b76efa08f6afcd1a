/*
 * Querydsl metamodel for LoginRecord, in which each public path field stands for one entity
 * property and is used to write type-checked predicates and sorts. The static loginRecord instance
 * is the usual root. The constructors build extra roots or nested paths.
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
 * QLoginRecord is a Querydsl query type for LoginRecord
 */
@SuppressWarnings("ALL")
public class QLoginRecord extends EntityPathBase<LoginRecord> {

    private static final long serialVersionUID = 935982172L;

    /**
     * Default root with the alias loginRecord. A query that needs the entity twice, as in a
     * subquery, should create a second instance with another alias.
     */
    public static final QLoginRecord loginRecord = new QLoginRecord("loginRecord");

    /**
     * createTime, updateTime and version reuse this parent path's fields, so referring to them
     * through _super or directly yields the same expression.
     */
    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath clientId = createString("clientId");

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    public final StringPath deviceId = createString("deviceId");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath ip = createString("ip");

    public final StringPath network = createString("network");

    public final StringPath token = createString("token");

    public final DateTimePath<java.time.LocalDateTime> tokenExpiresTime = createDateTime("tokenExpiresTime", java.time.LocalDateTime.class);

    public final DateTimePath<java.time.LocalDateTime> tokenIssueTime = createDateTime("tokenIssueTime", java.time.LocalDateTime.class);

    public final StringPath uid = createString("uid");

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    public final StringPath userAgent = createString("userAgent");

    public final StringPath username = createString("username");

    //inherited
    public final NumberPath<Integer> version = _super.version;

    public QLoginRecord(String variable) {
        super(LoginRecord.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies the type and metadata of an existing path, so the result points at the same place in
     * the query.
     */
    public QLoginRecord(Path<? extends LoginRecord> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Used when this type is a property or join target of another path rather than a root.
     */
    public QLoginRecord(PathMetadata metadata) {
        super(LoginRecord.class, metadata);
    }

}
