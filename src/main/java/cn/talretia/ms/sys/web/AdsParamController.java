/*
 * Admin endpoints for system parameters under /ads/param, each delegating to ParamService. Add and
 * edit validate a JSON body with the matching group and turn binding errors into an exception
 * before the service runs. The DTO those service calls return is dropped, so the client gets an
 * empty body.
 */
package cn.talretia.ms.sys.web;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.support.spring.BindingResultHelper;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.sys.common.dto.ParamDto;
import cn.talretia.ms.sys.common.dto.ex.ExParamDto;
import cn.talretia.ms.sys.common.dto.ex.query.ExParamQueryDto;
import cn.talretia.ms.sys.service.ParamService;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotNull;

import org.springframework.data.domain.Pageable;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class AdsParamController extends AdsRestBaseController {

    @Resource
    private ParamService paramService;

    /**
     * Filter and paging both come from request parameters, and the response carries one page of
     * ParamDto rows plus the total count.
     */
    @PostMapping("/ads/param/page")
    public PageDto<ParamDto> paramPage(@ModelAttribute ExParamQueryDto paramQueryDto, Pageable pageable) {
        return paramService.paramPage(paramQueryDto, pageable);
    }

    @PostMapping("/ads/param/add")
    public void paramAdd(
            @RequestBody @SuppressWarnings("BeanProperty") @Validated(ExParamDto.Add.class) ExParamDto paramDto,
            BindingResult bindingResult
    ) throws BusinessException {
        // Because a BindingResult is declared, Spring does not throw on invalid input by itself;
        // this call does, using the Add group's rules.
        BindingResultHelper.checkAndThrowErrors(bindingResult, paramDto, ExParamDto.Add.class);
        paramService.paramAdd(paramDto);
    }

    @PostMapping("/ads/param/editInit")
    public ParamDto paramEditInit(@RequestParam @NotNull Long id) throws BusinessException {
        return paramService.paramEditInit(id);
    }

    @PostMapping("/ads/param/edit")
    public void paramEdit(
            @RequestBody @SuppressWarnings("BeanProperty") @Validated(ExParamDto.Edit.class) ExParamDto paramDto,
            BindingResult bindingResult
    ) throws BusinessException {
        // Checks the Edit group's rules. The service then rejects unknown ids, duplicate codes and
        // missing parents.
        BindingResultHelper.checkAndThrowErrors(bindingResult, paramDto, ExParamDto.Edit.class);
        paramService.paramEdit(paramDto);
    }
}
