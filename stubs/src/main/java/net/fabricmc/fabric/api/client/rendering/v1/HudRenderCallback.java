// Stand-in for the Fabric API's HudRenderCallback: fired once per frame while the HUD draws.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (drawContext, tickDelta) -> {
        for (HudRenderCallback listener : listeners) listener.onHudRender(drawContext, tickDelta);
    });

    void onHudRender(GuiGraphics drawContext, float tickDelta);
}
