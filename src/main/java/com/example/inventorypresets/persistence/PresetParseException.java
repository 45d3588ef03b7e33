package com.example.inventorypresets.persistence;

/** Thrown by {@link PresetJson} / {@link PresetCodec} when the on-disk payload is invalid. */
public class PresetParseException extends Exception {
    public PresetParseException(String message) {
        super(message);
    }

    public PresetParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
