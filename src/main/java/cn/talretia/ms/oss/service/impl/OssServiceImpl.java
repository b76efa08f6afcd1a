/*
 * Implements OssService by passing token, restore and image-URL requests to OssHelper and handling
 * uploads itself in a local bucket directory. An upload first saves an UploadedFile row as
 * PREPARE, copies the bytes to bucket/actionPath/key, and takes an MD5 sign of the written file.
 * It then updates the same row to DONE, DUPLICATE or FAILED. Duplicate detection depends on
 * UploadedFileDao.findBySign, which sees only DONE rows.
 */
package cn.talretia.ms.oss.service.impl;

import cn.talretia.autoconfigure.feature.properties.OssProperties;
import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.feature.oss.OssHelper;
import cn.talretia.common.utils.DigestUtilPlus;
import cn.talretia.common.utils.FileUtilPlus;
import cn.talretia.common.utils.RandomUtilPlus;
import cn.talretia.ms.oss.common.constant.OssMessageConstant;
import cn.talretia.ms.oss.common.enums.UploadStatus;
import cn.talretia.ms.oss.repository.jpa.dao.UploadedFileDao;
import cn.talretia.ms.oss.repository.jpa.entity.UploadedFile;
import cn.talretia.ms.oss.service.OssService;
import cn.talretia.ms.sys.common.dto.ParamRedisDto;
import cn.talretia.ms.sys.service.ParamService;

import jakarta.annotation.Resource;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>Title: OssServiceImpl</p>
 */
@Service("ossService")
public class OssServiceImpl implements OssService {

    /**
     * Passed to FileNames.unique along with the original filename and uid when the candidate keys
     * are built.
     */
    private static final String DEFAULT_EXTENSION = "jpg";

    private static final int DEFAULT_LENGTH = 7;

    @Resource
    private OssProperties ossProperties;

    @Resource
    private UploadedFileDao uploadedFileDao;

    @Resource
    private ParamService paramService;

    @Resource
    private OssHelper ossHelper;

    @Override
    public String ossAccessDomain() {
        return ossProperties.getAccessDomain();
    }

    @Override
    public Object generateUploadToken(String uid) throws BusinessException {
        return ossHelper.generateUploadToken(uid);
    }

    /**
     * 还原urlPath成文件名
     *
     * @param fileUrl 文件地址
     * @return 文件名
     */
    @Override
    public String restoreFile(String uid, String fileUrl) throws BusinessException {
        // The configured bucket is passed to the helper along with the caller's uid and the URL.
        return ossHelper.restoreFile(uid, fileUrl, this.ossProperties.getBucket());
    }

    /**
     * 从images字符串中获取第一张图片的绝对地址
     *
     * @param images 一串图片字符串
     * @param pc     是否pc端
     * @param width  需要的图片宽度
     * @param height 需要的图片高度
     * @return 绝对地址
     */
    @Override
    public String getFirstImageFullUrl(String images, boolean pc, int width, int height) {
        return this.ossHelper.getFirstImageFullUrl(images, pc, width, height);
    }

    @Override
    public String ossUpload(MultipartFile multipartFile, String actionName, String uid) throws BusinessException {
        // The lambda acts as a ParamCode whose name() returns the action name; the value of the
        // parameter it finds becomes the subdirectory under the bucket and the stored path.
        ParamRedisDto actionPath = paramService.getParamByCode(() -> actionName);

        String[] keys = FileUtilPlus.FileNames.unique(multipartFile.getOriginalFilename(), uid, DEFAULT_EXTENSION, DEFAULT_LENGTH);

        // One of the candidate keys from unique is picked at random through nextInt(0, 3); the
        // extension is then read from that key, not from the original filename.
        String key = keys[RandomUtilPlus.Number.nextInt(0, 3)];
        String extension = FileUtilPlus.FileNames.getExtension(key);

        UploadedFile uploadedFile = new UploadedFile();
        uploadedFile.setKey(key);
        uploadedFile.setFilename(multipartFile.getOriginalFilename());
        uploadedFile.setSize(multipartFile.getSize());
        uploadedFile.setExtension(extension);
        uploadedFile.setActionName(actionName);
        uploadedFile.setPath(actionPath.getValue());
        uploadedFile.setUploadStatus(UploadStatus.PREPARE);

        // Saved before any file I/O, so the attempt is recorded even if the copy fails; the row
        // has no sign yet and is still PREPARE, so findBySign below cannot match it.
        uploadedFileDao.save(uploadedFile);

        try {
            File directory = new File(this.ossProperties.getBucket() + '/' + actionPath.getValue());
            File file = FileUtilPlus.Files.getFile(directory, key);

            FileUtilPlus.Files.copyToFile(multipartFile.getInputStream(), file);

            // The sign is the MD5 digest of the written file's bytes, so identical content gives
            // the same sign even when the filenames differ.
            String sign = DigestUtilPlus.MD5.sign(file, false);

            Optional<UploadedFile> preFileOpt = uploadedFileDao.findBySign(sign);
            if (preFileOpt.isPresent()) {
                // A duplicate reuses the earlier path and key and drops the new copy. Its own row
                // keeps this sign but is marked DUPLICATE.
                uploadedFile.setKey(preFileOpt.get().getKey());
                uploadedFile.setPath(preFileOpt.get().getPath());
                uploadedFile.setUploadStatus(UploadStatus.DUPLICATE);
                FileUtilPlus.Files.deleteQuietly(file);
            } else {
                uploadedFile.setUploadStatus(UploadStatus.DONE);
            }
            uploadedFile.setSign(sign);

            // Saving the same entity again updates its row with the final status, sign, and
            // possibly the reused path and key.
            uploadedFileDao.save(uploadedFile);
            // Example: a path value of avatar and a key of abc.jpg give avatar/abc.jpg; for a
            // duplicate, this points to the earlier stored file.
            return uploadedFile.getPath() + '/' + uploadedFile.getKey();
        } catch (IOException e) {
            // Only IOException is handled here; the row is marked FAILED and saved before the
            // error is rethrown as ERROR_UPLOAD_FAILED.
            uploadedFile.setUploadStatus(UploadStatus.FAILED);
            uploadedFileDao.save(uploadedFile);
            throw new BusinessException(e, OssMessageConstant.ERROR_UPLOAD_FAILED);
        }
    }

}
