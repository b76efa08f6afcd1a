// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support;

import cn.talretia.common.model.SnowflakeId;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.springframework.stereotype.Component;

/**
 * Snowflake ids: 41 bits of milliseconds since 2020-01-01T00:00:00Z, 10 worker bits, 12 sequence bits.
 */
@Component
public class NumberGenHelper {

    private static final long EPOCH = 1577836800000L;

    private static final int WORKER_BITS = 10;

    private static final int SEQUENCE_BITS = 12;

    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;

    private static final long MAX_WORKER = (1L << WORKER_BITS) - 1;

    private static final long WORKER_ID = 1L;

    private static long lastTimestamp = -1L;

    private static long sequence = 0L;

    /**
     * The next id; ids increase strictly, also when the clock steps back.
     */
    public static synchronized long nextId() {
        long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp);
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & MAX_SEQUENCE;
            if (sequence == 0) {
                while (timestamp <= lastTimestamp) {
                    Thread.onSpinWait();
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (WORKER_ID << SEQUENCE_BITS) | sequence;
    }

    /**
     * Splits an id into its parts; throws NumberFormatException when it is not a number.
     */
    public SnowflakeId snowflakeIdDecrypt(String id) {
        long value = Long.parseLong(id.trim());
        long timestamp = (value >>> (WORKER_BITS + SEQUENCE_BITS)) + EPOCH;
        SnowflakeId snowflakeId = new SnowflakeId();
        snowflakeId.setId(value);
        snowflakeId.setTimestamp(timestamp);
        snowflakeId.setTime(LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault()));
        snowflakeId.setWorkerId((value >>> SEQUENCE_BITS) & MAX_WORKER);
        snowflakeId.setSequence(value & MAX_SEQUENCE);
        return snowflakeId;
    }
}
