// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * Null-safe collection and map checks.
 */
public final class CollectionUtilPlus {

    private CollectionUtilPlus() {
    }

    public static final class Collection {

        private Collection() {
        }

        public static boolean isEmpty(java.util.Collection<?> collection) {
            return CollectionUtils.isEmpty(collection);
        }

        public static boolean isNotEmpty(java.util.Collection<?> collection) {
            return !CollectionUtils.isEmpty(collection);
        }

        /**
         * The list without repeated elements, first occurrences in order; null stays null.
         */
        public static <T> List<T> removeRepeat(List<T> list) {
            return list == null ? null : new ArrayList<>(new LinkedHashSet<>(list));
        }
    }

    public static final class Map {

        private Map() {
        }

        public static boolean isNotEmpty(java.util.Map<?, ?> map) {
            return !CollectionUtils.isEmpty(map);
        }
    }
}
