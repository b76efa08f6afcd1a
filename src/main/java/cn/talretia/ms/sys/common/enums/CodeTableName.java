/*
 * Enum of code tables, each constant tying a display comment to a JPA entity class and a DTO
 * class. The constructor reads the table name from the entity's Table annotation. It then reflects
 * over the entity's getters to build a map from property alias to CodeTableColumnDto, and finally
 * joins that map into a comma-separated select list of "column as alias" pairs. All of this runs
 * once, when the enum class is initialised. An entity without a Table annotation therefore makes
 * that initialisation fail with a NullPointerException on table.name().
 */
package cn.talretia.ms.sys.common.enums;

import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.sys.common.constant.ColumnExt;
import cn.talretia.ms.sys.common.dto.codetable.CodeTableColumnDto;
import cn.talretia.ms.sys.common.dto.codetable.ParamCodeTableDto;
import cn.talretia.ms.sys.repository.jpa.entity.Param;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import lombok.Getter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.ReflectionUtils;

/**
 * 业务表名
 */
public enum CodeTableName {
    PARAM("系统参数", Param.class, ParamCodeTableDto.class);

    @Getter
    private final String comment;

    @Getter
    private final Class<?> domainType;

    @Getter
    private final Class<?> dtoType;

    @Getter
    private final String name;

    @Getter
    private final String columns;

    @Getter
    private final Map<String, CodeTableColumnDto> columnMap;

    CodeTableName(String comment, Class<?> domainType, Class<?> dtoType) {
        this.comment = comment;
        this.domainType = domainType;
        this.dtoType = dtoType;

        // Audit and version getters are left out of the column list, and so is getClass, which
        // getAllDeclaredMethods picks up from Object.
        List<String> ignoredMethods = new ArrayList<>();
        ignoredMethods.add("getVersion");
        ignoredMethods.add("getCreatedBy");
        ignoredMethods.add("getCreateTime");
        ignoredMethods.add("getUpdateBy");
        ignoredMethods.add("getUpdateTime");
        ignoredMethods.add("getClass");

        Table table = domainType.getAnnotation(Table.class);
        this.name = table.name();
        // The "get" prefix test ignores case. Collectors.toMap throws IllegalStateException if two
        // getters give the same alias, for example one declared in the entity and again in a
        // superclass.
        this.columnMap = Arrays.stream(ReflectionUtils.getAllDeclaredMethods(domainType))
                .filter(method -> StringUtilPlus.startsWithIgnoreCase(method.getName(), "get") && !ignoredMethods.contains(method.getName()))
                .map(method -> {
                    Column column = method.getAnnotation(Column.class);
                    ColumnExt columnExt = method.getAnnotation(ColumnExt.class);

                    CodeTableColumnDto codeTableColumnDto = new CodeTableColumnDto();
                    // 去掉getter前缀"get"
                    codeTableColumnDto.setAlias(StringUtilPlus.uncapitalize(method.getName().substring(3)));
                    // The column name is the alias split by splitByCharacterTypeCamelCase and
                    // rejoined with underscores.
                    codeTableColumnDto.setName(StringUtilPlus.join(StringUtilPlus.splitByCharacterTypeCamelCase(codeTableColumnDto.getAlias()), "_"));
                    // Without ColumnExt, the description falls back to the alias, sequence becomes
                    // 0, query becomes false, and screenType stays null.
                    if (columnExt != null) {
                        codeTableColumnDto.setDesc(columnExt.comment());
                        codeTableColumnDto.setScreenType(columnExt.screenType());
                        codeTableColumnDto.setSequence(columnExt.sequence());
                        codeTableColumnDto.setQuery(columnExt.query());
                    } else {
                        codeTableColumnDto.setDesc(codeTableColumnDto.getAlias());
                        codeTableColumnDto.setSequence(0);
                        codeTableColumnDto.setQuery(false);
                    }
                    // Only an Id annotation on the getter itself counts; an Id placed on the field
                    // is not seen here.
                    codeTableColumnDto.setPrimaryKey(method.getAnnotation(Id.class) != null);

                    // Without Column, uniqueKey, nullable, length, precision and scale are all
                    // left null.
                    if (column != null) {
                        codeTableColumnDto.setUniqueKey(column.unique());
                        codeTableColumnDto.setNullable(column.nullable());
                        codeTableColumnDto.setLength(column.length());
                        codeTableColumnDto.setPrecision(column.precision());
                        codeTableColumnDto.setScale(column.scale());
                    }

                    return codeTableColumnDto;
                })
                .collect(Collectors.toMap(CodeTableColumnDto::getAlias, codeTableColumnDto -> codeTableColumnDto));

        // The order of the pairs follows the map's iteration order, not the order in which the
        // getters are declared.
        this.columns = columnMap.values().stream()
                .map(codeTableColumnDto -> codeTableColumnDto.getName() + " as " + codeTableColumnDto.getAlias())
                .collect(Collectors.joining(","));
    }
}
