// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model.tree;

import java.util.List;

/**
 * A transfer object that can be nested into a tree by its parent id.
 */
public interface TreeFeatureDto<T, PK> {

    PK getId();

    PK getParentId();

    List<T> getChildren();

    void setChildren(List<T> children);
}
