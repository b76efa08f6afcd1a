/*
 * Serves the admin screens for generic code tables. Table names and column layouts are read
 * straight from the CodeTableName enum without the service. Record paging, add, edit-init and edit
 * hand request parameters to CodeTableService. The metadata endpoints describe a table's shape,
 * and the record endpoints work on its rows.
 */
package cn.talretia.ms.sys.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.sys.common.dto.codetable.CodeTableColumnDto;
import cn.talretia.ms.sys.common.dto.codetable.CodeTableNameDto;
import cn.talretia.ms.sys.common.enums.CodeTableName;
import cn.talretia.ms.sys.service.CodeTableService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotNull;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.domain.Pageable;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class AdsCodeTableController extends AdsRestBaseController {

    @Resource
    private CodeTableService codeTableService;

    /**
     * Returns one entry per enum constant, in declaration order, pairing the constant's name with
     * its comment.
     */
    @PostMapping("/ads/codeTable/name/list")
    public List<CodeTableNameDto> codeTableNameList() {
        return Arrays.stream(CodeTableName.values()).map(codeTableName -> {
            CodeTableNameDto codeTableNameDto = new CodeTableNameDto();
            codeTableNameDto.setName(codeTableName.name());
            codeTableNameDto.setDesc(codeTableName.getComment());
            return codeTableNameDto;
        }).collect(Collectors.toList());
    }

    /**
     * Spring converts the request parameter to the enum constant by name, so an unknown name fails
     * binding before this method runs. Columns come from the enum's column map in ascending
     * sequence order: sequences 3, 1, 2 come back as 1, 2, 3.
     */
    @PostMapping("/ads/codeTable/init")
    public List<CodeTableColumnDto> codeTableInit(@RequestParam @NotNull CodeTableName codeTableName) {
        return codeTableName.getColumnMap().values().stream()
                .sorted(Comparator.comparingInt(CodeTableColumnDto::getSequence))
                .collect(Collectors.toList());
    }

    /**
     * Every request parameter, paging ones included if sent, lands in the raw map, and the service
     * decides which keys it reads.
     */
    @PostMapping("/ads/codeTable/record/page")
    public PageDto<Object> codeTableRecordPage(@RequestParam Map<String, Object> values, Pageable pageable) {
        return codeTableService.codeTableRecordPage(values, pageable);
    }

    @PostMapping("/ads/codeTable/record/add")
    public void codeTableRecordAdd(@RequestParam Map<String, Object> values) throws BusinessException {
        codeTableService.codeTableRecordAdd(values);
    }

    /**
     * Unlike the other record endpoints, the table name and id are bound as typed parameters. The
     * method declares Throwable to pass on whatever the service throws.
     */
    @PostMapping("/ads/codeTable/record/editInit")
    public Object codeTableRecordEditInit(@RequestParam CodeTableName codeTableName, @RequestParam Long id) throws Throwable {
        return codeTableService.codeTableRecordEditInit(codeTableName, id);
    }

    @PostMapping("/ads/codeTable/record/edit")
    public void codeTableRecordEdit(@RequestParam Map<String, Object> values) throws BusinessException {
        codeTableService.codeTableRecordEdit(values);
    }
}
