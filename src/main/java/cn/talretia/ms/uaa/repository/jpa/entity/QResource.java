/*
 * Querydsl path type for Resource, used to build typed predicates and sort keys over the
 * uaa_resource entity. It exposes menu, msClientId, name, parentId, permitType and sequence next
 * to id, createdBy and updateBy. createTime, updateTime and version are taken from the QBaseDomain
 * view held in _super. The static resource instance is the default alias; the three constructors
 * serve new root aliases, copies of an existing path and nested metadata.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.QBaseDomain;
import cn.talretia.ms.uaa.common.enums.PermitType;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

/**
 * QResource is a Querydsl query type for Resource
 */
@SuppressWarnings("ALL")
public class QResource extends EntityPathBase<Resource> {

    private static final long serialVersionUID = -1449843297L;

    public static final QResource resource = new QResource("resource");

    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath createdBy = createString("createdBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createTime = _super.createTime;

    public final NumberPath<Long> id = createNumber("id", Long.class);

    /**
     * Backed by a Boolean column, so rows whose menu is null match neither isTrue() nor isFalse()
     * in SQL.
     */
    public final BooleanPath menu = createBoolean("menu");

    public final StringPath msClientId = createString("msClientId");

    public final StringPath name = createString("name");

    /**
     * parentId is a plain Long, so child lookups compare numbers here rather than following an
     * association.
     */
    public final NumberPath<Long> parentId = createNumber("parentId", Long.class);

    /**
     * Takes PermitType constants directly, so callers never handle the stored string form.
     */
    public final EnumPath<PermitType> permitType = createEnum("permitType", PermitType.class);

    public final NumberPath<Integer> sequence = createNumber("sequence", Integer.class);

    public final StringPath updateBy = createString("updateBy");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updateTime = _super.updateTime;

    //inherited
    public final NumberPath<Integer> version = _super.version;

    public QResource(String variable) {
        super(Resource.class, PathMetadataFactory.forVariable(variable));
    }

    public QResource(Path<? extends Resource> path) {
        super(path.getType(), path.getMetadata());
    }

    public QResource(PathMetadata metadata) {
        super(Resource.class, metadata);
    }

}
