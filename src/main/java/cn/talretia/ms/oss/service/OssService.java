package cn.talretia.ms.oss.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.support.jackson.OssConfig;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>Title: OssService</p>
 */
public interface OssService extends OssConfig {

    /**
     * 生成上传Token
     *
     * @return 生成文件服务器返回的数据
     * @throws BusinessException 异常类
     */
    Object generateUploadToken(String uid) throws BusinessException;

    /**
     * 还原urlPath成文件名
     *
     * @param fileUrl 文件地址
     * @return 文件名
     * @throws BusinessException 异常
     */
    String restoreFile(String uid, String fileUrl) throws BusinessException;

    /**
     * 从images字符串中获取第一张图片的绝对地址
     *
     * @param images 一串图片字符串
     * @param pc     是否pc端
     * @param width  需要的图片宽度
     * @param height 需要的图片高度
     * @return 绝对地址
     */
    String getFirstImageFullUrl(String images, boolean pc, int width, int height);

    /**
     * oss文件上传
     *
     * @param multipartFile 文件信息
     * @param actionName    动作名称
     * @return 文件保存信息
     */
    String ossUpload(MultipartFile multipartFile, String actionName, String uid) throws BusinessException;
}
