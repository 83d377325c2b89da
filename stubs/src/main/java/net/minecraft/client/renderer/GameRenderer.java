// Stand-in for Minecraft 1.21.1's GameRenderer: a frame sets up the camera, renders the level, then the HUD and
// the open screen into a GuiGraphics that is kept for reading.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private GuiGraphics lastGuiGraphics;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return this.mainCamera;
    }

    public void render(float partialTick, boolean renderLevel) {
        Minecraft mc = this.minecraft;
        if (mc.level != null && mc.getCameraEntity() != null) {
            this.mainCamera.setup(mc.level, mc.getCameraEntity(), false, false, partialTick);
            if (renderLevel) mc.levelRenderer.renderLevel(partialTick, this.mainCamera);
        }
        GuiGraphics guiGraphics = new GuiGraphics(mc);
        if (mc.level != null) mc.gui.render(guiGraphics, partialTick);
        if (mc.screen != null) mc.screen.renderWithTooltip(guiGraphics, (int) mc.mouseHandler.xpos(), (int) mc.mouseHandler.ypos(), partialTick);
        this.lastGuiGraphics = guiGraphics;
    }

    /** What the last frame drew on the GUI layer. */
    public GuiGraphics getLastGuiGraphics() {
        return this.lastGuiGraphics;
    }
}
