// Stand-in for the game's launcher and Fabric Loader: loads the mod through fabric.mod.json and feeds it commands from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_490;

public final class Main {
    private static final String EOF = "\0eof";
    private static final Map<String, Integer> KEYS = Map.of("GRAVE_ACCENT", 96, "ESCAPE", 256, "ENTER", 257,
            "TAB", 258, "BACKSPACE", 259, "SPACE", 32);

    private final class_310 client;
    private int mouseX;
    private int mouseY;
    private long lastClickMs;
    private String lastClick = "";
    private long nextTick;
    private long nextFrame;

    private Main(class_310 client) {
        this.client = client;
    }

    public static void main(String[] args) throws Exception {
        // Only --gameDir is read, with run as its default; the game's launcher takes many more
        // options and defaults the directory to the working directory.
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Main host = start(gameDir);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(2, TimeUnit.MILLISECONDS);
            if (line == EOF || (line != null && line.trim().equals("quit"))) break;
            if (line != null) host.run(line);
            host.pumpOnce();
        }
        System.exit(0);
    }

    /** Boots the client with a loaded world and calls every client entrypoint of fabric.mod.json. */
    public static Main start(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        class_310 client = new class_310();
        // A world is joined before any entrypoint runs; in the game, Fabric calls client
        // entrypoints while the client starts, before any world loads.
        client.joinWorld();
        JsonObject mod;
        try (Reader in = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Only client entrypoints run; Fabric Loader calls the main entrypoints first.
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            // Plain class names with a no-argument constructor only; Fabric's default adapter also
            // accepts Class::member references, and an entry's adapter field is ignored here.
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        Main host = new Main(client);
        host.nextTick = host.nextFrame = System.currentTimeMillis();
        return host;
    }

    /** The client's loop, once: queued tasks, a tick every 50 ms, a frame every 25 ms. */
    public void pumpOnce() {
        client.runTasks();
        long now = System.currentTimeMillis();
        // At most one tick per pass, timed from now, so a late pass loses ticks; the game's loop
        // runs every tick that has fallen due, up to ten.
        if (now >= nextTick) {
            client.tick();
            nextTick = now + 50;
        }
        // Frames come at most once per 25 ms; the game renders as often as its frame limit allows.
        if (now >= nextFrame) {
            client.render(mouseX, mouseY);
            nextFrame = now + 25;
        }
    }

    /** Runs one command line. */
    public void run(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "give" -> {
                class_1792 item = class_1802.byId(a[2]);
                if (item == null) {
                    System.out.println("unknown item " + a[2]);
                    return;
                }
                int count = a.length > 3 ? Integer.parseInt(a[3]) : 1;
                JsonObject components = a.length > 4
                        ? JsonParser.parseString(line.substring(line.indexOf('{'))).getAsJsonObject() : null;
                menuSlot(Integer.parseInt(a[1])).method_7673(new class_1799(item, count, components));
            }
            case "clear" -> menuSlot(Integer.parseInt(a[1])).method_7673(class_1799.field_8037);
            case "inv" -> {
                for (class_1735 slot : client.field_1724.field_7498.field_7761) {
                    if (slot.method_7681()) System.out.println("  " + slot.field_7874 + ": " + slot.method_7677());
                }
                System.out.println("  cursor: " + client.field_1724.field_7498.method_34255());
            }
            case "gamemode" -> client.field_1724.method_31549().field_7477 = a[1].equals("creative");
            case "key" -> key(a[1], screen);
            case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]), line.contains("right") ? 1
                    : line.contains("middle") ? 2 : 0, line.contains("shift"));
            case "drag" -> drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            case "scroll" -> {
                if (screen != null) screen.method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
            }
            case "move" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
            }
            case "type" -> {
                if (screen != null) line.trim().substring(4).trim().codePoints().forEach(c -> screen.method_25400(new class_11905(c, 0)));
            }
            case "press" -> press(line.trim().substring(5).trim(), screen);
            case "slot" -> {
                if (!(screen instanceof class_465<?> container)) {
                    System.out.println("no container screen");
                    return;
                }
                class_1735 slot = container.method_17577().method_7611(Integer.parseInt(a[1]));
                click(container.inventorypresets$getLeftPos() + slot.x + 8, container.inventorypresets$getTopPos() + slot.y + 8,
                        line.contains("right") ? 1 : 0, line.contains("shift"));
            }
            case "wait" -> pump(Long.parseLong(a[1]));
            case "screen" -> printScreen();
            default -> System.out.println("unknown command " + a[0]);
        }
    }

    /** Runs the client's loop for {@code ms} milliseconds. */
    public void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            pumpOnce();
            Thread.sleep(1);
        }
    }

    private class_1735 menuSlot(int index) {
        return client.field_1724.field_7498.method_7611(index);
    }

    /** A key press; a key mapping it presses is handled at the next tick, which this waits for. */
    private void key(String name, class_437 screen) throws InterruptedException {
        for (class_304 mapping : KeyBindingHelper.REGISTERED) {
            if (mapping.name().equals(name)) {
                mapping.press();
                pump(60);
                return;
            }
        }
        int code = name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : KEYS.getOrDefault(name, -1);
        if (screen != null) {
            screen.method_25404(new class_11908(code, 0, 0));
            return;
        }
        if (code == 'E') client.method_1507(new class_490(client.field_1724));
        for (class_304 mapping : KeyBindingHelper.REGISTERED) {
            if (mapping.key() == code) mapping.press();
        }
        pump(60);
    }

    private class_11909 mouse(double x, double y, int button, boolean shift) {
        return new class_11909(x, y, new class_11910(button, shift ? 1 : 0));
    }

    private void click(int x, int y, int button, boolean shift) {
        mouseX = x;
        mouseY = y;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        client.render(x, y);
        long now = System.currentTimeMillis();
        String at = x + "," + y + "," + button;
        boolean doubleClick = at.equals(lastClick) && now - lastClickMs < 250;
        lastClick = doubleClick ? "" : at;
        lastClickMs = now;
        screen.method_25402(mouse(x, y, button, shift), doubleClick);
        screen.method_25406(mouse(x, y, button, shift));
    }

    private void drag(int x1, int y1, int x2, int y2) {
        class_437 screen = client.field_1755;
        if (screen == null) return;
        client.render(x1, y1);
        screen.method_25402(mouse(x1, y1, 0, false), false);
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 2);
        for (int i = 1; i <= steps; i++) {
            mouseX = x1 + (x2 - x1) * i / steps;
            mouseY = y1 + (y2 - y1) * i / steps;
            screen.method_25403(mouse(mouseX, mouseY, 0, false), (double) (x2 - x1) / steps, (double) (y2 - y1) / steps);
            client.render(mouseX, mouseY);
        }
        screen.method_25406(mouse(x2, y2, 0, false));
    }

    private void press(String text, class_437 screen) {
        if (screen != null) {
            for (class_339 w : screen.widgets()) {
                if (w.field_22764 && w.method_25369().getString().contains(text)) {
                    click(w.method_46426() + w.method_25368() / 2, w.method_46427() + w.method_25364() / 2, 0, false);
                    return;
                }
            }
        }
        System.out.println("no widget \"" + text + "\"");
    }

    private void printScreen() {
        class_332 g = client.render(mouseX, mouseY);
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("screen none");
        } else {
            System.out.println("screen " + screen.getClass().getSimpleName() + " \"" + screen.field_22785.getString() + "\"");
            for (class_339 w : screen.widgets()) {
                System.out.println("  widget " + w.getClass().getSimpleName() + " \"" + w.method_25369().getString() + "\" "
                        + w.method_46426() + "," + w.method_46427() + " " + w.method_25368() + "x" + w.method_25364()
                        + (w.field_22763 ? "" : " inactive") + (w.field_22764 ? "" : " hidden")
                        + (w.method_25370() ? " focused" : ""));
            }
            g.texts.forEach(t -> System.out.println("  text \"" + t + "\""));
            g.items.forEach(i -> System.out.println("  item " + i));
        }
        for (class_332 toast : client.lastToasts()) System.out.println("  toast " + toast.texts);
        g.missing.forEach(m -> System.out.println("  missing " + m));
        client.lastToasts().forEach(t -> t.missing.forEach(m -> System.out.println("  missing " + m)));
    }
}
