/*
 * Shows a scrollable list of presets, one row of five widgets per preset, with a drag handle drawn
 * over the left strip of each name widget and a scrollbar track to the right of the rows.
 * configure stores the data and callbacks, build creates and registers widgets from them, prepare
 * moves each row's animated y toward its slot, and renderOverlay draws the handles and the
 * scrollbar. The mouse handlers only change scrollOffset and the drag fields, which the next
 * prepare turns into positions. A finished drag only reports (from, to) through the reorder
 * callback, so the shown order changes only after the caller reconfigures and rebuilds.
 */
package com.example.inventorypresets.ui;

import com.example.inventorypresets.model.Preset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public final class PresetListPanel {
    /**
     * Receives the dragged row's index in the presets list and the slot it was dropped on.
     */
    public interface Reorder { void apply(int from, int to); }

    private static final int ENTRY_HEIGHT = 24;
    private static final int SELECT_W = 20, NAME_W = 132, LOAD_W = 40, EDIT_W = 36, DELETE_W = 20;
    private static final int GAP = 4;
    /**
     * 20 + 4 + 132 + 4 + 40 + 4 + 36 + 4 + 20 = 264 pixels, used to centre the rows and to place
     * the scrollbar one GAP to their right.
     */
    private static final int ROW_WIDTH = SELECT_W + GAP + NAME_W + GAP + LOAD_W + GAP + EDIT_W + GAP + DELETE_W;
    private static final int SCROLLBAR_W = 6;
    /**
     * Width of the strip at the left of the name widget where a press starts a drag and where the
     * handle is drawn.
     */
    private static final int HANDLE_CLICK_W = 14;
    /**
     * How far, in pixels, a dragged row may be pulled past the top or bottom edge of the list.
     */
    private static final int OVERSHOOT = 14;

    /**
     * One preset's five widgets, always moved, shown and enabled together.
     */
    private static final class Row {
        final Preset preset;
        final class_4185 select;
        final class_4185 name;
        final class_4185 load;
        final class_4185 edit;
        final class_4185 delete;

        Row(Preset preset, class_4185 select, class_4185 name, class_4185 load, class_4185 edit, class_4185 delete) {
            this.preset = preset;
            this.select = select;
            this.name = name;
            this.load = load;
            this.edit = edit;
            this.delete = delete;
        }

        void setY(int y) {
            select.method_46419(y);
            name.method_46419(y);
            load.method_46419(y);
            edit.method_46419(y);
            delete.method_46419(y);
        }

        /**
         * A hidden row is also made inactive, and a locked panel keeps rows visible but inactive.
         */
        void setVisible(boolean visible, boolean locked) {
            select.field_22764 = visible;
            name.field_22764 = visible;
            load.field_22764 = visible;
            edit.field_22764 = visible;
            delete.field_22764 = visible;

            boolean active = visible && !locked;
            select.field_22763 = active;
            name.field_22763 = active;
            load.field_22763 = active;
            edit.field_22763 = active;
            delete.field_22763 = active;
        }
    }

    private final List<Row> rows = new ArrayList<>();
    // Animated Y position per preset id
    private final Map<String, Float> animY = new HashMap<>();
    private List<Preset> presets = List.of();
    /**
     * Compared with each preset id in build to choose the select widget's marker.
     */
    private String activeId;
    private boolean locked;
    /**
     * The no-op defaults let the handlers run before configure is ever called.
     */
    private Consumer<Preset> onLoad = p -> {};
    private Consumer<Preset> onSetActive = p -> {};
    private Consumer<Preset> onEdit = p -> {};
    private Consumer<Preset> onDelete = p -> {};
    private Reorder onReorder = (f, t) -> {};

    private int listTopY;
    private int listBottomY;
    private int rowStartX;

    // Scroll and drag state
    private float scrollOffset = 0;

    private boolean scrollbarDragging = false;
    /**
     * Index into rows of the row being dragged, or -1 when no drag is in progress.
     */
    private int draggedIndex = -1;
    /**
     * Id of the last dropped row, kept until its animation settles so the row stays visible while
     * it glides back, even across the list edges.
     */
    private String releasingId;
    /**
     * Slot the dragged row would land in if released now, or -1 outside a drag.
     */
    private int dragTargetSlot = -1;
    /**
     * Distance from the row's top to the press point, so the row does not jump to put its top
     * under the cursor.
     */
    private int dragGrabOffsetY = 0;
    private double dragMouseY = 0;

    public void configure(
            List<Preset> presets,
            String activeId,
            boolean locked,
            Consumer<Preset> onLoad,
            Consumer<Preset> onSetActive,
            Consumer<Preset> onEdit,
            Consumer<Preset> onDelete,
            Reorder onReorder) {
        // Only stores references; build must run afterwards for the widgets to reflect the new
        // list.
        this.presets = presets;
        this.activeId = activeId;
        this.locked = locked;
        this.onLoad = onLoad;
        this.onSetActive = onSetActive;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onReorder = onReorder;
    }

    /**
     * Clears rows but not animY, so a rebuilt row with a known id keeps its animated position;
     * widgets from an earlier build are not removed here.
     */
    public void build(Consumer<class_4185> addWidget, int screenWidth, int topY, int bottomY) {
        this.rows.clear();

        this.listTopY = topY;
        this.listBottomY = bottomY;
        // For example a screen width of 400 gives 200 - 132 = 68.
        this.rowStartX = (screenWidth / 2) - (ROW_WIDTH / 2);
        int selX = rowStartX;
        int nameX = selX + SELECT_W + GAP;
        int loadX = nameX + NAME_W + GAP;
        int editX = loadX + LOAD_W + GAP;
        int delX = editX + EDIT_W + GAP;

        for (int i = 0; i < presets.size(); i++) {
            Preset p = presets.get(i);
            // Starting y before prepare takes over, e.g. index 2, topY 40, scrollOffset 10 gives
            // 40 + 48 - 10 = 78.
            int y = listTopY + i * ENTRY_HEIGHT - (int) scrollOffset;
            boolean isActive = p.id().equals(activeId);

            // Both the select and the name widget invoke onSetActive for this preset.
            class_4185 select = class_4185.method_46430(
                            class_2561.method_43470(isActive ? "§a✔" : "○"),
                            b -> onSetActive.accept(p))
                    .method_46434(selX, y, SELECT_W, 20).method_46431();

            class_4185 name = class_4185.method_46430(
                            class_2561.method_43470(p.name()),
                            b -> onSetActive.accept(p))
                    .method_46434(nameX, y, NAME_W, 20).method_46431();

            class_4185 load = class_4185.method_46430(class_2561.method_43471("inventory-presets.action.load"), b -> onLoad.accept(p))
                    .method_46434(loadX, y, LOAD_W, 20).method_46431();

            class_4185 edit = class_4185.method_46430(class_2561.method_43471("inventory-presets.action.edit"), b -> onEdit.accept(p))
                    .method_46434(editX, y, EDIT_W, 20).method_46431();

            class_4185 delete = class_4185.method_46430(class_2561.method_43470("§c✘"), b -> onDelete.accept(p))
                    .method_46434(delX, y, DELETE_W, 20).method_46431();

            addWidget.accept(select);
            addWidget.accept(name);
            addWidget.accept(load);
            addWidget.accept(edit);
            addWidget.accept(delete);

            rows.add(new Row(p, select, name, load, edit, delete));
        }
    }

    /**
     * Row positions change only here, so scroll and drag input shows on the next call; meant to
     * run once per frame before rendering.
     */
    public void prepare() {
        updatePositions();
    }

    public void renderOverlay(class_332 g, class_327 font, int mouseX, int mouseY) {
        if (presets.isEmpty()) {
            g.method_27534(font, class_2561.method_43471("inventory-presets.list.empty"), rowStartX + NAME_W, listTopY + 20, 0x808080);
            return;
        }

        // Draw drag handles and scrollbar on top
        int nameX = rowStartX + SELECT_W + GAP;
        for (Row row : rows) {
            // Uses the animated y, falling back to the name widget's own y for a row prepare has
            // not yet positioned.
            int y = Math.round(animY.getOrDefault(row.preset.id(), (float) row.name.method_46427()));
            // Rows lying wholly outside the list get no handle.
            if (y + ENTRY_HEIGHT < listTopY || y > listBottomY) continue;

            // Highlights only when the cursor is over the handle strip of this row and also inside
            // the list's vertical span.
            boolean hover = !locked && mouseX >= nameX && mouseX < nameX + HANDLE_CLICK_W
                    && mouseY >= y && mouseY < y + ENTRY_HEIGHT
                    && mouseY >= listTopY && mouseY < listBottomY;
            int color = locked ? 0xFF555555 : hover ? 0xFFFFFFFF : 0xFFBBBBBB;

            // Three 8-pixel bars, one pixel high and four apart, centred at nameX + 7 and y + 10.
            int cx = nameX + 2 + 5, cy = y + 10;
            g.method_25294(cx - 4, cy - 4, cx + 4, cy - 3, color);
            g.method_25294(cx - 4, cy, cx + 4, cy + 1, color);
            g.method_25294(cx - 4, cy + 4, cx + 4, cy + 5, color);
        }

        int totalContent = presets.size() * ENTRY_HEIGHT;
        int viewport = listBottomY - listTopY;
        if (totalContent > viewport) {
            float maxScroll = totalContent - viewport;
            int trackX = rowStartX + ROW_WIDTH + GAP;
            // Thumb height is viewport times the visible fraction, at least 20; viewport 120 with
            // 10 presets (240) gives 60, and scrollOffset 60 of maxScroll 120 puts the thumb 30
            // pixels down.
            int thumbH = Math.max(20, (int) ((float) viewport / totalContent * viewport));
            int thumbY = listTopY + (int) (scrollOffset / maxScroll * (viewport - thumbH));
            g.method_25294(trackX, listTopY, trackX + SCROLLBAR_W, listBottomY, 0xFF202020);
            g.method_25294(trackX, thumbY, trackX + SCROLLBAR_W, thumbY + thumbH, 0xFFAAAAAA);
        }
    }

    private void updatePositions() {
        // If configure changed the list without a rebuild, rows are left untouched until build
        // runs.
        if (presets.size() != rows.size()) return;

        int totalContent = presets.size() * ENTRY_HEIGHT;
        int viewport = listBottomY - listTopY;
        float maxScroll = Math.max(0, totalContent - viewport);
        // Clamped here because mouseScrolled changes scrollOffset without bounds.
        if (scrollOffset < 0) scrollOffset = 0;
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;

        if (draggedIndex >= 0) {
            // Position of the dragged row's top within the content; listTopY 40, mouse 100, scroll
            // 0 and grab 6 give 54, and 54 / 24 rounds to slot 2.
            double relY = dragMouseY - listTopY + scrollOffset - dragGrabOffsetY;
            dragTargetSlot = Math.max(0, Math.min(presets.size() - 1, (int) Math.round(relY / ENTRY_HEIGHT)));
        }

        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            int visualIndex = computeVisualIndex(i);
            // The dragged row follows the cursor directly, within the overshoot limits, while the
            // others go to their shifted slots.
            float targetY = (i == draggedIndex)
                    ? clampDragY((float) (dragMouseY - dragGrabOffsetY))
                    : listTopY + visualIndex * ENTRY_HEIGHT - scrollOffset;

            float cur = animY.getOrDefault(row.preset.id(), targetY);
            // Other rows cover 35% of the remaining distance per call, e.g. from 100 toward 124
            // gives 108.4; a new id starts at its target.
            float lerped = (i == draggedIndex) ? targetY : cur + (targetY - cur) * 0.35f;
            animY.put(row.preset.id(), lerped);

            int ry = Math.round(lerped);
            row.setY(ry);
            boolean settled = Math.abs(lerped - targetY) < 0.5f;
            boolean releasing = !settled && row.preset.id().equals(releasingId);
            // A row outside a drag or release shows only when all 20 pixels of it fit inside the
            // list.
            boolean inView = (i == draggedIndex) || releasing
                    || (ry >= listTopY && ry + 20 <= listBottomY);
            row.setVisible(inView, locked);
            // Clearing releasingId here ends the exception once the dropped row reaches its slot.
            if (settled && row.preset.id().equals(releasingId)) releasingId = null;
        }
    }

    private float clampDragY(float y) {
        float minY = listTopY - OVERSHOOT;
        float maxY = listBottomY - 20 + OVERSHOOT;
        if (y < minY) return minY;
        if (y > maxY) return maxY;
        return y;
    }

    /**
     * With draggedIndex 1 and dragTargetSlot 3, rows 0..4 map to 0, 3, 1, 2, 4: rows after the
     * dragged one shift up and slot 3 is left free.
     */
    private int computeVisualIndex(int i) {
        if (draggedIndex < 0 || dragTargetSlot < 0) return i;
        if (i == draggedIndex) return dragTargetSlot;
        int v = i;
        if (i > draggedIndex) v--;
        if (v >= dragTargetSlot) v++;
        return v;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        // Only the left button inside the list's vertical span is handled.
        if (button != 0 || my < listTopY || my >= listBottomY) return false;

        if (!locked) {
            int nameX = rowStartX + SELECT_W + GAP;
            if (mx >= nameX && mx < nameX + HANDLE_CLICK_W) {
                for (int i = 0; i < rows.size(); i++) {
                    // Hit-tests against the animated positions, matching what is drawn; the first
                    // row that contains the press wins.
                    int y = Math.round(animY.getOrDefault(rows.get(i).preset.id(), 0f));
                    if (my >= y && my < y + ENTRY_HEIGHT) {
                        draggedIndex = i;
                        dragMouseY = my;
                        dragGrabOffsetY = (int) (my - y);
                        dragTargetSlot = i;
                        return true;
                    }
                }
            }
        }

        // The scrollbar takes clicks only when the content is taller than the viewport, the same
        // case in which renderOverlay draws it.
        int totalContent = presets.size() * ENTRY_HEIGHT;
        int viewport = listBottomY - listTopY;
        if (totalContent > viewport) {
            int trackX = rowStartX + ROW_WIDTH + GAP;
            if (mx >= trackX && mx < trackX + SCROLLBAR_W) {
                scrollbarDragging = true;
                updateScrollFromMouse(my);
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(double mx, double my) {
        if (draggedIndex >= 0) {
            dragMouseY = my;
            return true;
        }
        if (scrollbarDragging) {
            updateScrollFromMouse(my);
            return true;
        }
        return false;
    }

    public void mouseReleased() {
        // The bound check covers rows having been rebuilt with fewer entries during the drag.
        if (draggedIndex >= 0 && draggedIndex < rows.size()) {
            releasingId = rows.get(draggedIndex).preset.id();
            if (dragTargetSlot >= 0 && dragTargetSlot != draggedIndex) {
                // Only reports the move; the rows and presets stay in their old order until the
                // caller reconfigures and rebuilds.
                onReorder.apply(draggedIndex, dragTargetSlot);
            }
        }
        draggedIndex = -1;
        dragTargetSlot = -1;
        scrollbarDragging = false;
    }

    public boolean mouseScrolled(double mx, double my, double scrollY) {
        // The wheel zone reaches 10 pixels left of the rows and 20 to their right, which covers
        // the scrollbar.
        if (mx < rowStartX - 10 || mx >= rowStartX + ROW_WIDTH + 20 || my < listTopY || my >= listBottomY) return false;
        // One wheel step scrolls one row; the range is clamped by the next updatePositions.
        this.scrollOffset -= (float) scrollY * ENTRY_HEIGHT;
        return true;
    }

    private void updateScrollFromMouse(double my) {
        int totalContent = presets.size() * ENTRY_HEIGHT;
        int viewport = listBottomY - listTopY;
        float maxScroll = Math.max(0, totalContent - viewport);
        if (maxScroll <= 0) {
            scrollOffset = 0;
            return;
        }
        int thumbH = Math.max(20, (int) ((float) viewport / totalContent * viewport));
        // Keeps the thumb's centre under the cursor; listTopY 40, viewport 120, thumb 60 and my
        // 100 give (60 - 30) / 60 = 0.5, so scrollOffset is half of maxScroll.
        double rel = ((my - listTopY) - thumbH / 2.0) / (viewport - thumbH);
        scrollOffset = (float) Math.max(0, Math.min(1, rel)) * maxScroll;
    }
}
