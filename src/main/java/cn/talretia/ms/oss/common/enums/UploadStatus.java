package cn.talretia.ms.oss.common.enums;

/**
 * <p>Title: UploadStatus</p>
 * <p>Description: 文件上传状态</p>
 */
public enum UploadStatus {
    /**
     * 准备
     */
    PREPARE,
    /**
     * 完成
     */
    DONE,
    /**
     * 重复
     */
    DUPLICATE,
    /**
     * 失败
     */
    FAILED;
}
