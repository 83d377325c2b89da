// Stand-in for Minecraft 1.21.1's DebugScreenOverlay (F3): a few vanilla lines of game information on the left.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.debugchart.LocalSampleLogger;
import net.minecraft.world.entity.Entity;

public class DebugScreenOverlay {
    private final Minecraft minecraft;
    private final LocalSampleLogger pingLogger = new LocalSampleLogger(240);
    private boolean renderDebug;

    public DebugScreenOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean showDebugScreen() {
        return this.renderDebug && !this.minecraft.options.hideGui;
    }

    public void toggleOverlay() {
        this.renderDebug = !this.renderDebug;
    }

    public LocalSampleLogger getPingLogger() {
        return this.pingLogger;
    }

    /**
     * Unlike vanilla, which fills a translucent box behind each line and adds a right-hand column,
     * this stub draws only these left lines, with no background.
     */
    public void render(GuiGraphics guiGraphics) {
        List<String> lines = getGameInformation();
        for (int i = 0; i < lines.size(); i++) {
            guiGraphics.drawString(this.minecraft.font, lines.get(i), 2, 2 + i * this.minecraft.font.lineHeight, 0xE0E0E0, false);
        }
    }

    protected List<String> getGameInformation() {
        List<String> lines = new ArrayList<>();
        lines.add("Minecraft " + this.minecraft.getLaunchedVersion());
        lines.add(this.minecraft.getFps() + " fps");
        lines.add("P: " + this.minecraft.particleEngine.countParticles());
        Entity camera = this.minecraft.getCameraEntity();
        if (camera != null) lines.add(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", camera.getX(), camera.getY(), camera.getZ()));
        return lines;
    }
}
