/*
 * Carries a user's uid and enabled flag; enabled is a Boolean wrapper, so null is a third state
 * distinct from true and false.
 */
package cn.talretia.ms.uaa.common.dto;

import cn.talretia.common.model.BaseDto;

public class UserDto extends BaseDto<String, Long> {

    private static final long serialVersionUID = -6554401070177136005L;

    private String uid;

    private Boolean enabled;

    public String getUid() {
        return uid;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
