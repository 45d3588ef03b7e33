package com.example.inventorypresets.ui;

import com.example.inventorypresets.InventoryPresets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * POSTs suggestions as JSON to a relay endpoint.
 *
 * <p>Client-side contract:
 * <ul>
 *   <li>Send is asynchronous — the UI never blocks on network I/O.</li>
 *   <li>Client-side rate limit: at most one send per 60s, and none while a
 *       send is still in flight.</li>
 *   <li>Failures (non-2xx, network error) are only logged.</li>
 * </ul>
 */
public final class SuggestionSender {

    private SuggestionSender() {}

    /** Relay endpoint the suggestion is posted to. */
    private static final String WEBHOOK_URL =
            System.getProperty("inventory-presets.suggestionUrl", "https://suggestions.example");

    /** Minimum time between two sends. */
    private static final long SEND_THROTTLE_MS = 60_000L;

    private static final int MAX_LEN = 1900;   // leave headroom under 2000 char Discord limit

    /** User mentioned in every suggestion message. */
    private static final String MENTION_USER_ID = "000000000000000000";

    private static volatile long lastSendAt = 0L;
    private static volatile boolean inFlight = false;

    /** True iff a send is in flight or the cooldown is still active. */
    public static boolean isCoolingDown() {
        return inFlight || System.currentTimeMillis() - lastSendAt < SEND_THROTTLE_MS;
    }

    public static void sendAsync(String message) {
        if (message == null) return;
        String trimmed = message.trim();
        if (trimmed.isEmpty()) return;
        if (trimmed.length() > MAX_LEN) trimmed = trimmed.substring(0, MAX_LEN);

        long now = System.currentTimeMillis();
        if (inFlight) return;
        if (now - lastSendAt < SEND_THROTTLE_MS) return;

        lastSendAt = now;
        inFlight = true;

        try {
            String contentStr =
                    "**Inventory Presets**\n" + trimmed +
                    "\n\n<@" + MENTION_USER_ID + ">";

            JsonArray usersArr = new JsonArray();
            usersArr.add(MENTION_USER_ID);
            JsonObject allowed = new JsonObject();
            allowed.add("parse", new JsonArray());
            allowed.add("users", usersArr);

            JsonObject payload = new JsonObject();
            payload.addProperty("content", contentStr);
            payload.add("allowed_mentions", allowed);
            String json = payload.toString();

            HttpClient client = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(5))
                    .build();
            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(WEBHOOK_URL))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "InventoryPresets/1.0")
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                    .build();

            client.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                    .thenAccept(resp -> {
                        int code = resp.statusCode();
                        if (code >= 200 && code < 300) {
                            InventoryPresets.LOGGER.info("Suggestion sent successfully (HTTP {})", code);
                        } else {
                            InventoryPresets.LOGGER.warn("Suggestion POST returned status {}: {}",
                                    code, resp.body());
                        }
                    })
                    .exceptionally(err -> {
                        InventoryPresets.LOGGER.warn("Suggestion POST failed (network or parse error)", err);
                        return null;
                    })
                    .whenComplete((ignored, err) -> inFlight = false);
        } catch (Exception e) {
            inFlight = false;
            InventoryPresets.LOGGER.warn("Suggestion POST could not be started", e);
        }
    }
}
