package com.example.inventorypresets.model;

/** The four inventory areas a preset may capture, with their slot counts. */
public enum SlotGroup {
    MAIN(27),
    HOTBAR(9),
    ARMOR(4),
    OFFHAND(1);

    private final int size;

    SlotGroup(int size) {
        this.size = size;
    }

    public int size() {
        return size;
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < size;
    }
}
