// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.model;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * The parts of a snowflake id.
 */
public class SnowflakeId implements Serializable {
    @Serial
    private static final long serialVersionUID = 1L;

    private long id;

    /**
     * Epoch milliseconds when the id was made.
     */
    private long timestamp;

    private LocalDateTime time;

    private long workerId;

    private long sequence;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public LocalDateTime getTime() {
        return time;
    }

    public void setTime(LocalDateTime time) {
        this.time = time;
    }

    public long getWorkerId() {
        return workerId;
    }

    public void setWorkerId(long workerId) {
        this.workerId = workerId;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
}
