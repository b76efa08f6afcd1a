// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

/**
 * One page of rows and the total row count.
 */
public class PageDto<T> implements Serializable {
    @Serial
    private static final long serialVersionUID = 1L;

    private final List<T> list;

    private final long total;

    public PageDto(List<T> list, long total) {
        this.list = list;
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }
}
