/*
 * Manages resources and their place in a menu tree of at most three levels. It also handles the
 * links between resources and privileges. Reads build flat DTO lists that TreeUtilPlus.initTree
 * turns into nested trees. Adds, edits and drag moves hand the node, its descendants and the
 * affected siblings to the shared treePathStrategy, which recomputes parent, path, depth and
 * sequence; all changed rows are then saved in one transaction. Non-menu resources have every tree
 * field cleared. Privilege links are rebuilt by saveResourcePrivilege after the resource row is
 * saved.
 */
package cn.talretia.ms.uaa.service.impl;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.model.PageDto;
import cn.talretia.common.model.tree.TreePathStrategy;
import cn.talretia.common.utils.CollectionUtilPlus;
import cn.talretia.common.utils.StringUtilPlus;
import cn.talretia.common.utils.TreeUtilPlus;
import cn.talretia.ms.uaa.common.dto.ex.ExResourceDto;
import cn.talretia.ms.uaa.common.dto.ex.query.ExResourceQueryDto;
import cn.talretia.ms.uaa.common.enums.PermitType;
import cn.talretia.ms.uaa.repository.jpa.dao.PrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.dao.ResourceDao;
import cn.talretia.ms.uaa.repository.jpa.dao.ResourcePrivilegeDao;
import cn.talretia.ms.uaa.repository.jpa.dao.querydsl.ResourceQry;
import cn.talretia.ms.uaa.repository.jpa.entity.Resource;
import cn.talretia.ms.uaa.repository.jpa.entity.ResourcePrivilege;
import cn.talretia.ms.uaa.service.ResourceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("resourceService")
public class ResourceServiceImpl implements ResourceService {

    /**
     * Passed to treePathStrategy as the deepest level a menu node may reach.
     */
    private static final Integer MENU_MAX_DEPTH = 3;

    @jakarta.annotation.Resource
    private ResourceDao resourceDao;
    @jakarta.annotation.Resource
    private PrivilegeDao privilegeDao;
    @jakarta.annotation.Resource
    private ResourcePrivilegeDao resourcePrivilegeDao;

    /**
     * One shared instance used by every move, add and edit; it keeps no per-call data here beyond
     * the depth limit.
     */
    private final TreePathStrategy<Resource, Long> treePathStrategy = new TreePathStrategy<>(MENU_MAX_DEPTH);

    /**
     * 根据用户可用权限查询左菜单
     */
    @Override
    public List<ExResourceDto> selfMenu(List<Long> privilegeIdList) throws BusinessException {
        //查询可用菜单路径
        //获取无鉴权资源和特殊鉴权资源路径
        List<String> resourceList = resourceDao.findNAuthAndSAuthLeafMenuPath();
        //如果一般鉴权不为null，获取一般鉴权资源路径
        if (CollectionUtilPlus.Collection.isNotEmpty(privilegeIdList)) {
            // Adds to the list the DAO returned, so that list must be modifiable.
            List<String> authResourceList = resourceDao.findAAuthLeafMenuPath(privilegeIdList);
            resourceList.addAll(authResourceList);
        }
        //如果可用资源为空，抛出异常
        if (CollectionUtilPlus.Collection.isEmpty(resourceList)) {
            // Thrown both when the user has no privileges and no open menus exist, and when the
            // privileges match no leaf menu.
            throw new BusinessException("uaa_error_resource_not_any_auth");
        }

        //获取分割字符串中的数字，组成菜单id
        Set<Long> resourceIdList = resourceList.stream().flatMap(menuPath -> Arrays.stream(StringUtilPlus.split(menuPath, "/"))).map(Long::valueOf).collect(Collectors.toSet());
        //查出各资源并初始化树
        List<Resource> menuList = resourceDao.findMenus(resourceIdList);

        return prepareResourceTree(menuList);
    }

    @Override
    public List<ExResourceDto> resourceTree() {
        List<Resource> resourceList = resourceDao.findAllMenuResource();
        return prepareResourceTree(resourceList);
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void resourceTreeMove(Long dragId, Long dropToId, Boolean siblings, Boolean positionTop) throws BusinessException {
        //1.查出拖动实体和拖动到的实体
        Resource dragNode = resourceDao.findById(dragId).orElseThrow(() -> new BusinessException("uaa_error_resource_not_found"));
        // Both lookups fail with the same error, so the message does not say which id was missing.
        Resource dropToNode = resourceDao.findById(dropToId).orElseThrow(() -> new BusinessException("uaa_error_resource_not_found"));

        //2.如果拖动实体是父节点，找到所有字节点
        List<Resource> dragChildList = new ArrayList<>();
        if (!dragNode.getLeaf()) {
            // A branch drags its whole subtree with it, so descendants must be loaded for
            // treePathStrategy to rewrite their path and depth.
            dragChildList = resourceDao.findAllChild(dragNode.getId());
        }

        //3. 确定新排序以及新父节点
        Resource newParent;
        List<Resource> siblingList;
        Integer position;
        if (siblings) {
            //3.1如果拖动到的是兄弟节点------
            // A root-level target has no parent row: its new parent is the empty Resource.
            newParent = dropToNode.getParentId() == null ? new Resource() : resourceDao.findMenuById(dropToNode.getParentId()).orElseThrow(() -> new BusinessException("uaa_error_resource_parent_not_found"));

            if (positionTop) {
                //3.1.1如果是拖动到兄弟节点之上
                siblingList = resourceDao.findTopSiblingsById(dropToNode.getParentId(), dropToNode.getSequence(), dragNode.getId());
            } else {
                //3.1.2如果是拖动到兄弟节点之下
                siblingList = resourceDao.findBottomSiblingsById(dropToNode.getParentId(), dropToNode.getSequence(), dragNode.getId());
            }
            // For a sibling drop the dragged node takes the target's sequence, and positionTop
            // tells the strategy whether it goes before or after it.
            position = dropToNode.getSequence();
        } else {
            if (dropToNode.getLeaf()) {
                // Only a non-leaf can receive children, so dropping onto a leaf as a child is
                // refused.
                throw new BusinessException("uaa_error_resource_parent_cant_be_leaf");
            }
            //3.2如果拖动实体成为了拖动点的子节点
            newParent = dropToNode;
            // No siblings are shifted when dropping as first or last child: the position is the
            // current min or max child sequence of the target.
            siblingList = new ArrayList<>();
            if (positionTop) {
                //3.2.1如果拖动到第一个子节点
                position = resourceDao.minChildrenSequence(dropToNode.getId());
            } else {
                //3.2.2如果拖动到最后一个子节点
                position = resourceDao.maxChildrenSequence(dropToNode.getId());
            }
        }

        //4.执行修改父节点以及path、depth、sequence等操作
        treePathStrategy.treeMove(dragNode, dragChildList, position, positionTop, newParent, siblingList);
        // Recomputed after the move, since the node may have moved to or from the root level.
        dragNode.setRoot(dragNode.getParentId() == null);

        //5.执行持久化
        resourceDao.save(dragNode);
        // The node, shifted siblings and descendants are saved in one transaction, and a
        // BusinessException rolls back all of them.
        resourceDao.saveAll(siblingList);
        resourceDao.saveAll(dragChildList);
    }

    @Override
    public PageDto<ExResourceDto> resourcePage(ExResourceQueryDto resourceQueryDto, Pageable pageRequest) {
        // The page request is turned into the query's ordering and paging before the query runs.
        Page<Resource> resourceDbs = resourceDao.findAll(ResourceQry.searchResource(resourceQueryDto), ResourceQry.searchResourceOrder(pageRequest));
        List<ExResourceDto> resourceDtoList = resourceDbs.stream().map(resource -> {
            ExResourceDto resourceDto = new ExResourceDto();
            resourceDto.setId(resource.getId());
            resourceDto.setName(resource.getName());
            resourceDto.setUrl(resource.getUrl());
            resourceDto.setMsClientId(resource.getMsClientId());
            resourceDto.setMenu(resource.getMenu());
            resourceDto.setPermitType(resource.getPermitType());
            resourceDto.setSequence(resource.getSequence());

            if (resource.getParentId() != null) {
                // Costs one lookup per row; a parent that no longer exists gives an empty
                // Resource, so the DTO's parent has null id and name.
                Resource parent = resourceDao.findById(resource.getParentId()).orElseGet(Resource::new);
                ExResourceDto parentDto = new ExResourceDto();
                parentDto.setId(parent.getId());
                parentDto.setName(parent.getName());
                resourceDto.setParent(parentDto);
            }

            List<String> privilegeNames = privilegeDao.findNamesByResourceId(resource.getId());
            // Shows all linked privilege names in one string, e.g. "Read / Write".
            resourceDto.setPrivilegeNames(StringUtilPlus.join(privilegeNames, " / "));

            return resourceDto;
        }).collect(Collectors.toList());
        return new PageDto<>(resourceDtoList, resourceDbs.getTotalElements());
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void resourceAdd(ExResourceDto resourceDto) throws BusinessException {
        //资源路径不能重复
        if (resourceDao.isUrlExist(resourceDto.getUrl())) {
            // URLs must be unique across all resources, menu or not.
            throw new BusinessException("uaa_error_resource_path_exists");
        }

        //获取父节点
        Resource parent = getAndCheckResourceParent(resourceDto);

        //初始化新资源
        Resource resource = new Resource();
        resource.setMsClientId(resourceDto.getMsClientId());
        resource.setName(resourceDto.getName());
        resource.setUrl(resourceDto.getUrl());
        resource.setMenu(resourceDto.getMenu());
        resource.setPermitType(resourceDto.getPermitType());

        //如果是菜单操作
        if (resource.getMenu()) {
            //按传入的排序定位
            int position = resourceDto.getSequence() - 1;
            // The DTO sequence counts from 1, so sequence 3 gives position 2; siblings from that
            // position down are loaded so the strategy can shift them to make room.
            List<Resource> siblingList = resourceDao.findBottomSiblingsById(resourceDto.getParentId(), position, 0L);
            treePathStrategy.treeMove(resource, new ArrayList<>(), position, Boolean.FALSE, parent, siblingList);
            // The siblings are saved before the new resource itself.
            resourceDao.saveAll(siblingList);

            resource.setIcon(resourceDto.getIcon());
            resource.setRoot(resource.getParentId() == null);
            // A menu is a leaf only when its URL starts with "/", e.g. "/user/list"; any other URL
            // makes it a branch that can hold children.
            resource.setLeaf(StringUtilPlus.startsWith(resource.getUrl(), "/"));
        } else {
            // Non-menu resources sit outside the tree, so every tree field is cleared.
            resource.setSequence(null);
            resource.setParentId(null);
            resource.setIcon(null);
            resource.setRoot(null);
            resource.setLeaf(null);
            resource.setDepth(null);
            resource.setPath(null);
        }
        // The row is saved before the links are written because saveResourcePrivilege reads
        // resource.getId().
        resourceDao.save(resource);

        //保存资源权限关联
        saveResourcePrivilege(resource, resourceDto.getPrivilegeIdList());
    }

    @Override
    public ExResourceDto resourceEditInit(Long resourceId) throws BusinessException {
        // Fills the edit form, including the privilege ids currently linked to the resource.
        Resource resource = resourceDao.findById(resourceId).orElseThrow(() -> new BusinessException("uaa_error_resource_not_found"));

        ExResourceDto resourceDto = new ExResourceDto();
        resourceDto.setId(resource.getId());
        resourceDto.setMsClientId(resource.getMsClientId());
        resourceDto.setMenu(resource.getMenu());
        resourceDto.setName(resource.getName());
        resourceDto.setIcon(resource.getIcon());
        resourceDto.setUrl(resource.getUrl());
        resourceDto.setParentId(TreeUtilPlus.getParentId(resource));
        resourceDto.setPermitType(resource.getPermitType());
        resourceDto.setSequence(resource.getSequence());

        resourceDto.setPrivilegeIdList(resourcePrivilegeDao.findPrivilegeIds(resource.getId()));

        return resourceDto;
    }

    @Override
    @Transactional(rollbackFor = BusinessException.class)
    public void resourceEdit(ExResourceDto resourceDto) throws BusinessException {
        //资源路径不能重复
        if (resourceDao.isUrlExist(resourceDto.getUrl(), resourceDto.getId())) {
            // The duplicate check leaves out the resource's own id, so keeping its URL unchanged
            // is allowed.
            throw new BusinessException("uaa_error_resource_path_exists");
        }

        //检查父节点
        Resource parent = getAndCheckResourceParent(resourceDto);

        //查询资源
        Resource resource = resourceDao.findById(resourceDto.getId()).orElseThrow(() -> new BusinessException("uaa_error_resource_not_found"));

        //更新信息
        resource.setMsClientId(resourceDto.getMsClientId());
        resource.setName(resourceDto.getName());
        resource.setUrl(resourceDto.getUrl());
        resource.setMenu(resourceDto.getMenu());
        resource.setPermitType(resourceDto.getPermitType());

        if (resource.getMenu()) {
            //获取所有子节点
            List<Resource> childList = resourceDao.findAllChild(resource.getId());

            //按传入的排序定位
            int position = resourceDto.getSequence() - 1;
            // The resource's own id is left out of the sibling list so it is not shifted along
            // with them.
            List<Resource> siblingList = resourceDao.findBottomSiblingsById(resourceDto.getParentId(), position, resource.getId());
            // The existing subtree moves with the node, so an edit can also reparent a whole
            // branch.
            treePathStrategy.treeMove(resource, childList, position, Boolean.FALSE, parent, siblingList);
            resourceDao.saveAll(siblingList);
            resourceDao.saveAll(childList);

            resource.setIcon(resourceDto.getIcon());
            resource.setRoot(resource.getParentId() == null);
            resource.setLeaf(StringUtilPlus.startsWith(resource.getUrl(), "/"));
        } else {
            resource.setSequence(null);
            resource.setParentId(null);
            resource.setIcon(null);
            resource.setRoot(null);
            resource.setLeaf(null);
            resource.setDepth(null);
            resource.setPath(null);
        }
        resourceDao.save(resource);

        //更新资源权限关联
        List<ResourcePrivilege> oldPrivilegeList = resourcePrivilegeDao.findByResourceId(resource.getId());
        // Links are replaced, not merged: all old rows are deleted, then the new ones are created.
        resourcePrivilegeDao.deleteAll(oldPrivilegeList);
        saveResourcePrivilege(resource, resourceDto.getPrivilegeIdList());
    }

    /**
     * 组装资源树
     */
    private List<ExResourceDto> prepareResourceTree(List<Resource> resourceList) {
        // Only display fields and parentId are copied; initTree nests the flat list by parentId.
        List<ExResourceDto> resourceDtoList = resourceList.stream().map(resource -> {
            ExResourceDto dto = new ExResourceDto();
            dto.setId(resource.getId());
            dto.setUrl(resource.getUrl());
            dto.setIcon(resource.getIcon());
            dto.setName(resource.getName());
            dto.setParentId(resource.getParentId());
            return dto;
        }).collect(Collectors.toList());
        // Used by both selfMenu and resourceTree, so both return the same DTO tree shape.
        return TreeUtilPlus.initTree(resourceDtoList);
    }

    /**
     * 保存资源权限关联信息
     */
    private void saveResourcePrivilege(Resource resource, List<Long> privilegeIdList) throws BusinessException {
        //如果是菜单但不是叶子节点则不需判断权限。
        if (!resource.getMenu() || resource.getLeaf()) {
            //如果权限校验为一般鉴权则需要判断权限,自动创建关联信息
            if (resource.getPermitType() == PermitType.A) {
                // Links are needed only for non-menu resources and leaf menus; the ||
                // short-circuits, so getLeaf, which is null for non-menus, is read only for menus.
                if (CollectionUtilPlus.Collection.isEmpty(privilegeIdList)) {
                    // A PermitType.A resource must have at least one privilege, otherwise no one
                    // could reach it. The exception rolls back the save done by the caller.
                    throw new BusinessException("uaa_error_resource_need_auth");
                } else {
                    List<ResourcePrivilege> newPrivilegeList = privilegeIdList.stream().map(privilegeId -> {
                        ResourcePrivilege resourcePrivilege = new ResourcePrivilege();
                        resourcePrivilege.setResourceId(resource.getId());
                        resourcePrivilege.setPrivilegeId(privilegeId);
                        return resourcePrivilege;
                    }).collect(Collectors.toList());
                    // For any other permit type, privilegeIdList is ignored and no links are
                    // stored.
                    resourcePrivilegeDao.saveAll(newPrivilegeList);
                }
            }
        }
        //其余情况不需要建立权限关联关系
    }

    /**
     * 获取资源的父节点，并检查父节点不是叶子节点
     */
    private Resource getAndCheckResourceParent(ExResourceDto resourceDto) throws BusinessException {
        // With no parentId the empty Resource stands for the root, and treePathStrategy receives
        // it as the new parent.
        Resource parent = new Resource();
        if (resourceDto.getParentId() != null) {
            parent = resourceDao.findMenuById(resourceDto.getParentId()).orElseThrow(() -> new BusinessException("uaa_error_resource_parent_not_found"));

            // The parent is looked up with findMenuById and must not be a leaf.
            if (parent.getLeaf()) {
                throw new BusinessException("uaa_error_resource_parent_cant_be_leaf");
            }
        }
        return parent;
    }
}
