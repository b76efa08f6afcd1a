/*
 * Typed Querydsl paths over UploadedFile, used to build type-checked queries against that entity.
 * Each field is created from the entity's property name, so a getter renamed in UploadedFile needs
 * the matching path renamed here. Queries use the property name key, while the quoted column name
 * is handled by the mapping. Base-class properties are reached through _super.
 */
package cn.talretia.ms.oss.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.QBaseDomain;
import cn.talretia.ms.oss.common.enums.UploadStatus;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QUploadedFile is a Querydsl query type for UploadedFile
 */
@SuppressWarnings("ALL")
public class QUploadedFile extends EntityPathBase<UploadedFile> {

    private static final long serialVersionUID = 1271836419L;

    /**
     * Default query root with the alias uploadedFile. A query that needs the entity twice makes a
     * second instance with another alias.
     */
    public static final QUploadedFile uploadedFile = new QUploadedFile("uploadedFile");

    public final QBaseDomain _super = new QBaseDomain(this);

    public final StringPath actionName = createString("actionName");

    public final StringPath extension = createString("extension");

    public final StringPath filename = createString("filename");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final StringPath key = createString("key");

    public final StringPath path = createString("path");

    public final StringPath sign = createString("sign");

    public final NumberPath<Long> size = createNumber("size", Long.class);

    public final EnumPath<UploadStatus> uploadStatus = createEnum("uploadStatus", UploadStatus.class);

    public QUploadedFile(String variable) {
        super(UploadedFile.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Rebuilds a root from an existing path, keeping that path's type and metadata.
     */
    public QUploadedFile(Path<? extends UploadedFile> path) {
        super(path.getType(), path.getMetadata());
    }

    public QUploadedFile(PathMetadata metadata) {
        super(UploadedFile.class, metadata);
    }

}
