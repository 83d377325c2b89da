/*
 * Reports whether the particlerain mod is present by asking the loader that ModLoader reports,
 * checking Fabric first; under any other loader the answer is false.
 */
package team.teampotato.ruok.util;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraftforge.fml.ModList;

import team.teampotato.ruok.util.loader.ModLoader;

/**
 * Asks the running loader which other mods are present.
 */
public final class ModLoadState {
    public static boolean isParticleRain() {
        return isLoaded("particlerain");
    }

    private static boolean isLoaded(String modId) {
        if (ModLoader.isIn(ModLoader.Type.FABRIC)) return FabricLoader.getInstance().isModLoaded(modId);
        if (ModLoader.isIn(ModLoader.Type.FORGE)) return ModList.get().isLoaded(modId);
        return false;
    }
}
