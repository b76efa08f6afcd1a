/*
 * JPA entity for one row of oss_uploaded_file, recording a stored upload. It holds the original
 * filename, size and extension, the action the upload belongs to, its stored key and path, an
 * upload status and a content digest. Mapping annotations sit on the getters, not the fields, and
 * the id and audit properties come from BaseDomain. QUploadedFile mirrors these property names for
 * queries.
 */
package cn.talretia.ms.oss.repository.jpa.entity;

import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;
import cn.talretia.ms.oss.common.enums.UploadStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * <p>Title: UploadedFile</p>
 * <p>Description: 上传文件记录</p>
 */
@Entity
@Table(name = "oss_uploaded_file")
@GenericGenerator(name = "ID_GEN")
public class UploadedFile extends BaseDomain<String, Long> {
    @Serial
    private static final long serialVersionUID = -2157739265806412317L;

    private String key;
    private String filename;
    /**
     * Boxed, so an unknown size is stored as null rather than 0.
     */
    private Long size;
    private String extension;
    private String actionName;
    private String path;
    private UploadStatus uploadStatus;
    /**
     * MD5 of the stored content, used to find an earlier upload of the same bytes.
     */
    private String sign;

    /**
     * The stored file name under the action's path. KEY is reserved in MariaDB, so the column is
     * quoted.
     */
    @Column(name = "`key`")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Column
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Column
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    @Column
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Column
    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    @Column
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The column holds the constant's name, not its ordinal. Reordering UploadStatus constants
     * leaves stored rows valid, but renaming one leaves older rows naming a constant that no
     * longer exists.
     */
    @Enumerated(EnumType.STRING)
    @Column
    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Column
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
