/*
 * Transfer shape of a resource, either a menu or an endpoint, with its owning client id, name,
 * URL, permit type, icon, parent and sequence. The id type is left generic as PK, and parentId
 * uses the same type, so a DTO and its parent reference agree. All fields are boxed and may be
 * null.
 */
package cn.talretia.ms.uaa.common.dto;

import cn.talretia.common.model.BaseDto;
import cn.talretia.ms.uaa.common.enums.PermitType;

import java.io.Serial;

/**
 * 资源(菜单或接口)
 */
public class ResourceDto<PK> extends BaseDto<String, PK> {

    @Serial
    private static final long serialVersionUID = 6096415872286614133L;

    private String msClientId;

    private String name;

    private String url;

    /**
     * Mirrors the flag that ResourceDao filters on with menu = true.
     */
    private Boolean menu;

    /**
     * ResourceDao distinguishes PermitType N, S and A when choosing which paths and URLs to
     * return.
     */
    private PermitType permitType;

    private String icon;

    private PK parentId;

    private Integer sequence;

    public String getMsClientId() {
        return msClientId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getMenu() {
        return menu;
    }

    public PermitType getPermitType() {
        return permitType;
    }

    public String getIcon() {
        return icon;
    }

    public PK getParentId() {
        return parentId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setMsClientId(String msClientId) {
        this.msClientId = msClientId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMenu(Boolean menu) {
        this.menu = menu;
    }

    public void setPermitType(PermitType permitType) {
        this.permitType = permitType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParentId(PK parentId) {
        this.parentId = parentId;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
