/*
 * Main settings screen: a scrolling OptionsWidget of on/off rows, each reading and writing one
 * RuOKConfig field through lambdas, and a bottom bar with four equal buttons and Done. The quality
 * button cycles the preset in place. The other three open sub-screens with this screen as their
 * parent, so they return here. setTooltip holds a tooltip for the current frame and render draws
 * it after the widgets and then drops it, so a tooltip must be offered again each frame to stay
 * visible. Closing writes the config to disk before going back.
 */
package team.teampotato.ruok.gui.aui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.function.BooleanConsumer;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.aui.screen.EntitiesConfigScreen;
import team.teampotato.ruok.gui.aui.screen.HudConfigScreen;
import team.teampotato.ruok.gui.aui.screen.ParticleConfigScreen;
import team.teampotato.ruok.gui.aui.tooltip.TooltipData;
import team.teampotato.ruok.gui.aui.tooltip.TooltipUtil;
import team.teampotato.ruok.gui.aui.widget.AuiButtonWidget;
import team.teampotato.ruok.gui.aui.widget.controls.OptionFactory;
import team.teampotato.ruok.gui.aui.widget.options.OptionsWidget;
import team.teampotato.ruok.gui.base.enumText.QualityType;
import team.teampotato.ruok.util.Quality;

/**
 * The settings screen: a toggle row per switch, the quality preset, the list and HUD screens. Done and
 * Escape save the config and return to the parent.
 */
public class AuiScreen extends Screen {
    /**
     * Space reserved below the list for the buttons: the preset row starts 6 px into it, and Done
     * sits 26 px above the bottom edge.
     */
    private static final int BOTTOM_BAR_HEIGHT = 56;
    private final Screen parent;
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Tooltip chosen for the frame being drawn; null again once render has shown it.
     */
    private TooltipData tooltip;
    private ClientTooltipPositioner tooltipPositioner;

    public AuiScreen(Screen parent) {
        super(Component.translatable("ruok.options.gui.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.initOptionList();
        this.initBottomButtons();
    }

    private void initOptionList() {
        // Leaves a 10 px margin on each side of the list.
        int width = this.width - 20;
        List<AbstractWidget> rows = new ArrayList<>();
        // Each lambda calls RuOK.get() when it runs instead of capturing the config, so it still
        // reads and writes the live object after a later load replaces it.
        rows.add(toggle("hud", () -> RuOK.get().Hud, v -> RuOK.get().Hud = v));
        rows.add(toggle("text_background", () -> RuOK.get().TextBackground, v -> RuOK.get().TextBackground = v));
        rows.add(toggle("easy_ram", () -> RuOK.get().GuiEasyRamMode, v -> RuOK.get().GuiEasyRamMode = v));
        rows.add(toggle("ram_usage", () -> RuOK.get().GuiDisplayRamUsage, v -> RuOK.get().GuiDisplayRamUsage = v));
        rows.add(toggle("async_compute", () -> RuOK.get().AsyncCompute, v -> RuOK.get().AsyncCompute = v));
        rows.add(toggle("particle_performance", () -> RuOK.get().ParticlePerformance, v -> RuOK.get().ParticlePerformance = v));
        rows.add(toggle("visible_culling", () -> RuOK.get().VisibleCulling, v -> RuOK.get().VisibleCulling = v));
        rows.add(toggle("soft_cull", () -> RuOK.get().SoftCull, v -> RuOK.get().SoftCull = v));
        rows.add(toggle("dynamic_entity_budget", () -> RuOK.get().DynamicEntityBudget, v -> RuOK.get().DynamicEntityBudget = v));
        rows.add(toggle("entity_render_performance", () -> RuOK.get().EntityRenderPerformance, v -> RuOK.get().EntityRenderPerformance = v));
        rows.add(toggle("particle_lazy_brightness", () -> RuOK.get().ParticleLazyBrightness, v -> RuOK.get().ParticleLazyBrightness = v));
        rows.add(toggle("block_break_particle", () -> RuOK.get().BlockBreakParticle, v -> RuOK.get().BlockBreakParticle = v));
        rows.add(toggle("render_display_item", () -> RuOK.get().RenderDisplayItem, v -> RuOK.get().RenderDisplayItem = v));
        rows.add(toggle("always_show_item_count", () -> RuOK.get().isAlwaysShowItemCount, v -> RuOK.get().isAlwaysShowItemCount = v));
        OptionsWidget list = new OptionsWidget(this.mc, 10, 32, width, rows, 22);
        // The list's bottom edge stops where the button bar begins, so rows do not run under the
        // buttons.
        list.setBounds(10, 32, 10 + width, this.height - BOTTOM_BAR_HEIGHT);
        this.addRenderableWidget(list);
    }

    /**
     * One name gives the label, the tooltip title and the tooltip body: "hud" gives
     * ruok.options.config.hud and ruok.options.config.hud.tooltip.
     */
    private AbstractWidget toggle(String name, BooleanSupplier getter, BooleanConsumer setter) {
        String key = "ruok.options.config." + name;
        return OptionFactory.ofBoolean(Component.translatable(key), 0, 0, this.width - 20, getter, setter,
                new TooltipData(Component.translatable(key), List.of(Component.translatable(key + ".tooltip"))));
    }

    private void initBottomButtons() {
        int gap = 4;
        // The four buttons share the width left after the 10 px margins and three 4 px gaps. At
        // width 420 that is (400 - 12) / 4 = 97 px each, and integer division leaves any remainder
        // at the right edge.
        int w = (this.width - 20 - gap * 3) / 4;
        int y = this.height - BOTTOM_BAR_HEIGHT + 6;
        this.addRenderableWidget(button(10, y, w, qualityText(), "quality", b -> {
            QualityType[] types = QualityType.values();
            // Moves to the next preset and wraps: from CRITICAL (ordinal 4 of 5), (4 + 1) % 5 = 0
            // gives ULTRA. The label is then rebuilt from the config, so it shows whatever
            // qualityModes holds after the call.
            Quality.set(types[(RuOK.get().qualityModes.ordinal() + 1) % types.length]);
            b.setMessage(qualityText());
        }));
        this.addRenderableWidget(button(10 + (w + gap), y, w, Component.translatable("ruok.options.gui.title.entity"), "entity", b -> this.mc.setScreen(new EntitiesConfigScreen(this))));
        this.addRenderableWidget(button(10 + (w + gap) * 2, y, w, Component.translatable("ruok.options.gui.title.particle"), "particle", b -> this.mc.setScreen(new ParticleConfigScreen(this))));
        this.addRenderableWidget(button(10 + (w + gap) * 3, y, w, Component.translatable("ruok.options.gui.title.hud"), "hud", b -> this.mc.setScreen(new HudConfigScreen(this))));
        // Done goes through onClose, so it saves the same way Escape does.
        this.addRenderableWidget(button(this.width / 2 - 50, this.height - 26, 100, CommonComponents.GUI_DONE, "done", b -> this.onClose()));
    }

    private AuiButtonWidget button(int x, int y, int w, Component text, String name, Consumer<AuiButtonWidget> action) {
        // The title is a copy of the label, so the button text and its tooltip title are separate
        // components.
        TooltipData data = new TooltipData(text.copy(), List.of(Component.translatable("ruok.options.gui.button." + name + ".tooltip")));
        return AuiButtonWidget.builder(x, y, w, 20, text, data, action, 1.05f);
    }

    /**
     * A translatable format that takes the preset's translated name as its argument. It is built
     * fresh each time the label is set.
     */
    private static Component qualityText() {
        return Component.translatable("ruok.options.gui.quality", RuOK.get().qualityModes.getText());
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);
        context.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);
        if (this.tooltip != null) {
            TooltipUtil.drawTooltip(context, this.font, this.tooltip.text(), this.tooltip.textList(), mouseX, mouseY, this.tooltipPositioner);
            // Clearing after drawing means the next frame starts with no tooltip, so setTooltip's
            // first-offer rule starts over.
            this.tooltip = null;
        }
    }

    /**
     * The first tooltip offered in a frame wins, unless a later one comes from a focused widget.
     */
    public void setTooltip(TooltipData tooltip, ClientTooltipPositioner positioner, boolean focused) {
        if (this.tooltip == null || focused) {
            this.tooltip = tooltip;
            this.tooltipPositioner = positioner;
        }
    }

    @Override
    public void onClose() {
        // Writes every change made on this screen to disk; both Escape and Done end here.
        RuOK.save();
        this.mc.setScreen(this.parent);
    }
}
