/*
 * Declares resource operations: a menu built from a list of privilege ids, the full resource tree
 * and moving nodes within it, paged search, and add, load-for-edit and edit. Every method except
 * resourceTree and resourcePage declares BusinessException.
 */
package cn.talretia.ms.uaa.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.ms.uaa.common.dto.ex.ExResourceDto;
import cn.talretia.ms.uaa.common.dto.ex.query.ExResourceQueryDto;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface ResourceService {

    List<ExResourceDto> selfMenu(List<Long> privilegeIdList) throws BusinessException;

    List<ExResourceDto> resourceTree();

    /**
     * Moves dragId beside dropToId when siblings is true, else into it; positionTop picks above or
     * below, first or last.
     */
    void resourceTreeMove(Long dragId, Long dropToId, Boolean siblings, Boolean positionTop) throws BusinessException;

    PageDto<ExResourceDto> resourcePage(ExResourceQueryDto queryDto, Pageable pageable);

    void resourceAdd(ExResourceDto resourceDto) throws BusinessException;

    ExResourceDto resourceEditInit(Long id) throws BusinessException;

    void resourceEdit(ExResourceDto resourceDto) throws BusinessException;
}
