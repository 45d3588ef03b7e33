/*
 * Starts the host once per JVM on a temporary game directory and gives every test the shared
 * handles it needs. Before starting, the directory is seeded with one preset file and a settings
 * file that turns toastOnSave off. A loopback HTTP server records each request body in POSTED, and
 * a tee copies everything printed to standard output into OUT. Tests send text commands through
 * run, read menu slots through slot and at, and drain captured output with printed. reset puts the
 * host back into a known state before each test.
 */
package com.example.inventorypresets;

import com.example.inventorypresets.config.Settings;
import com.example.inventorypresets.model.Preset;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

/** The stand-in host with the mod loaded once per test run, driven by the host's own commands. */
final class Game {
    static final Path DIR;
    static final Main HOST;
    /**
     * Copy-on-write list, because the HTTP server adds to it from its own dispatcher thread while
     * test code reads it.
     */
    static final List<String> POSTED = new CopyOnWriteArrayList<>();
    /** What the mod loaded at start from the seeded config dir. */
    static final int PRESETS_AT_START;
    static final boolean TOAST_ON_SAVE_AT_START;
    /**
     * Holds every byte written to System.out after the tee is installed, until printed reads it
     * and empties it.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        try {
            DIR = Files.createTempDirectory("inventory-presets-game");
            Path config = DIR.resolve("config/inventory-presets");
            Files.createDirectories(config.resolve("presets"));
            Files.writeString(config.resolve("presets/seed.json"),
                    "{\"schema\":1,\"id\":\"seed\",\"name\":\"Seed\",\"groups\":[\"HOTBAR\"],\"slots\":{}}");
            Files.writeString(config.resolve("settings.json"), "{\"toastOnSave\":false}");
            // Port 0 lets the OS choose a free port, and the chosen port is read back from
            // getAddress when the property is built. Binding to the loopback address keeps the
            // server local.
            HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            relay.createContext("/", ex -> {
                POSTED.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // Status 204 with length -1 sends an empty response, so the sender gets an answer
                // without a body.
                ex.sendResponseHeaders(204, -1);
                ex.close();
            });
            relay.start();
            // Set before Main.start. The suggestion tests expect their posts to arrive in POSTED
            // through this URL.
            System.setProperty("inventory-presets.suggestionUrl", "http://127.0.0.1:" + relay.getAddress().getPort() + "/");
            PrintStream out = System.out;
            // The tee writes each byte both to the original console stream and to OUT, so output
            // stays visible while tests can still inspect it. Autoflush is on.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public synchronized void write(int b) {
                    out.write(b);
                    OUT.write(b);
                }
            }, true));
            // Both start values are read right after start, before any reset deletes presets or
            // restores default settings. This lets a test still see the seeded preset and the
            // seeded toastOnSave of false.
            HOST = Main.start(DIR);
            PRESETS_AT_START = InventoryPresetsClient.manager().presets().size();
            TOAST_ON_SAVE_AT_START = InventoryPresetsClient.manager().settings().toastOnSave;
        } catch (Exception e) {
            // A failure here makes class initialisation fail, so every later use of Game in the
            // run also fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Game() {
    }

    static void run(String... lines) throws Exception {
        // Commands run one at a time in the order given. A test's command list therefore reads
        // like a script.
        for (String line : lines) HOST.run(line);
    }

    static class_310 mc() {
        return class_310.method_1551();
    }

    static class_1799 slot(int menuSlot) {
        return mc().field_1724.field_7498.method_7611(menuSlot).method_7677();
    }

    /** "minecraft:stone x64" or "empty". */
    static String at(int menuSlot) {
        return slot(menuSlot).toString();
    }

    /** Standard output since the last call. */
    static synchronized String printed() {
        // Reading and resetting happen inside one synchronized method, so each call returns only
        // what arrived since the previous call.
        String s = OUT.toString(StandardCharsets.UTF_8);
        OUT.reset();
        return s;
    }

    static Path config(String file) {
        return DIR.resolve("config/inventory-presets").resolve(file);
    }

    /** No screen, survival, an empty inventory, no presets and default settings. */
    static void reset() throws Exception {
        run("wait 100");
        mc().method_1507(null);
        mc().field_1724.method_31549().field_7477 = false;
        // Clears menu indices 0 to 45 one command at a time. This covers 5 to 45, the range that
        // layout inspects.
        for (int i = 0; i < 46; i++) run("clear " + i);
        mc().field_1724.field_7498.method_34254(class_1799.field_8037);
        for (Preset p : InventoryPresetsClient.manager().presets()) InventoryPresetsClient.manager().delete(p.id());
        Settings settings = InventoryPresetsClient.manager().settings();
        // Copies each public non-static field from a freshly built Settings into the instance the
        // manager already holds. Values go back to their defaults without replacing that shared
        // object. Only public fields are reached, because getFields returns nothing else.
        for (Field f : Settings.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) f.set(settings, f.get(new Settings()));
        }
        // Drains whatever reset printed, so the next test's first printed call starts from an
        // empty buffer.
        printed();
    }
}
