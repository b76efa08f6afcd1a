/*
 * Message keys for OSS errors; ossUpload raises ERROR_UPLOAD_FAILED when file I/O throws
 * IOException.
 */
package cn.talretia.ms.oss.common.constant;

/**
 * <p>Title: OssMessageConstant</p>
 */
public class OssMessageConstant {

    public static final String ERROR_UPLOAD_FAILED = "oss_error_upload_failed";

    public static final String ERROR_RESTORE_FAILED = "oss_error_restore_failed";
}
