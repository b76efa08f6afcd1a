/*
 * JPQL lookups over resources: menu paths by permit type or granted privileges, menus in tree
 * order, siblings and children for reordering, subtree members by path, URL uniqueness checks and
 * URLs by permit type. Default methods only fix arguments for the general queries, such as
 * PermitType.A. Menu lists are ordered by depth and then sequence, so parents come before their
 * children. The sibling queries treat a null parentId as the root level: r.parentId = null matches
 * nothing, so with null only rows whose parentId is null match, and with 7 only children of 7
 * match.
 */
package cn.talretia.ms.uaa.repository.jpa.dao;

import cn.talretia.common.support.hibernate.persistence.dao.BaseDao;
import cn.talretia.ms.uaa.common.enums.PermitType;
import cn.talretia.ms.uaa.repository.jpa.entity.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Query;

/**
 * Menus form a tree through parentId and path; a null parentId is the root level. Non-menu
 * resources carry no tree data.
 */
public interface ResourceDao extends BaseDao<Resource, Long> {

    /**
     * 无鉴权和特殊鉴权的叶子菜单路径，返回可修改的列表
     */
    default List<String> findNAuthAndSAuthLeafMenuPath() {
        // Merges the N and S permit types into one IN query and copies the result into a new
        // ArrayList that the caller owns and may change.
        return new ArrayList<>(findLeafMenuPathByPermitTypes(List.of(PermitType.N, PermitType.S)));
    }

    /**
     * 指定鉴权类型的叶子菜单路径
     */
    @Query("select r.path from Resource r where r.menu = true and r.leaf = true and r.permitType in (?1)")
    List<String> findLeafMenuPathByPermitTypes(Collection<PermitType> permitTypes);

    /**
     * 拥有指定权限之一的一般鉴权叶子菜单路径
     */
    default List<String> findAAuthLeafMenuPath(List<Long> privilegeIds) {
        // Only menus with permit type A count. A menu linked to several of the given privileges
        // yields its path once.
        return findLeafMenuPathByPrivilegeIds(privilegeIds, PermitType.A);
    }

    /**
     * 指定鉴权类型且关联指定权限之一的叶子菜单路径(去重)
     */
    @Query("select distinct r.path from Resource r, ResourcePrivilege rp where rp.resourceId = r.id and r.menu = true and r.leaf = true and r.permitType = ?2 and rp.privilegeId in (?1)")
    List<String> findLeafMenuPathByPrivilegeIds(Collection<Long> privilegeIds, PermitType permitType);

    /**
     * 查找指定id中的菜单，按层级和顺序排列
     */
    @Query("select r from Resource r where r.menu = true and r.id in (?1) order by r.depth, r.sequence")
    List<Resource> findMenus(Collection<Long> ids);

    /**
     * 查找全部菜单，按层级和顺序排列
     */
    @Query("select r from Resource r where r.menu = true order by r.depth, r.sequence")
    List<Resource> findAllMenuResource();

    /**
     * 根据id查找菜单
     */
    @Query("select r from Resource r where r.id = ?1 and r.menu = true")
    Optional<Resource> findMenuById(Long id);

    /**
     * 同一父节点下顺序在指定顺序之前的菜单(不含excludeId)
     */
    @Query("select r from Resource r where r.menu = true and ((?1 is null and r.parentId is null) or r.parentId = ?1) and r.sequence < ?2 and r.id <> ?3 order by r.sequence")
    List<Resource> findTopSiblingsById(Long parentId, Integer sequence, Long excludeId);

    /**
     * 同一父节点下顺序在指定顺序之后的菜单(不含excludeId)
     */
    @Query("select r from Resource r where r.menu = true and ((?1 is null and r.parentId is null) or r.parentId = ?1) and r.sequence > ?2 and r.id <> ?3 order by r.sequence")
    List<Resource> findBottomSiblingsById(Long parentId, Integer sequence, Long excludeId);

    /**
     * 子菜单的最小顺序，无子菜单时为null
     */
    @Query("select min(r.sequence) from Resource r where r.menu = true and r.parentId = ?1")
    Integer minChildrenSequence(Long parentId);

    /**
     * 子菜单的最大顺序，无子菜单时为null
     */
    @Query("select max(r.sequence) from Resource r where r.menu = true and r.parentId = ?1")
    Integer maxChildrenSequence(Long parentId);

    /**
     * 查找所有下级节点
     */
    default List<Resource> findAllChild(Long id) {
        // The id is turned into a string for the LIKE patterns. With id 5, paths '5/12' and
        // '1/5/12' match, because 5 starts the path or sits between slashes. Paths '1/15/3' and
        // '25/3' do not match, and a path ending in 5 matches neither pattern.
        return findByAncestorId(String.valueOf(id));
    }

    /**
     * 路径中包含指定祖先id的节点(不含该节点本身)
     */
    @Query("select r from Resource r where r.path like concat(?1, '/%') or r.path like concat('%/', ?1, '/%')")
    List<Resource> findByAncestorId(String ancestorId);

    /**
     * 资源路径是否已存在
     */
    @Query("select count(r) > 0 from Resource r where r.url = ?1")
    boolean isUrlExist(String url);

    /**
     * 资源路径是否已被其他资源使用
     */
    @Query("select count(r) > 0 from Resource r where r.url = ?1 and r.id <> ?2")
    boolean isUrlExist(String url, Long excludeId);

    /**
     * 无需鉴权的资源路径
     */
    default List<String> findNoNeedAuthResources() {
        // Only URLs with permit type N that are not null are returned.
        return findUrlsByPermitType(PermitType.N);
    }

    /**
     * 指定鉴权类型的资源路径
     */
    @Query("select r.url from Resource r where r.permitType = ?1 and r.url is not null")
    List<String> findUrlsByPermitType(PermitType permitType);

    /**
     * 需要一般鉴权的资源
     */
    default List<Resource> findNeedAuthResources() {
        // Returns whole entities with permit type A, menus and endpoints alike.
        return findByPermitType(PermitType.A);
    }

    /**
     * 指定鉴权类型的资源
     */
    @Query("select r from Resource r where r.permitType = ?1")
    List<Resource> findByPermitType(PermitType permitType);
}
