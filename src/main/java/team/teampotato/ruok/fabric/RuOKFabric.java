/*
 * Fabric client entry point that records the loader type, runs shared mod setup, then draws text
 * on the HUD.
 */
package team.teampotato.ruok.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import team.teampotato.ruok.RuOKMod;
import team.teampotato.ruok.util.loader.ModLoader;
import team.teampotato.ruok.util.render.text.TextUtil;

public class RuOKFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ModLoader.setType(ModLoader.Type.FABRIC);
        RuOKMod.init();
        // Runs on every HUD render and ignores tickDelta, passing only the draw context.
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> TextUtil.render(drawContext));
    }
}
