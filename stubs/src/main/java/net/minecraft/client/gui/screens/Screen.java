// Stand-in for Minecraft 1.21.1's Screen: widgets, rendering order, the deferred tooltip and Escape handling.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    private static final int KEY_ESCAPE = 256;
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private List<FormattedCharSequence> deferredTooltip;
    private ClientTooltipPositioner deferredPositioner;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return this.title;
    }

    /**
     * Each call clears the widgets and reruns init() but leaves the focused child set; vanilla
     * clears focus when it rebuilds and then picks an initial focus.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        this.renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) this.renderables.remove(r);
        this.children.remove(widget);
    }

    protected void clearWidgets() {
        this.renderables.clear();
        this.children.clear();
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return this.children;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : List.copyOf(this.renderables)) renderable.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    public final void renderWithTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        render(guiGraphics, mouseX, mouseY, partialTick);
        if (this.deferredTooltip != null) {
            guiGraphics.renderTooltip(this.font, this.deferredTooltip, this.deferredPositioner, mouseX, mouseY);
            clearTooltipForNextRenderPass();
        }
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.minecraft.level == null) renderPanorama(guiGraphics, partialTick);
        renderBlurredBackground(partialTick);
        renderMenuBackground(guiGraphics);
    }

    /** The title-screen panorama needs the renderer, which is not rebuilt here. */
    protected void renderPanorama(GuiGraphics guiGraphics, float partialTick) {
    }

    /** The blur is a post-processing pass of the renderer, which is not rebuilt here. */
    protected void renderBlurredBackground(float partialTick) {
    }

    /**
     * One translucent dark fill; vanilla tiles a menu background texture instead, and uses a
     * different one once a level is loaded.
     */
    protected void renderMenuBackground(GuiGraphics guiGraphics) {
        guiGraphics.fill(0, 0, this.width, this.height, 0x80101010);
    }

    public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip, ClientTooltipPositioner positioner, boolean focused) {
        if (this.deferredTooltip == null || focused) {
            this.deferredTooltip = tooltip;
            this.deferredPositioner = positioner;
        }
    }

    protected void clearTooltipForNextRenderPass() {
        this.deferredTooltip = null;
        this.deferredPositioner = null;
    }

    /**
     * Only Escape is caught here; vanilla also moves focus with Tab and the arrow keys when no
     * child takes the key.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }

    public void removed() {
    }

    public void tick() {
    }

    public boolean isPauseScreen() {
        return true;
    }
}
