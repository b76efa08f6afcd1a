// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import cn.talretia.common.model.tree.TreeFeatureDto;
import cn.talretia.common.model.tree.TreePathDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tree helpers.
 */
public final class TreeUtilPlus {

    private TreeUtilPlus() {
    }

    /**
     * Nests the nodes under their parents (children in input order) and returns the roots: nodes whose
     * parent is null or not in the list.
     */
    public static <T extends TreeFeatureDto<T, PK>, PK> List<T> initTree(List<T> nodes) {
        Map<PK, T> nodesById = new HashMap<>();
        for (T node : nodes) {
            nodesById.put(node.getId(), node);
        }
        List<T> roots = new ArrayList<>();
        for (T node : nodes) {
            T parent = node.getParentId() == null ? null : nodesById.get(node.getParentId());
            if (parent == null) {
                roots.add(node);
            } else {
                if (parent.getChildren() == null) {
                    parent.setChildren(new ArrayList<>());
                }
                parent.getChildren().add(node);
            }
        }
        return roots;
    }

    public static <PK> PK getParentId(TreePathDomain<PK> node) {
        return node.getParentId();
    }
}
