// Stand-in for Minecraft's MutableComponent.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class class_5250 implements class_2561 {
    /**
     * Only %s and %n$s count; the game's translation pattern also turns %% into a literal percent
     * sign.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
    private static Map<String, String> translations;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    class_5250(class_2561 copyOf) {
        this(null, null);
        siblings.add(copyOf);
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Ignores the style and returns this unchanged; the game's version adds the formatting.
     */
    public class_5250 method_27692(class_124 style) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal != null) out.append(literal);
        if (key != null) out.append(translate());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private String translate() {
        String pattern = translations().get(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = i < args.length ? args[i] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(
                    arg instanceof class_2561 c ? c.getString() : String.valueOf(arg)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Reads en_us.json alone; the game uses the selected language, with English only as a
     * fallback.
     */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                for (URL url : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    URI uri = url.toURI();
                    if (uri.getScheme().equals("jar")) {
                        try {
                            FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                            // already open
                        }
                    }
                    try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                        for (Path lang : (Iterable<Path>) namespaces.map(ns -> ns.resolve("lang/en_us.json"))::iterator) {
                            if (!Files.isRegularFile(lang)) continue;
                            try (Reader r = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                                read(r);
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("cannot read the lang files", e);
            }
        }
        return translations;
    }

    private static void read(Reader reader) {
        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                .forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
    }
}
