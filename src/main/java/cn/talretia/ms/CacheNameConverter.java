/*
 * Turns a cache name string into the matching Cache constant. It searches the SysCache, UaaCache
 * and OssCache values in that order and compares each constant's name() exactly, case included.
 * Because it is a Spring Converter bean, String-to-Cache conversion can reach these constants.
 */
package cn.talretia.ms;

import cn.talretia.common.feature.redis.Cache;
import cn.talretia.ms.oss.common.constant.OssCache;
import cn.talretia.ms.sys.common.constant.SysCache;
import cn.talretia.ms.uaa.common.constant.UaaCache;

import java.util.Arrays;
import java.util.stream.Stream;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * <p>Title: CacheNameConverter</p>
 * <p>Description: 按名称查找缓存定义，未知名称抛出IllegalArgumentException</p>
 */
@Component
public class CacheNameConverter implements Converter<String, Cache> {

    @Override
    public Cache convert(String source) {
        // The first match wins if two enums share a name. A null or unknown source ends in the
        // IllegalArgumentException, e.g. "Unknown cache: null".
        return Stream.of(SysCache.values(), UaaCache.values(), OssCache.values())
                .flatMap(Arrays::stream)
                .filter(cache -> cache.name().equals(source))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown cache: " + source));
    }
}
