// Stand-in for Forge's ModList: the containers the launcher found.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    /**
     * Starts empty, unlike Forge, where the loader fills the list.
     */
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(ModContainer container) {
        this.containers.put(container.getModId(), container);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(this.containers.get(modId));
    }

    public boolean isLoaded(String modId) {
        return this.containers.containsKey(modId);
    }
}
