/*
 * Spring service behind RoleService that manages roles, their privilege links (RolePrivilege rows)
 * and user assignments (UserRole rows) through four DAOs. Write methods run in transactions that
 * also roll back on BusinessException, so a check that fails part-way leaves no role, link or
 * assignment half saved. Ids from callers pass through checkRoleIds or saveRolePrivilege, which
 * treat a null or empty list as nothing to do and reject any id not found in the database.
 * roleEdit rewrites a role's privilege links wholesale: it deletes them, flushes, then inserts
 * them again.
 */
package cn.talretia.ms.uaa.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.ms.uaa.common.dto.RoleDto;
import cn.talretia.ms.uaa.common.dto.ex.ExRoleDto;
import cn.talretia.ms.uaa.common.dto.ex.query.ExRoleQueryDto;
import cn.talretia.ms.uaa.repository.jpa.dao.PrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.dao.RoleDao;
import cn.talretia.ms.uaa.repository.jpa.dao.RolePrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.dao.UserRoleDao;
import cn.talretia.ms.uaa.repository.jpa.dao.querydsl.RoleQry;
import cn.talretia.ms.uaa.repository.jpa.entity.Role;
import cn.talretia.ms.uaa.repository.jpa.entity.RolePrivilege;
import cn.talretia.ms.uaa.repository.jpa.entity.UserRole;
import cn.talretia.ms.uaa.service.RoleService;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("roleService")
public class RoleServiceImpl implements RoleService {

    @Resource
    private RoleDao roleDao;
    @Resource
    private PrivilegeDao privilegeDao;
    @Resource
    private RolePrivilegeDao rolePrivilegeDao;
    @Resource
    private UserRoleDao userRoleDao;

    @Override
    public List<RoleDto> roleList() {
        return roleDao.findAll(Sort.by("id")).stream().map(role -> {
            RoleDto roleDto = new RoleDto();
            roleDto.setId(role.getId());
            roleDto.setCode(role.getCode());
            roleDto.setName(role.getName());
            return roleDto;
        }).toList();
    }

    @Override
    public PageDto<ExRoleDto> rolePage(ExRoleQueryDto roleQueryDto, Pageable pageable) {
        // Without a requested sort, pages are ordered by id so they do not overlap.
        Pageable pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), pageable.getSortOr(Sort.by("id")));
        Page<Role> roleDbs = roleDao.findAll(RoleQry.searchRole(roleQueryDto), pageRequest);
        List<ExRoleDto> roleDtoList = roleDbs.stream().map(role -> {
            ExRoleDto roleDto = new ExRoleDto();
            roleDto.setId(role.getId());
            roleDto.setCode(role.getCode());
            roleDto.setName(role.getName());
            roleDto.setCreateTime(role.getCreateTime());
            // Makes one privilegeDao.findNamesByRoleId call per role on the page and joins the
            // names with " / "; e.g. privileges named Read and Write give "Read / Write".
            roleDto.setPrivilegeNames(StringUtilPlus.join(privilegeDao.findNamesByRoleId(role.getId()), " / "));
            return roleDto;
        }).toList();
        // getTotalElements counts every matching role, not only the roles on this page, so the
        // caller can size its pager.
        return new PageDto<>(roleDtoList, roleDbs.getTotalElements());
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void roleAdd(ExRoleDto roleDto) throws BusinessException {
        //角色代码不能重复
        if (roleDao.isCodeExists(roleDto.getCode())) {
            throw new BusinessException("uaa_error_role_code_exists");
        }
        Role role = new Role();
        role.setCode(roleDto.getCode());
        role.setName(roleDto.getName());
        // The role is saved first because role.getId() is read for the links only after this call.
        roleDao.save(role);

        // A missing privilege id throws here after the role row was saved; rollbackFor undoes that
        // insert as well.
        saveRolePrivilege(role.getId(), roleDto.getPrivilegeIdList());
    }

    @Override
    public ExRoleDto roleEditInit(Long roleId) throws BusinessException {
        Role role = roleDao.findById(roleId).orElseThrow(() -> new BusinessException("uaa_error_role_not_found"));
        ExRoleDto roleDto = new ExRoleDto();
        roleDto.setId(role.getId());
        roleDto.setCode(role.getCode());
        roleDto.setName(role.getName());
        roleDto.setPrivilegeIdList(rolePrivilegeDao.findPrivilegeIdList(role.getId()));
        return roleDto;
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void roleEdit(ExRoleDto roleDto) throws BusinessException {
        // The code check runs before the lookup, so an unknown role id whose code clashes reports
        // code-exists rather than not-found; the role's own id is passed along with the code.
        if (roleDao.isCodeExists(roleDto.getCode(), roleDto.getId())) {
            throw new BusinessException("uaa_error_role_code_exists");
        }
        Role role = roleDao.findById(roleDto.getId()).orElseThrow(() -> new BusinessException("uaa_error_role_not_found"));
        role.setCode(roleDto.getCode());
        role.setName(roleDto.getName());
        roleDao.save(role);

        //替换角色权限关联
        rolePrivilegeDao.deleteAll(rolePrivilegeDao.findByRoleId(role.getId()));
        // Pushes the deletes to the database before saveRolePrivilege adds rows with the same
        // (roleId, privilegeId) keys; Hibernate otherwise runs queued inserts before deletes at
        // flush, and re-adding a kept pair would collide with the row still there.
        rolePrivilegeDao.flush();
        // Pairs that stay the same are removed and inserted again rather than kept; a null or
        // empty list leaves the role with no privileges.
        saveRolePrivilege(role.getId(), roleDto.getPrivilegeIdList());
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void roleDelete(Long roleId) throws BusinessException {
        Role role = roleDao.findById(roleId).orElseThrow(() -> new BusinessException("uaa_error_role_not_found"));
        // Links go before the role row itself, so no RolePrivilege or UserRole row is left
        // pointing at a deleted role id.
        rolePrivilegeDao.deleteAll(rolePrivilegeDao.findByRoleId(role.getId()));

        // Example.of matches on the probe's non-null properties, and roleId is the only one this
        // code sets.
        UserRole userRoleProbe = new UserRole();
        userRoleProbe.setRoleId(role.getId());
        userRoleDao.deleteAll(userRoleDao.findAll(Example.of(userRoleProbe)));

        roleDao.delete(role);
    }

    @Override
    public List<String> findNamesByUserId(Long userId) {
        return roleDao.findNamesByUserId(userId);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void addUserRoles(Long userId, List<Long> roleIdList) throws BusinessException {
        // checkRoleIds checks the whole list before any insert, so one unknown id aborts the call
        // with nothing added; e.g. user 7 holding role 3 and asked for [3, 4] gains only the row
        // for role 4.
        for (Long roleId : checkRoleIds(roleIdList)) {
            if (!userRoleDao.existsByUserIdAndRoleId(userId, roleId)) {
                UserRole userRole = new UserRole();
                userRole.setUserId(userId);
                userRole.setRoleId(roleId);
                userRoleDao.save(userRole);
            }
        }
    }

    @Override
    public List<Long> getUserRoleIds(Long userId) {
        return userRoleDao.findRoleIdListByUserId(userId);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void updateUserRoles(Long userId, List<Long> roleIdList) throws BusinessException {
        // Checking comes before the delete, so a bad id leaves the user's current roles untouched;
        // a null or empty list deletes them all and adds none.
        List<Long> roleIds = checkRoleIds(roleIdList);
        // Every current row is deleted, even for roles the user keeps, and each kept role comes
        // back as a new row.
        userRoleDao.deleteAll(userRoleDao.findByUserId(userId));
        for (Long roleId : roleIds) {
            UserRole userRole = new UserRole();
            userRole.setUserId(userId);
            userRole.setRoleId(roleId);
            userRoleDao.save(userRole);
        }
    }

    /**
     * 去重并检查角色都存在，null视为空
     */
    private List<Long> checkRoleIds(List<Long> roleIdList) throws BusinessException {
        if (CollectionUtilPlus.Collection.isEmpty(roleIdList)) {
            return List.of();
        }
        // The size check compares against this list; e.g. for [3, 5] where role 5 does not exist,
        // findAllById returns one role, 1 differs from 2, and the call throws.
        List<Long> roleIds = CollectionUtilPlus.Collection.removeRepeat(roleIdList);
        if (roleDao.findAllById(roleIds).size() != roleIds.size()) {
            throw new BusinessException("uaa_error_role_not_found");
        }
        return roleIds;
    }

    /**
     * 保存角色权限关联，权限须都存在
     */
    private void saveRolePrivilege(Long roleId, List<Long> privilegeIdList) throws BusinessException {
        // Nothing is saved for a null or empty list, which in roleEdit leaves the role without
        // privileges after its delete step.
        if (CollectionUtilPlus.Collection.isEmpty(privilegeIdList)) {
            return;
        }
        List<Long> privilegeIds = CollectionUtilPlus.Collection.removeRepeat(privilegeIdList);
        // Same existence check as checkRoleIds: one missing privilege makes the found count
        // smaller than privilegeIds.size(), and the throw comes before any link is saved.
        if (privilegeDao.findAllById(privilegeIds).size() != privilegeIds.size()) {
            throw new BusinessException("uaa_error_privilege_not_found");
        }
        List<RolePrivilege> rolePrivilegeList = privilegeIds.stream().map(privilegeId -> {
            RolePrivilege rolePrivilege = new RolePrivilege();
            rolePrivilege.setRoleId(roleId);
            rolePrivilege.setPrivilegeId(privilegeId);
            return rolePrivilege;
        }).toList();
        rolePrivilegeDao.saveAll(rolePrivilegeList);
    }
}
