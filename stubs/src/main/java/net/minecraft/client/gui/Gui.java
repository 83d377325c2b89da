// Stand-in for Minecraft 1.21.1's Gui: the HUD layers (where loaders hook their HUD events) and the F3 overlay.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.DebugScreenOverlay;

public class Gui {
    private final DebugScreenOverlay debugOverlay;
    private final List<BiConsumer<GuiGraphics, Float>> layers = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.debugOverlay = new DebugScreenOverlay(minecraft);
    }

    public void addLayer(BiConsumer<GuiGraphics, Float> layer) {
        this.layers.add(layer);
    }

    public void render(GuiGraphics guiGraphics, float partialTick) {
        // options.hideGui is ignored, whereas Minecraft skips its HUD layers while the GUI is
        // hidden.
        for (BiConsumer<GuiGraphics, Float> layer : this.layers) layer.accept(guiGraphics, partialTick);
        if (this.debugOverlay.showDebugScreen()) this.debugOverlay.render(guiGraphics);
    }

    public DebugScreenOverlay getDebugOverlay() {
        return this.debugOverlay;
    }
}
