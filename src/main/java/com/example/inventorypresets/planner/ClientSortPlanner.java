package com.example.inventorypresets.planner;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Client-side arrangement using only left-click {@code pickup}s (plus optional drops). Builds a
 * {@link MovePlan} that places each target's item+count into its slot.
 *
 * <p>Design: assign "what stack ends at which slot" (exact matches before same-type matches, priority
 * targets first, preferring a source whose count is closest to the want), then execute the resulting
 * permutation as single-cursor pickup chains. The {@code filled}/{@code missing} values of the plan are
 * predictions from this simulation.
 */
public final class ClientSortPlanner {
    private ClientSortPlanner() {}

    /**
     * Plans twice (with and without pre-merging partial stacks) and picks the better plan by:
     * 1. fewer missing targets;
     * 2. fewer items thrown by drops; then
     * 3. fewer targets off-target (wrong item OR count);
     * 4. smaller total count deviation;
     * 5. fewer clicks.
     * Ties go to the merged plan.
     */
    public static MovePlan plan(PlanRequest request) {
        Candidate merged = planCandidate(request, true);
        Candidate inPlace = planCandidate(request, false);
        return pick(merged, inPlace);
    }

    private record Candidate(MovePlan plan, long thrown, int slotsOff, long deviation) {}

    private static MovePlan pick(Candidate a, Candidate b) {
        int c = Integer.compare(a.plan().missing(), b.plan().missing());
        if (c == 0) c = Long.compare(a.thrown(), b.thrown());
        if (c == 0) c = Integer.compare(a.slotsOff(), b.slotsOff());
        if (c == 0) c = Long.compare(a.deviation(), b.deviation());
        if (c == 0) c = Integer.compare(a.plan().clicks().size(), b.plan().clicks().size());
        return c <= 0 ? a.plan() : b.plan();
    }

    private static Candidate planCandidate(PlanRequest request, boolean collect) {
        Map<Integer, TargetSpec> targetByIndex = new HashMap<>();
        for (TargetSpec t : request.targets()) targetByIndex.put(t.menuIndex(), t);

        // Scope: every listed slot except special slots that no target references.
        Map<Integer, PlanSlot> byIndex = new HashMap<>();
        for (PlanSlot s : request.slots()) {
            if (s.kind() == SlotKind.SPECIAL && !targetByIndex.containsKey(s.menuIndex())) {
                continue; // unreferenced special slots are left alone
            }
            byIndex.put(s.menuIndex(), s);
        }
        SortedSet<Integer> indices = new TreeSet<>(byIndex.keySet());
        indices.addAll(targetByIndex.keySet());

        int n = indices.size();
        int[] menuIdx = new int[n];
        StackId[] want = new StackId[n];
        int[] wantCount = new int[n];
        StackId[] curId = new StackId[n];
        int[] curCount = new int[n];
        SlotKind[] kind = new SlotKind[n];
        boolean[] priority = new boolean[n];
        boolean[] isTarget = new boolean[n];
        int scopeIdx = 0;
        for (int index : indices) {
            menuIdx[scopeIdx++] = index;
            TargetSpec t = targetByIndex.get(index);
            if (t != null) {
                isTarget[scopeIdx - 1] = true;
                want[scopeIdx - 1] = t.wantId();
                wantCount[scopeIdx - 1] = t.wantCount();
                priority[scopeIdx - 1] = t.priority();
            }
            PlanSlot s = byIndex.get(index);
            if (s != null && !s.isEmpty()) {
                curId[scopeIdx - 1] = s.id();
                curCount[scopeIdx - 1] = s.count();
                kind[scopeIdx - 1] = s.kind();
            } else {
                curId[scopeIdx - 1] = null;
                curCount[scopeIdx - 1] = 0;
                kind[scopeIdx - 1] = s == null ? SlotKind.GENERAL : s.kind();
            }
        }

        List<String> warnings = new ArrayList<>();
        List<SlotClick> clicks = new ArrayList<>();

        // Only the merged candidate pre-merges partial stacks of wanted item types.
        if (collect) {
            Set<String> wantedTypes = new HashSet<>();
            for (StackId w : want) if (w != null) wantedTypes.add(w.itemId());
            collectPartials(n, menuIdx, curId, curCount, wantedTypes, clicks);
        }

        int[] srcForDst = assign(n, want, wantCount, curId, curCount, kind, priority, isTarget, warnings);

        executeChains(n, menuIdx, srcForDst, curId, curCount, kind, clicks);

        // Throw away whatever a target slot still holds when it is not the wanted item type (or when
        // the target wants the slot empty).
        int vacated = 0;
        long thrown = 0;
        if (request.dropUnreferenced()) {
            for (int i = 0; i < n; i++) {
                if (isTarget[i] && curId[i] != null && (want[i] == null || !curId[i].sameType(want[i]))) {
                    clicks.add(SlotClick.dropAt(menuIdx[i]));
                    thrown += curCount[i];
                    curId[i] = null;
                    curCount[i] = 0;
                    vacated++;
                }
            }
        }

        // Predictions against the final simulated state.
        int filled = 0;
        int missing = 0;
        int slotsOff = 0;
        long deviation = 0;
        for (int i = 0; i < n; i++) {
            if (want[i] == null) continue;
            if (curId[i] != null && curId[i].sameType(want[i])) {
                filled++;
                if (curCount[i] != wantCount[i]) {
                    slotsOff++;
                    deviation += Math.abs(curCount[i] - wantCount[i]);
                }
            } else {
                missing++;
                slotsOff++;
                deviation += wantCount[i];
            }
        }
        MovePlan plan = new MovePlan(
                List.copyOf(clicks), List.copyOf(warnings), filled, missing, vacated);
        return new Candidate(plan, thrown, slotsOff, deviation);
    }

    /**
     * Decide {@code srcForDst}: destination slot {@code p} must finish holding the stack that starts at
     * source slot {@code srcForDst[p]}. Four passes: priority targets first (exact, then same type),
     * then the other targets the same way; then targets that want empty take an empty source; then
     * unassigned slots stay home; then leftover stacks get a free destination; then the remaining
     * sources are paired with the remaining destinations.
     */
    private static int[] assign(
            int n,
            StackId[] want,
            int[] wantCount,
            StackId[] curId,
            int[] curCount,
            SlotKind[] kind,
            boolean[] priority,
            boolean[] isTarget,
            List<String> warnings) {

        int[] srcForDst = new int[n];
        boolean[] dstAssigned = new boolean[n];
        boolean[] srcUsed = new boolean[n];

        for (int pass = 0; pass < 4; pass++) {
            final boolean priorityRound = pass < 2;
            final boolean exact = (pass == 0 || pass == 2);
            for (int p = 0; p < n; p++) { // source already matching its own target with the right count
                if (priority[p] != priorityRound || dstAssigned[p] || srcUsed[p]) continue;
                if (want[p] == null || curId[p] == null || curCount[p] != wantCount[p]) continue;
                if (exact ? curId[p].exactlyMatches(want[p]) : curId[p].sameType(want[p])) {
                    srcForDst[p] = p;
                    dstAssigned[p] = true;
                    srcUsed[p] = true;
                }
            }
            for (int p = 0; p < n; p++) { // each unassigned target finds a free matching source
                if (priority[p] != priorityRound || dstAssigned[p] || want[p] == null) continue;
                int best = -1;
                boolean bestSteals = false;
                for (int s = 0; s < n; s++) {
                    if (srcUsed[s] || curId[s] == null) continue;
                    if (!(exact ? curId[s].exactlyMatches(want[p]) : curId[s].sameType(want[p]))) continue;
                    // A same-type fallback for a priority target prefers sources that no still-pending
                    // non-priority target needs exactly; such a source is only taken if nothing else fits.
                    boolean steals = !exact && priorityRound && exactNeededByMain(s, n, want, curId, priority, dstAssigned);
                    if (best < 0
                            || (!steals && bestSteals)
                            || (steals == bestSteals
                                    && (better(curCount[s], curCount[best], wantCount[p])
                                            || (s == p && curCount[s] == curCount[best])))) {
                        best = s;
                        bestSteals = steals;
                    }
                }
                if (best >= 0) {
                    srcForDst[p] = best;
                    dstAssigned[p] = true;
                    srcUsed[best] = true;
                }
            }
        }

        // Targets that want the slot empty take an empty source: their own slot if it is free and
        // empty, otherwise the first unused empty source.
        for (int p = 0; p < n; p++) {
            if (dstAssigned[p] || !isTarget[p] || want[p] != null) continue;
            if (!srcUsed[p] && curId[p] == null) {
                srcForDst[p] = p;
                dstAssigned[p] = true;
                srcUsed[p] = true;
                continue;
            }
            for (int s = 0; s < n; s++) {
                if (!srcUsed[s] && curId[s] == null) {
                    srcForDst[p] = s;
                    dstAssigned[p] = true;
                    srcUsed[s] = true;
                    break;
                }
            }
        }

        // Unassigned slots whose own stack is still unused stay home.
        for (int p = 0; p < n; p++) {
            if (!dstAssigned[p] && !srcUsed[p]) {
                srcForDst[p] = p;
                dstAssigned[p] = true;
                srcUsed[p] = true;
            }
        }

        // Relocate leftover stacks into a free destination, preferring general storage.
        for (int s = 0; s < n; s++) {
            if (!srcUsed[s] && curId[s] != null) {
                int home = -1;
                for (int p = 0; p < n; p++) {
                    if (!dstAssigned[p] && kind[p] == SlotKind.GENERAL) {
                        home = p;
                        break;
                    }
                }
                if (home < 0) {
                    for (int p = 0; p < n; p++) {
                        if (!dstAssigned[p]) {
                            home = p;
                            break;
                        }
                    }
                    if (home >= 0) warnings.add("No general slot free for a leftover stack; it may not move cleanly");
                }
                if (home >= 0) {
                    srcForDst[home] = s;
                    dstAssigned[home] = true;
                    srcUsed[s] = true;
                }
            }
        }

        // Pair the remaining destinations with the remaining sources in order.
        int s = 0;
        for (int p = 0; p < n; p++) {
            if (dstAssigned[p]) continue;
            while (srcUsed[s]) s++;
            srcForDst[p] = s;
            dstAssigned[p] = true;
            srcUsed[s] = true;
        }
        return srcForDst;
    }

    /** Is count {@code a} strictly closer to {@code target} than {@code b}? */
    private static boolean better(int a, int b, int target) {
        return Math.abs(a - target) < Math.abs(b - target);
    }

    /** True if some still-unassigned MAIN (non-priority) target needs source {@code s} exactly. */
    private static boolean exactNeededByMain(
            int s, int n, StackId[] want, StackId[] curId, boolean[] priority, boolean[] dstAssigned) {
        for (int q = 0; q < n; q++) {
            if (priority[q] || dstAssigned[q] || want[q] == null) continue;
            if (curId[s].exactlyMatches(want[q])) return true;
        }
        return false;
    }

    /**
     * Merge partial stacks of wanted item types. Going from the last slot backwards, each partial stack
     * is picked up and used to top up earlier exactly matching stacks with free space; any remainder is
     * put back into its own slot, and a source that is fully absorbed is cleared. A source that could
     * not give anything adds no clicks.
     */
    private static void collectPartials(
            int n, int[] menuIdx, StackId[] curId, int[] curCount, Set<String> wantedTypes, List<SlotClick> clicks) {
        for (int j = n - 1; j >= 0; j--) {
            if (curId[j] == null || curCount[j] >= curId[j].maxStack() || !wantedTypes.contains(curId[j].itemId())) {
                continue;
            }
            List<SlotClick> pending = new ArrayList<>();
            pending.add(SlotClick.pickup(menuIdx[j]));
            int remaining = curCount[j];
            for (int i = 0; i < j && remaining > 0; i++) {
                if (curId[i] != null && curId[i].exactlyMatches(curId[j])) {
                    int space = curId[i].maxStack() - curCount[i];
                    if (space > 0) {
                        int delta = Math.min(space, remaining);
                        curCount[i] += delta;
                        remaining -= delta;
                        pending.add(SlotClick.pickup(menuIdx[i]));
                    }
                }
            }
            if (pending.size() == 1) continue;
            if (remaining > 0) {
                pending.add(SlotClick.pickup(menuIdx[j]));
                curCount[j] = remaining;
            } else {
                curId[j] = null;
                curCount[j] = 0;
            }
            clicks.addAll(pending);
        }
    }

    /**
     * Execute the permutation {@code srcForDst} (destination slot p ends with source slot
     * srcForDst[p]'s current stack) as single-cursor pickup chains: pick up a source, then carry the
     * held stack from destination to destination until it lands on an empty slot or the chain reaches
     * an already resolved slot.
     */
    private static void executeChains(
            int n,
            int[] menuIdx,
            int[] srcForDst,
            StackId[] curId,
            int[] curCount,
            SlotKind[] kind,
            List<SlotClick> clicks) {
        int[] srcToDst = new int[n];
        for (int p = 0; p < n; p++) srcToDst[srcForDst[p]] = p;
        BitSet done = new BitSet(n);
        BitSet empty = new BitSet(n);
        for (int s = 0; s < n; s++) {
            if (srcForDst[s] == s) done.set(s); // self-mapped: already home
            if (curId[s] == null) empty.set(s);
        }

        for (int start = 0; start < n; start++) {
            if (done.get(start) || empty.get(srcForDst[start])) continue;
            // Pick up this source and walk the chain, carrying the source's stack.
            clicks.add(SlotClick.pickup(menuIdx[srcForDst[start]]));
            StackId carriedId = curId[srcForDst[start]];
            int carriedCount = curCount[srcForDst[start]];
            curId[srcForDst[start]] = null;
            curCount[srcForDst[start]] = 0;
            empty.set(srcForDst[start]);
            // The slot the carried stack came from.
            int working = srcForDst[start];
            int at = start;
            while (true) {
                if (empty.get(at) || !carriedId.exactlyMatches(curId[at])) {
                    clicks.add(SlotClick.pickup(menuIdx[at])); // place or swap the carried stack
                    StackId ti = carriedId;
                    int tc = carriedCount;
                    carriedId = curId[at];
                    carriedCount = curCount[at];
                    curId[at] = ti;
                    curCount[at] = tc;
                    done.set(at);
                    if (empty.get(at)) break; // landed empty: chain complete
                    at = srcToDst[at];
                } else if (carriedCount == curCount[at]) {
                    done.set(at); // the same exact stack is already there
                    at = srcToDst[at];
                } else if (carriedCount < curCount[at] && curCount[at] >= carriedId.maxStack()
                        && kind[working] == SlotKind.GENERAL) {
                    // Exchange counts with a full destination by shuffling through the general-slot
                    // source.
                    clicks.add(SlotClick.pickup(menuIdx[working]));
                    clicks.add(SlotClick.pickup(menuIdx[at]));
                    clicks.add(SlotClick.pickup(menuIdx[working]));
                    clicks.add(SlotClick.pickup(menuIdx[at]));
                    clicks.add(SlotClick.pickup(menuIdx[working]));
                    int tc = carriedCount;
                    carriedCount = curCount[at];
                    curCount[at] = tc;
                    done.set(at);
                    at = srcToDst[at];
                } else {
                    done.set(at);
                    at = srcToDst[at];
                }
                if (done.get(at)) break;
            }
        }
    }
}
