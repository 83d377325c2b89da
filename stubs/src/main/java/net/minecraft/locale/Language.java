// Stand-in for Minecraft 1.21.1's Language: en_us from every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

public class Language {
    /**
     * Only %s, %n$s and %% are matched, so other conversions such as %d stay as literal text; the
     * game rejects them and shows the raw pattern instead.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                for (URL file : langFiles(roots.nextElement())) {
                    try (Reader r = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        this.entries.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
    }

    private static List<URL> langFiles(URL root) throws Exception {
        List<URL> out = new ArrayList<>();
        if (root.getProtocol().equals("jar")) {
            var jar = ((JarURLConnection) root.openConnection()).getJarFile();
            jar.stream().filter(e -> e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                    .forEach(e -> out.add(Language.class.getClassLoader().getResource(e.getName())));
        } else if (root.getProtocol().equals("file")) {
            try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                for (Path ns : dirs.toList()) {
                    Path file = ns.resolve("lang/en_us.json");
                    if (Files.isRegularFile(file)) out.add(file.toUri().toURL());
                }
            }
        }
        return out;
    }

    public boolean has(String key) {
        return this.entries.containsKey(key);
    }

    /** Unknown keys print as the key; %s and %n$s take the arguments, components by their text. */
    public String format(String key, Object[] args) {
        String pattern = this.entries.getOrDefault(key, key);
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the end of the arguments becomes an empty string here, while the
                // game's translatable text falls back to the whole unformatted pattern.
                Object arg = index < args.length ? args[index] : "";
                rep = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
