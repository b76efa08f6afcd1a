// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model.tree;

/**
 * A stored tree node. The path joins the ids of the node's ancestors and its own with "/", e.g. "1/5/12";
 * a root has depth 1.
 */
public interface TreePathDomain<PK> {

    PK getId();

    void setId(PK id);

    PK getParentId();

    void setParentId(PK parentId);

    Integer getDepth();

    void setDepth(Integer depth);

    String getPath();

    void setPath(String path);

    Integer getSequence();

    void setSequence(Integer sequence);
}
