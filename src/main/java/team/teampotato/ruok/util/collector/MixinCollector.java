/*
 * Builds a snapshot of each Mixin configuration found in the Config class's static allConfigs map,
 * which is read by reflection. For each config it records name, priority, package, environment
 * version, targets and plugin details. It also builds an index from each target class to the names
 * of the configs that touch it. If the reflective read fails, the snapshot is empty rather than an
 * error.
 */
package team.teampotato.ruok.util.collector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.transformer.Config;

import team.teampotato.ruok.RuOKMod;

/**
 * Mixin info collector
 * @see MixinSnapshot
 */
public final class MixinCollector {

    private MixinCollector() {}

    public static MixinSnapshot collect() {
        Map<String, Config> configs = getMixinConfigs();

        List<MixinConfigInfo> configInfos = new ArrayList<>();
        Map<String, List<String>> targetSummary = new HashMap<>();

        for (Config wrapper : configs.values()) {
            IMixinConfig cfg = wrapper.getConfig();
            // Copied into a new list, so the record does not share the config's own collection.
            List<String> targets = new ArrayList<>(cfg.getTargets());
            for (String target : targets) {
                targetSummary
                        .computeIfAbsent(target, t -> new ArrayList<>())
                        .add(cfg.getName());
            }

            PluginInfo pluginInfo = null;
            // plugin stays null when the config has none, and a null mixin list becomes an empty
            // one.
            if (cfg.getPlugin() != null) {
                pluginInfo = new PluginInfo(
                        cfg.getPlugin().getRefMapperConfig(),
                        cfg.getPlugin().getMixins() == null ? List.of() : List.copyOf(cfg.getPlugin().getMixins())
                );
            }

            configInfos.add(new MixinConfigInfo(
                    cfg.getName(),
                    cfg.getPriority(),
                    cfg.getMixinPackage(),
                    cfg.getEnvironment().getVersion(),
                    targets,
                    pluginInfo
            ));
        }

        // Sorting makes each target's config list independent of the order the configs were
        // iterated in.
        targetSummary.values().forEach(list -> list.sort(String::compareTo));

        return new MixinSnapshot(configInfos, targetSummary);
    }

    public record MixinSnapshot(
            List<MixinConfigInfo> configs,
            Map<String, List<String>> targetSummary
    ) {}

    public record MixinConfigInfo(
            String name,
            int priority,
            String mixinPackage,
            String environmentVersion,
            List<String> targets,
            PluginInfo plugin
    ) {}

    public record PluginInfo(
            String refMapper,
            List<String> mixins
    ) {}

    @SuppressWarnings("unchecked")
    private static Map<String, Config> getMixinConfigs() {
        try {
            // get(null) works only because the field is static. Any failure, including a denied
            // setAccessible, falls back to an empty map.
            Field field = Config.class.getDeclaredField("allConfigs");
            field.setAccessible(true);

            return (Map<String, Config>) field.get(null);
        } catch (Throwable t) {
            RuOKMod.LOGGER.error("Failed collect mixin configs", t);
            return Collections.emptyMap();
        }
    }
}
