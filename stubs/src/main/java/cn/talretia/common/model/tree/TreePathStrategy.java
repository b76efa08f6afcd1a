// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model.tree;

import cn.talretia.common.exception.BusinessException;
import cn.talretia.common.support.NumberGenHelper;

import java.util.List;

/**
 * Moves a node within a path-encoded tree: parent, depth, path and sequence of the node, the sequences of
 * the siblings around it, and the paths and depths of its descendants.
 */
public class TreePathStrategy<T extends TreePathDomain<PK>, PK> {

    private static final String SEPARATOR = "/";

    private final int maxDepth;

    public TreePathStrategy(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    /**
     * @param node        the node to move; gets a snowflake id when it has none
     * @param children    all descendants of the node
     * @param position    sequence the move is placed around (null = 0)
     * @param positionTop true: siblings shift by -1 and the node takes position - 1; else +1 and position + 1
     * @param newParent   the new parent; null or without id = root level
     * @param siblings    the nodes that shift to make room
     */
    @SuppressWarnings("unchecked")
    public void treeMove(T node, List<T> children, Integer position, Boolean positionTop, T newParent, List<T> siblings) throws BusinessException {
        if (node.getId() == null) {
            node.setId((PK) Long.valueOf(NumberGenHelper.nextId()));
        }
        boolean rootLevel = newParent == null || newParent.getId() == null;
        String oldPath = node.getPath();
        Integer oldDepth = node.getDepth();
        if (!rootLevel && oldPath != null && (newParent.getPath() + SEPARATOR).startsWith(oldPath + SEPARATOR)) {
            throw new BusinessException("common_error_tree_move_into_itself");
        }
        int depth = rootLevel ? 1 : newParent.getDepth() + 1;
        String path = rootLevel ? String.valueOf(node.getId()) : newParent.getPath() + SEPARATOR + node.getId();

        int deepest = depth;
        if (oldPath != null && oldDepth != null) {
            for (T child : children) {
                deepest = Math.max(deepest, child.getDepth() - oldDepth + depth);
            }
        }
        if (deepest > maxDepth) {
            throw new BusinessException("common_error_tree_max_depth");
        }

        boolean top = Boolean.TRUE.equals(positionTop);
        int base = position == null ? 0 : position;
        for (T sibling : siblings) {
            int sequence = sibling.getSequence() == null ? 0 : sibling.getSequence();
            sibling.setSequence(top ? sequence - 1 : sequence + 1);
        }
        node.setSequence(top ? base - 1 : base + 1);
        node.setParentId(rootLevel ? null : newParent.getId());
        node.setDepth(depth);
        node.setPath(path);

        if (oldPath != null && oldDepth != null) {
            for (T child : children) {
                child.setPath(path + child.getPath().substring(oldPath.length()));
                child.setDepth(child.getDepth() - oldDepth + depth);
            }
        }
    }
}
