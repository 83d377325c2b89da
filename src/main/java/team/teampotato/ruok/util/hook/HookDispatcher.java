package team.teampotato.ruok.util.hook;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hooks by game event. Registering is safe from any thread, also from inside a running hook; such a hook
 * first runs on the next dispatch.
 */
public final class HookDispatcher {
    public enum HookType {
        TICK,
        STOP,
        WORLD_DISCONNECT,
        WORLD_RENDERER,
        ENTITIES_TICK
    }

    private static final Map<HookType, List<Runnable>> HOOKS = new EnumMap<>(HookType.class);

    static {
        for (HookType type : HookType.values()) HOOKS.put(type, new CopyOnWriteArrayList<>());
    }

    public static void register(HookType type, Runnable hook) {
        HOOKS.get(type).add(hook);
    }

    public static void run(HookType type) {
        for (Runnable hook : HOOKS.get(type)) hook.run();
    }
}
