/*
 * Shows a column on the right with one ConfigButtonWidget per configured HUD entry, plus reset and
 * back buttons, and draws each enabled entry as a preview box at its stored x and y. A left click
 * that no widget takes starts dragging the first enabled entry under the cursor. mouseDragged then
 * moves that entry within the screen, and mouseReleased ends the drag. New positions are written
 * straight into the HudTextConfigData objects held by the config, so onClose's save keeps them.
 * Tooltips last one frame, as on AuiScreen.
 */
package team.teampotato.ruok.gui.aui.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.aui.tooltip.TooltipData;
import team.teampotato.ruok.gui.aui.tooltip.TooltipUtil;
import team.teampotato.ruok.gui.aui.widget.AuiButtonWidget;
import team.teampotato.ruok.util.render.text.HudTextConfigData;
import team.teampotato.ruok.util.render.text.HudTextConfigResolver;
import team.teampotato.ruok.util.render.text.HudTextLayout;
import team.teampotato.ruok.util.render.text.TextManager;

/**
 * Lays out the HUD: a toggle per entry on the right, and the enabled entries drawn at their place, where
 * the mouse can drag them. Back and Escape save and return to the parent.
 */
public class HudConfigScreen extends Screen {
    private final Screen parent;
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Entry being moved, or null when nothing is held; render also uses it to pick the brighter
     * fill.
     */
    private HudTextConfigData dragging;
    /**
     * Cursor offset from the entry's top-left corner at the moment it was grabbed, so the entry
     * keeps its place under the cursor instead of jumping.
     */
    private double dragOffsetX;
    private double dragOffsetY;
    private TooltipData tooltip;
    private ClientTooltipPositioner tooltipPositioner;

    public HudConfigScreen(Screen parent) {
        super(Component.translatable("ruok.options.gui.title.hud"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int w = 150;
        int h = 20;
        // Right-aligned column with a 10 px margin; each toggle sits 24 px (20 + 4) below the one
        // before.
        int x = this.width - w - 10;
        int y = 30;
        for (HudTextConfigData data : RuOK.get().HudTextConfig) {
            // The toggle reads data.enabled directly, but writes the new value through the
            // resolver's setEnable.
            this.addRenderableWidget(ConfigButtonWidget.builder(
                    Component.translatable(data.key), x, y, w, h,
                    () -> data.enabled,
                    v -> HudTextConfigResolver.resolve(data).setEnable(v),
                    new TooltipData(Component.translatable(data.key), List.of(Component.translatable("ruok.options.gui.hud.drag.tooltip")))
            ));
            y += h + 4;
        }
        TooltipData reset = new TooltipData(Component.translatable("ruok.options.gui.hud.reset"), List.of(Component.translatable("ruok.options.gui.hud.reset.tooltip")));
        // Reset and back are placed from the bottom edge, not after the last toggle.
        this.addRenderableWidget(AuiButtonWidget.builder(x, this.height - 52, w, h, Component.translatable("ruok.options.gui.hud.reset"), reset, b -> {
            // Entries first: resetHudConfig clears the flags and saves both.
            RuOK.get().HudTextConfig.forEach(data -> TextManager.update(data.key, false));
            TextManager.resetHudConfig();
        }, 1.05f));
        TooltipData back = new TooltipData(Component.translatable("ruok.options.gui.back"), List.of(Component.translatable("ruok.options.gui.back.tooltip")));
        this.addRenderableWidget(AuiButtonWidget.builder(x, this.height - 28, w, h, CommonComponents.GUI_BACK.copy(), back, b -> this.onClose(), 1.05f));
    }

    /**
     * An entry with no text yet (no server, say) shows its name so that it can still be placed.
     */
    private Component entryText(HudTextConfigData data) {
        MutableComponent text = HudTextLayout.resolveText(data.key);
        return text == null || text.getString().isEmpty() ? Component.translatable(data.key) : text;
    }

    /**
     * The hit box is the text width by one line, open at the right and bottom edges. The 2 px
     * margin that render draws around it does not count for clicks.
     */
    private boolean isOver(HudTextConfigData data, double mouseX, double mouseY) {
        return mouseX >= data.x && mouseX < data.x + this.font.width(entryText(data)) && mouseY >= data.y && mouseY < data.y + this.font.lineHeight;
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);
        context.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);
        for (HudTextConfigData data : RuOK.get().HudTextConfig) {
            if (!data.enabled) continue;
            Component text = entryText(data);
            // The fill reaches 2 px past the text on every side. The dragged entry gets alpha 0x80
            // instead of 0x40.
            context.fill(data.x - 2, data.y - 2, data.x + this.font.width(text) + 2, data.y + this.font.lineHeight + 2, data == this.dragging ? 0x80FFFFFF : 0x40FFFFFF);
            context.drawString(this.font, text, data.x, data.y, 0xFFFFFF);
        }
        if (this.tooltip != null) {
            TooltipUtil.drawTooltip(context, this.font, this.tooltip.text(), this.tooltip.textList(), mouseX, mouseY, this.tooltipPositioner);
            this.tooltip = null;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so a toggle lying over a preview entry takes it.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        // Among overlapping entries, the first in list order is the one grabbed.
        for (HudTextConfigData data : RuOK.get().HudTextConfig) {
            if (data.enabled && this.isOver(data, mouseX, mouseY)) {
                this.dragging = data;
                this.dragOffsetX = mouseX - data.x;
                this.dragOffsetY = mouseY - data.y;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // With nothing grabbed, the drag goes to the normal widget handling.
        if (this.dragging == null) return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        // Kept on screen within the same 1px margin as the HUD (TextUtil), so it stays where it can be grabbed.
        int w = this.font.width(entryText(this.dragging));
        // Example: at width 320 with a 50 px entry, x is limited to 1..269. A cursor at 300 with
        // an offset of 10 gives 290, which is stored as 269.
        this.dragging.setX(Math.max(1, Math.min((int) Math.round(mouseX - this.dragOffsetX), this.width - w - 1)));
        this.dragging.setY(Math.max(1, Math.min((int) Math.round(mouseY - this.dragOffsetY), this.height - this.font.lineHeight - 1)));
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing any mouse button ends the drag, not only the left one.
        this.dragging = null;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    public void setTooltip(TooltipData tooltip, ClientTooltipPositioner positioner, boolean focused) {
        if (this.tooltip == null || focused) {
            this.tooltip = tooltip;
            this.tooltipPositioner = positioner;
        }
    }

    @Override
    public void onClose() {
        // Writes the moved positions and toggles to disk before returning.
        RuOK.save();
        this.mc.setScreen(this.parent);
    }
}
