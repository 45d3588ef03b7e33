// Stand-in for Minecraft's ClientPacketListener: holds the session's item search trees.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;

public final class class_634 {
    private final SearchTrees searchTrees = new SearchTrees();

    public SearchTrees method_60347() {
        return searchTrees;
    }

    /** The name and tag indexes over the creative search items. */
    public static final class SearchTrees {
        private List<class_1799> byName = List.of();
        private List<class_1799> byTag = List.of();

        public void method_60357(class_7225.class_7874 registries, List<class_1799> items) {
            byName = List.copyOf(items);
        }

        public void method_60355(List<class_1799> items) {
            byTag = List.copyOf(items);
        }

        /** Name search: the id or the name contains the query. */
        public SearchTree method_60372() {
            return new SearchTree(byName, (item, q) -> item.id().contains(q)
                    || item.name().toLowerCase(Locale.ROOT).contains(q));
        }

        /** Tag search: one of the item's tags contains the query. */
        public SearchTree method_60370() {
            return new SearchTree(byTag, (item, q) -> item.tags().stream().anyMatch(t -> t.contains(q)));
        }
    }

    public record SearchTree(List<class_1799> items, BiPredicate<class_1792, String> matches) {
        public List<class_1799> method_4810(String query) {
            List<class_1799> out = new ArrayList<>();
            for (class_1799 stack : items) {
                if (matches.test(stack.method_7909(), query)) out.add(stack);
            }
            return out;
        }
    }
}
