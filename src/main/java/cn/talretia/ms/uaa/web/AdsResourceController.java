/*
 * Admin endpoints for the resource tree and for resource records, each delegating to
 * ResourceService with no logic of its own. Reads return the full tree or a page of ExResourceDto
 * filtered by query fields. Writes move a node, add a resource, or run a two-step edit where
 * editInit loads a record by ID and edit submits it. Add and edit validate the same DTO against
 * different groups, Add and Edit, so each can require different fields.
 */
package cn.talretia.ms.uaa.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.support.spring.BindingResultHelper;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.uaa.common.dto.ex.ExResourceDto;
import cn.talretia.ms.uaa.common.dto.ex.query.ExResourceQueryDto;
import cn.talretia.ms.uaa.service.PrivilegeService;
import cn.talretia.ms.uaa.service.ResourceService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotNull;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class AdsResourceController extends AdsRestBaseController {

    @Resource
    private ResourceService resourceService;

    @Resource
    private PrivilegeService privilegeService;

    // ====================================================================================================
    // 功能：资源 - 资源树
    @PostMapping("/ads/resource/tree")
    public List<ExResourceDto> resourceTree() {
        return this.resourceService.resourceTree();
    }

    // ====================================================================================================
    // 功能：资源 - 变更资源树
    @PostMapping(value = "/ads/resource/tree/move")
    public void resourceTreeMove(Long dragId, Long dropToId, Boolean siblings, Boolean positionTop) throws BusinessException {
        // The four unannotated simple parameters bind from request parameters and are optional, so
        // any of them may arrive as null. How siblings and positionTop place dragId relative to
        // dropToId is left entirely to the service.
        this.resourceService.resourceTreeMove(dragId, dropToId, siblings, positionTop);
    }

    // ====================================================================================================
    // 功能：资源 - 分页查询资源信息
    @PostMapping("/ads/resource/page")
    public PageDto<ExResourceDto> resourcePage(@ModelAttribute ExResourceQueryDto resourceQueryDto, Pageable pageable) {
        // The query DTO binds from request or form parameters rather than a JSON body, and
        // Pageable is built from paging parameters such as page, size and sort.
        return resourceService.resourcePage(resourceQueryDto, pageable);
    }

    // ====================================================================================================
    // 功能：资源 - 新增
    @PostMapping("/ads/resource/add")
    public void resourceAdd(@RequestBody @Validated(ExResourceDto.Add.class) ExResourceDto resourceDto, BindingResult bindingResult) throws BusinessException {
        BindingResultHelper.checkAndThrowErrors(bindingResult, resourceDto, ExResourceDto.Add.class);
        this.resourceService.resourceAdd(resourceDto);
    }

    // ====================================================================================================
    // 功能：资源 - 初始化编辑 - 根据ID查询资源
    @PostMapping("/ads/resource/editInit")
    public ExResourceDto resourceEditInit(@RequestParam @NotNull Long id) throws BusinessException {
        // A missing id fails the @NotNull check before the service is reached.
        return resourceService.resourceEditInit(id);
    }

    // ====================================================================================================
    // 功能：资源 - 编辑 - 提交
    @PostMapping("/ads/resource/edit")
    public void resourceEdit(@RequestBody @Validated(ExResourceDto.Edit.class) ExResourceDto resourceDto, BindingResult bindingResult) throws BusinessException {
        BindingResultHelper.checkAndThrowErrors(bindingResult, resourceDto, ExResourceDto.Edit.class);
        this.resourceService.resourceEdit(resourceDto);
    }
}
