/*
 * JPA entity for a resource row in uaa_resource that also implements TreePathDomain, so tree code
 * can read and write its parentId, sequence, depth and path through that interface. Besides the
 * tree fields it carries msClientId, name, url, icon, the menu flag, a PermitType and root and
 * leaf flags. Everything is mapped on the getters, and every field is a wrapper type, so any of
 * them may be null when read.
 */
package cn.talretia.ms.uaa.repository.jpa.entity;

import cn.talretia.common.model.tree.TreePathDomain;
import cn.talretia.common.support.hibernate.persistence.domain.BaseDomain;
import cn.talretia.ms.uaa.common.enums.PermitType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.io.Serial;

import org.hibernate.annotations.GenericGenerator;

/**
 * <p>Description : 资源(菜单或接口).</p>
 * <p>Description : 菜单组成树：path 为祖先节点及自身的id以"/"连接(如 1/5/12)，根节点 depth 为1、parentId 为null；
 * 非菜单资源不保存树信息.</p>
 *
 */
@Entity
@Table(name = "uaa_resource")
@GenericGenerator(name = "ID_GEN")
public class Resource extends BaseDomain<String, Long> implements TreePathDomain<Long> {
    @Serial
    private static final long serialVersionUID = 2963527301248716380L;

    private String msClientId;
    private String name;
    private String url;
    /**
     * Boolean, not boolean: a row may hold null, and code that unboxes getMenu() directly throws
     * NullPointerException on such a row.
     */
    private Boolean menu;
    private PermitType permitType;
    private String icon;
    private Long parentId;
    private Integer sequence;
    /**
     * root and leaf are plain columns that TreePathDomain does not declare; nothing in this class
     * derives them from parentId or from child rows, so code that changes the tree must set them
     * itself.
     */
    private Boolean root;
    private Boolean leaf;
    private Integer depth;
    private String path;

    @Column
    public String getMsClientId() {
        return msClientId;
    }

    public void setMsClientId(String msClientId) {
        this.msClientId = msClientId;
    }

    @Column
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Column
    public Boolean getMenu() {
        return menu;
    }

    public void setMenu(Boolean menu) {
        this.menu = menu;
    }

    /**
     * EnumType.STRING stores the constant's name, so renaming a PermitType constant makes existing
     * rows unreadable, while reordering constants does no harm.
     */
    @Enumerated(EnumType.STRING)
    @Column
    public PermitType getPermitType() {
        return permitType;
    }

    public void setPermitType(PermitType permitType) {
        this.permitType = permitType;
    }

    @Column
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    @Column
    public Long getParentId() {
        return parentId;
    }

    @Override
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    @Override
    @Column
    public Integer getSequence() {
        return sequence;
    }

    @Override
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    @Column
    public Boolean getRoot() {
        return root;
    }

    public void setRoot(Boolean root) {
        this.root = root;
    }

    @Column
    public Boolean getLeaf() {
        return leaf;
    }

    public void setLeaf(Boolean leaf) {
        this.leaf = leaf;
    }

    @Override
    @Column
    public Integer getDepth() {
        return depth;
    }

    @Override
    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    @Override
    @Column
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }
}
