// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.hibernate.persistence.domain;

import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import java.io.Serial;
import java.io.Serializable;

/**
 * Entity root holding the id (property access). getId is its only getter.
 */
@MappedSuperclass
public abstract class BaseIdDomain<PK extends Serializable> implements Serializable {
    @Serial
    private static final long serialVersionUID = 1L;

    private PK id;

    @Id
    @SnowflakeGenerated
    public PK getId() {
        return id;
    }

    public void setId(PK id) {
        this.id = id;
    }
}
