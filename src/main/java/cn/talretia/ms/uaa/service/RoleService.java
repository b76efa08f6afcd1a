/*
 * Service contract for role maintenance and user-role assignment, implemented by RoleServiceImpl.
 * Edit screens call roleEditInit to load a role with its privilege ids before roleEdit saves the
 * changes. The write methods report unknown roles, unknown privileges or a duplicate code through
 * BusinessException.
 */
package cn.talretia.ms.uaa.service;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.ms.uaa.common.dto.RoleDto;
import cn.talretia.ms.uaa.common.dto.ex.ExRoleDto;
import cn.talretia.ms.uaa.common.dto.ex.query.ExRoleQueryDto;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface RoleService {

    List<RoleDto> roleList();

    /**
     * Returns one page of roles matching the query together with the total match count, each row
     * carrying its privilege names joined into one string.
     */
    PageDto<ExRoleDto> rolePage(ExRoleQueryDto roleQueryDto, Pageable pageable);

    void roleAdd(ExRoleDto roleDto) throws BusinessException;

    ExRoleDto roleEditInit(Long roleId) throws BusinessException;

    void roleEdit(ExRoleDto roleDto) throws BusinessException;

    /**
     * Also removes the role's privilege links and user links.
     */
    void roleDelete(Long roleId) throws BusinessException;

    List<String> findNamesByUserId(Long userId);

    /**
     * Adds the roles the user does not hold yet; the ones already held are kept.
     */
    void addUserRoles(Long userId, List<Long> roleIdList) throws BusinessException;

    List<Long> getUserRoleIds(Long userId);

    /**
     * Replaces all roles of the user with the given ones.
     */
    void updateUserRoles(Long userId, List<Long> roleIdList) throws BusinessException;
}
