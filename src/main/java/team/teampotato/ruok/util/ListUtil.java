/*
 * Inserts a second list's elements, in order, at the end or the start of a target list; adding [a,
 * b] to the start of [c] gives [a, b, c].
 */
package team.teampotato.ruok.util;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListUtil {
    public static <T> void addAllToEnd(@NotNull List<T> list, List<T> eList) {
        list.addAll(list.size(), eList);
    }

    public static <T> void addAllToStart(@NotNull List<T> list, List<T> eList) {
        list.addAll(0, eList);
    }
}
