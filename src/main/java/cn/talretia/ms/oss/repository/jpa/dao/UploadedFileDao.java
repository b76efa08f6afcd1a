/*
 * JPA repository for UploadedFile rows with Long ids, adding one lookup by content sign that
 * ossUpload uses to detect duplicate uploads.
 */
package cn.talretia.ms.oss.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.oss.repository.jpa.entity.UploadedFile;

import java.util.Optional;

import org.springframework.data.jpa.repository.Query;

/**
 * <p>Title: UploadedFileDao</p>
 */
public interface UploadedFileDao extends BaseDao<UploadedFile, Long> {

    /**
     * Only DONE rows match, so PREPARE, DUPLICATE and FAILED rows with the same sign are never
     * returned as the original.
     */
    @Query("select uf from UploadedFile uf where uf.sign = ?1 and uf.uploadStatus = cn.talretia.ms.oss.common.enums.UploadStatus.DONE ")
    Optional<UploadedFile> findBySign(String sign);
}
