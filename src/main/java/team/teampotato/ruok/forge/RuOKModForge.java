/*
 * Client-only Forge entry point for the mod. Construction marks the loader as Forge, then runs the
 * shared mod setup, then adds a config screen factory to the mod's entry in the mod list.
 */
package team.teampotato.ruok.forge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import team.teampotato.ruok.RuOKMod;
import team.teampotato.ruok.gui.aui.AuiScreen;
import team.teampotato.ruok.util.loader.ModLoader;

@Mod("ruokmod")
@OnlyIn(Dist.CLIENT)
public class RuOKModForge {

    public RuOKModForge() {
        ModLoader.setType(ModLoader.Type.FORGE);
        RuOKMod.init();
        this.init();
    }

    // Registers the config screen shown from the mod list
    public void init() {
        // If no container has this id, nothing is registered; the factory uses only the parent
        // screen and ignores the Minecraft instance.
        ModList.get().getModContainerById("ruokmod").ifPresent(c -> c.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class, () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new AuiScreen(parent))));
    }
}
