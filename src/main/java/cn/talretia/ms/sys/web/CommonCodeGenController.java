/*
 * Builds a zip of Java sources from the FreeMarker templates under templates/code for a requested
 * module and domain, and streams it to the client as a download. generateCode makes a fresh random
 * working directory for each request. generateJavaCode renders each .ftl template into a
 * package-shaped tree inside that directory, zipFiles packs the tree, and the archive is then
 * copied to the response. The directory is deleted in a finally block whether or not a step fails.
 * Every path built from request parameters goes through resolveInside, so it has to land within
 * the working directory.
 */
package cn.talretia.ms.sys.web;

import cn.talretia.common.utils.DigestUtilPlus;
import cn.talretia.common.utils.FileUtilPlus;
import cn.talretia.common.utils.IOUtilPlus;
import cn.talretia.common.utils.RandomUtilPlus;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.CommonRestBaseController;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.constraints.NotEmpty;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class CommonCodeGenController extends CommonRestBaseController {

    /**
     * Classpath-relative template root. It serves both as the prefix of the resource search
     * pattern and as the prefix that getJavaPath strips off.
     */
    private static final String CODEGEN_TEMPLATE_PATH = "templates/code";

    /**
     * Templates are looked up under "code" plus the template's relative path, so this
     * configuration must resolve names relative to the "templates" directory.
     */
    @Resource
    private Configuration configuration;

    @GetMapping("/pmall/code/generateCode")
    public void generateCode(
            @RequestParam @NotEmpty String authName,
            @RequestParam @NotEmpty String packageName,
            @RequestParam @NotEmpty String moduleName,
            @RequestParam @NotEmpty String domainName,
            @RequestParam @NotEmpty String remarkName,
            @RequestParam(required = false, defaultValue = "true") boolean licence,
            HttpServletResponse response
    ) throws Exception {
        // The 32-character random segment keeps concurrent requests from sharing files. The
        // trailing separator lets later code append names directly.
        String workingDir = FileUtilPlus.Files.getTempDirectoryPath() + File.separator + "codegen" + File.separator + RandomUtilPlus.String.randomAlphanumeric(32) + File.separator;

        try {
            // Rendering has to finish before zipping, because zipFiles reads the tree this call
            // writes.
            this.generateJavaCode(workingDir, authName, packageName, moduleName, domainName, remarkName, licence);

            // For example, moduleName "sys" with domainName "adminUser" gives "sys_adminUser.zip",
            // which is also the name offered in the download header.
            String zipFileName = moduleName + "_" + domainName + ".zip";
            // The archive sits beside the package tree, not inside it, so it is not zipped into
            // itself.
            String zipFilePath = resolveInside(workingDir, workingDir + zipFileName).getPath();
            // The zip root is the first package segment, e.g. "cn" for packageName "cn.talretia".
            String needZipFolder = resolveInside(workingDir, workingDir + StringUtilPlus.splitGetFirst(packageName, ".")).getPath();
            this.zipFiles(needZipFolder, zipFilePath);

            response.setContentType("application/octet-stream");
            response.setHeader("Content-Disposition", "attachment; filename=" + zipFileName);
            try(
                    OutputStream os = response.getOutputStream();
                    InputStream in = new FileInputStream(zipFilePath)
            ) {
                // Both streams are closed by try-with-resources before the finally block deletes
                // the file.
                IOUtilPlus.copy(in, os);
            }
        } finally {
            //清空文件夹
            FileUtilPlus.Files.deleteDirectory(new File(workingDir));
        }
    }

    /**
     * The archive is written at zipFilePath, and close completes it before the caller reads it
     * back.
     */
    private void zipFiles(String needZipFolder, String zipFilePath) throws IOException {
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
        ZipFile zipFile = new ZipFile(zipFilePath);
        zipFile.addFolder(new File(needZipFolder), zipParameters);
        zipFile.close();
    }

    /**
     * Renders every template with one shared data map. Template paths are turned into output file
     * names under workingDir/<package dirs>/ms/<moduleName>.
     */
    private void generateJavaCode(String workingDir, String authName, String packageName, String moduleName, String domainName, String remarkName, boolean licence) throws IOException, TemplateException {
        String moduleNameCap = StringUtilPlus.capitalize(moduleName);
        String domainNameCap = StringUtilPlus.capitalize(domainName);
        //格式化
        String domainNameUpperCase = Arrays.stream(StringUtilPlus.splitByCharacterTypeCamelCase(domainName))
                .map(String::toUpperCase)
                .collect(Collectors.joining("_"));
        String domainNameLowerCase = domainNameUpperCase.toLowerCase();
        String tableName = moduleName + "_" + domainNameLowerCase;

        // The keys are the variable names the templates use. serialVersionUID is overwritten
        // before each template, so each file sees its own value.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("auth_name", authName);
        dataMap.put("package_name", packageName);
        dataMap.put("module_name", moduleName);
        dataMap.put("ModuleName", moduleNameCap);
        dataMap.put("domainName", domainName);
        dataMap.put("DomainName", domainNameCap);
        dataMap.put("DOMAIN_NAME", domainNameUpperCase);
        dataMap.put("domain_name", domainNameLowerCase);
        dataMap.put("table_name", tableName);
        dataMap.put("RemarkName", remarkName);
        dataMap.put("currentDate", LocalDate.now());
        dataMap.put("licence", licence);

        // The ** pattern matches .ftl files in any subdirectory of the template root.
        org.springframework.core.io.Resource[] resources = FileUtilPlus.ResourceFile.getResources("classpath:" + CODEGEN_TEMPLATE_PATH + "/**/*.ftl");
        for (org.springframework.core.io.Resource templateResource : resources) {
            String javaPath = getJavaPath(templateResource);
            // For example, package "cn.talretia", module "sys", domain "adminUser" and template
            // "/service/TemplateService.ftl" give
            // cn/talretia/ms/sys/service/AdminUserService.java. Each replace changes every
            // occurrence, including in directory names.
            File javaFile = resolveInside(workingDir, workingDir + packageName.replace(".", File.separator) + File.separator + "ms" + File.separator + moduleName + File.separator + javaPath.replace("Module", moduleNameCap).replace("Template", domainNameCap).replace(".ftl", ".java"));
            // If two templates map to the same output file, only the first one found is rendered.
            if (!javaFile.exists()) {
                FileUtilPlus.Files.createParentDirectories(javaFile);
                try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(javaFile)))) {
                    Template template = configuration.getTemplate("code" + javaPath);
                    // The MD5 result is parsed as base-16, so it must consist of hex digits.
                    // longValue keeps the low 64 bits, which gives a value that depends only on
                    // the class name.
                    String serialVersion64 = DigestUtilPlus.MD5.sign(javaFile.getName().replace(".java", ""), false);
                    BigInteger bigIntegerValue = new BigInteger(serialVersion64, 16);
                    dataMap.put("serialVersionUID", bigIntegerValue.longValue());
                    template.process(dataMap, out);
                }
            }
        }
    }

    /**
     * Canonicalizing both paths resolves ".." segments and symbolic links before the check.
     * Path.startsWith compares whole components, so base "/tmp/a" does not accept "/tmp/ab".
     */
    private static File resolveInside(String baseDir, String path) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath())) {
            throw new IOException("路径超出工作目录");
        }
        return target;
    }

    @NotNull
    private static String getJavaPath(org.springframework.core.io.Resource templateResource) throws IOException {
        String javaPath;
        if (templateResource instanceof ClassPathResource templateFile) {
            javaPath = templateFile.getPath().replace(CODEGEN_TEMPLATE_PATH, "");
        } else if (templateResource instanceof FileSystemResource templateFile) {
            // A file-system path is absolute, so it is first cut at the first occurrence of the
            // template root before that root is stripped.
            javaPath = templateFile.getPath().substring(templateFile.getPath().indexOf(CODEGEN_TEMPLATE_PATH)).replace(CODEGEN_TEMPLATE_PATH, "");
        } else {
            throw new RuntimeException("不支持的Resource类型");
        }
        return javaPath;
    }
}
