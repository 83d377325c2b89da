/*
 * Lets the player choose, for each registered particle type, whether it is in the whitelist or the
 * blacklist held in the RuOK config. The screen edits those config lists in place. Three fields
 * decide what the list shows: mode picks which list the rows read and write, and searchText and
 * filter pick which rows exist. Any change to them rebuilds the row widget through
 * refreshParticleList. Leaving by Back or onClose saves the config, reloads ParticleRender's lists
 * and reopens the parent. Tooltips that widgets push during a frame are held in the tooltip field
 * and drawn last in render, above every widget.
 */
package team.teampotato.ruok.gui.aui.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.apache.commons.lang3.function.BooleanConsumer;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.aui.tooltip.TooltipData;
import team.teampotato.ruok.gui.aui.tooltip.TooltipUtil;
import team.teampotato.ruok.gui.aui.widget.AuiButtonWidget;
import team.teampotato.ruok.gui.aui.widget.controls.OptionFactory;
import team.teampotato.ruok.gui.aui.widget.options.OptionsWidget;
import team.teampotato.ruok.util.particle.ParticleRender;

public class ParticleConfigScreen extends Screen {
    private final Minecraft mc;
    private final Font textRenderer;
    private enum Mode { WHITELIST, BLACKLIST }

    /**
     * Chooses which config list the rows show and edit; each new screen starts on the whitelist.
     */
    private Mode mode = Mode.WHITELIST;
    /**
     * Both lists are the config's own objects taken in the constructor, so every row toggle
     * changes the config at once, before any save.
     */
    private final List<String> white;
    private final List<String> black;

    private OptionsWidget particleListWidget;

    private static final int BOTTOM_BAR_HEIGHT = 36;
    private final Screen parent;

    private EditBox searchBox;

    public ParticleConfigScreen(Screen parent) {
        super(Component.translatable("ruok.options.gui.title.particle"));
        this.mc = Minecraft.getInstance();
        this.textRenderer = this.mc.font;
        this.parent = parent;
        this.white = RuOK.get().WhiteListedParticle;
        this.black = RuOK.get().BlackListedParticle;
    }

    /**
     * Stored lowercased by the search responder; an empty string means no search filtering.
     */
    private String searchText = "";

    private static final Component SEARCH_LABEL =
            Component.translatable("ruok.options.gui.search.particle");

    /**
     * Right-aligns the label plus box 10 px from the screen edge. With width 400 and a 50 px
     * label, totalWidth is 196, x is 194 and the box starts at 250, which leaves 194 to 244 for
     * the label that drawSearchLabel draws.
     */
    private void initSearchBox() {
        int h = 20;
        int boxWidth = 140;

        int labelWidth = this.textRenderer.width(SEARCH_LABEL);
        int padding = 6;

        int totalWidth = labelWidth + padding + boxWidth;

        int x = this.width - totalWidth - 10;
        int y = 10;

        this.searchBox = new EditBox(
                this.textRenderer,
                x + labelWidth + padding,
                y,
                boxWidth,
                h,
                Component.literal("")
        );
        // A re-init, as on a resize, keeps the search that still filters the list in the box.
        this.searchBox.setValue(this.searchText);

        // The responder is attached after setValue, so restoring the text does not fire a rebuild
        // before initParticleList has run; every later edit rebuilds the rows.
        this.searchBox.setResponder(text -> {
            this.searchText = text.toLowerCase();
            this.refreshParticleList();
        });

        this.addRenderableWidget(this.searchBox);
    }

    @Override
    protected void init() {
        // Widgets are added, and so drawn, in this order; a later rebuild of the list adds it
        // again after all the others.
        this.initModeButtons();
        this.initSearchBox();
        this.initParticleList();
        this.initFilterButtons();
        this.initBottomButtons();
    }

    private void initModeButtons() {
        int x = 10;
        int y = 10;
        int w = 80;
        int h = 20;

        // The supplier drives the button's selected look from mode, and since mode always holds
        // one value, exactly one of the two mode buttons shows as selected; the consumer acts only
        // on true.
        this.addRenderableWidget(ConfigButtonWidget.builder(
                Component.translatable("ruok.options.gui.white"),
                x, y, w, h,
                () -> this.mode == Mode.WHITELIST,
                val -> {
                    if (val) {
                        this.mode = Mode.WHITELIST;
                        this.refreshParticleList();
                    }
                },
                new TooltipData(Component.translatable("ruok.options.gui.white.tooltip"), List.of())
        ));

        this.addRenderableWidget(ConfigButtonWidget.builder(
                Component.translatable("ruok.options.gui.black"),
                x + w + 6, y, w, h,
                () -> this.mode == Mode.BLACKLIST,
                val -> {
                    if (val) {
                        this.mode = Mode.BLACKLIST;
                        this.refreshParticleList();
                    }
                },
                new TooltipData(Component.translatable("ruok.options.gui.black.tooltip"), List.of())
        ));
    }

    private void initParticleList() {
        // On a rebuild the old list widget is removed first so the old and new lists do not stack;
        // on the first call the field is still null.
        if (this.particleListWidget != null) {
            this.removeWidget(this.particleListWidget);
        }

        int startX = 10;
        int startY = 40;
        int width = this.width - 20;
        // Rows stop above the bottom bar, which holds the filter buttons and the Back button.
        int bottom = this.height - BOTTOM_BAR_HEIGHT;

        List<AbstractWidget> buttons = new ArrayList<>();

        for (ParticleType<?> type : BuiltInRegistries.PARTICLE_TYPE) {
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
            if (id == null) continue;

            String key = id.toString();
            Component display = Component.translatable(id.toLanguageKey());

            // Search matches, case-insensitively, either the full id (so "rain" matches
            // minecraft:rain) or the translated display name.
            if (!this.searchText.isEmpty()) {
                String s = this.searchText.toLowerCase();
                if (!key.toLowerCase().contains(s)
                        && !display.getString().toLowerCase().contains(s)) {
                    continue;
                }
            }

            // enabled is read once, when the list is built, and only for the filter; toggles do
            // not rebuild, so a toggled row can stay visible under a filter it no longer fits
            // until the next rebuild.
            boolean enabled = this.mode == Mode.WHITELIST
                    ? this.white.contains(key)
                    : this.black.contains(key);

            if (this.filter == Filter.ENABLED && !enabled) continue;
            if (this.filter == Filter.DISABLED && enabled) continue;

            // The getter and setter check mode when called rather than capturing it, and the
            // setter only adds a key that is not already present, so neither list gains duplicates
            // from here.
            BooleanSupplier getter = () ->
                    this.mode == Mode.WHITELIST
                            ? this.white.contains(key)
                            : this.black.contains(key);

            BooleanConsumer setter = val -> {
                if (this.mode == Mode.WHITELIST) {
                    if (val) {
                        if (!this.white.contains(key)) this.white.add(key);
                    } else {
                        this.white.remove(key);
                    }
                } else {
                    if (val) {
                        if (!this.black.contains(key)) this.black.add(key);
                    } else {
                        this.black.remove(key);
                    }
                }
            };

            // The tooltip title is the raw registry id, with the click hint as its only extra
            // line.
            TooltipData tooltip = new TooltipData(
                    Component.literal(key),
                    List.of(Component.translatable("ruok.options.gui.click.switch"))
            );

            buttons.add(OptionFactory.ofBoolean(
                    display,
                    0, 0, width,
                    getter, setter,
                    tooltip
            ));
        }

        this.particleListWidget = new OptionsWidget(
                Minecraft.getInstance(),
                startX, startY, width,
                buttons,
                22
        );

        // setBounds takes right and bottom edges, not a size: on a 400x300 screen the list spans x
        // 10 to 390 and y 40 to 264.
        this.particleListWidget.setBounds(startX, startY, startX + width, bottom);
        this.addRenderableWidget(this.particleListWidget);
    }

    private void initBottomButtons() {
        int padding = 8;
        int buttonWidth = 80;
        int buttonHeight = 20;

        // Bottom-right corner with an 8 px inset: on a 400x300 screen the Back button sits at
        // 312,272.
        int x = this.width - buttonWidth - padding;
        int y = this.height - buttonHeight - padding;

        TooltipData data = new TooltipData(
                Component.translatable("ruok.options.gui.back"),
                List.of(Component.translatable("ruok.options.gui.back.tooltip"))
        );

        this.addRenderableWidget(AuiButtonWidget.builder(
                x, y, buttonWidth, buttonHeight,
                Component.translatable("ruok.options.gui.back"),
                data,
                v -> {
                    // Saving before switching screens lets the reloaded particle lists match what
                    // the player just set.
                    this.saveNow();
                    this.mc.setScreen(this.parent);
                },
                1.1f
        ));
    }

    /**
     * Writes the config and then has ParticleRender reload its lists so it picks up the edits;
     * both the Back button and onClose call this.
     */
    public void saveNow() {
        RuOK.save();
        ParticleRender.reloadLists();
    }

    private void refreshParticleList() {
        this.initParticleList();
    }

    /**
     * Left empty so super.render does not paint a background over the search label, which is drawn
     * before it; render calls drawBackground itself first.
     */
    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {

    }

    private void drawBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // With no world loaded the panorama is drawn under the blur; inside a world the game view
        // shows through instead.
        if (this.mc.level == null) {
            this.renderPanorama(context, delta);
        }
        this.renderBlurredBackground(delta);
        this.renderMenuBackground(context);
    }

    @Override
    public void onClose() {
        // Closing, for example with Escape, saves and returns just like the Back button does.
        this.saveNow();
        this.mc.setScreen(this.parent);
    }

    /**
     * Returns early before init has created the box. The label sits 6 px left of the box, matching
     * the padding in initSearchBox, and 8 px text is centred in the box height: 10 + (20 - 8) / 2
     * = 16.
     */
    private void drawSearchLabel(GuiGraphics ctx) {

        if (this.searchBox == null) return;

        int labelX = this.searchBox.getX()
                - 6
                - this.textRenderer.width(SEARCH_LABEL);

        int labelY = this.searchBox.getY()
                + (this.searchBox.getHeight() - 8) / 2;

        ctx.drawString(
                this.textRenderer,
                SEARCH_LABEL,
                labelX,
                labelY,
                0xE0E0E0,
                false
        );
    }


    /**
     * Pairs tooltip content with the positioner chosen by the widget that requested it.
     */
    public record PositionedTooltip(TooltipData tooltip, ClientTooltipPositioner positioner) {

    }

    /**
     * Drawn after all widgets so it sits on top, then cleared, so a tooltip stays only while some
     * widget keeps requesting it every frame.
     */
    public void renderTooltip(GuiGraphics context, int mouseX, int mouseY) {
        if (this.tooltip != null) {
            TooltipUtil.drawTooltip(context, this.textRenderer, this.tooltip.tooltip().text(), this.tooltip.tooltip.textList(), mouseX, mouseY, this.tooltip.positioner());
            this.tooltip = null;
        }
    }

    @Override
    public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip, ClientTooltipPositioner positioner, boolean focused) {
        super.setTooltipForNextRenderPass(tooltip, positioner, focused);
    }

    /**
     * The first request in a frame wins unless a later one comes from a focused widget, which
     * replaces it.
     */
    public void setTooltip(TooltipData tooltip, ClientTooltipPositioner positioner, boolean focused) {
        if (this.tooltip == null || focused) {
            this.tooltip = new PositionedTooltip(tooltip, positioner);
        }
    }

    @Override
    protected void clearTooltipForNextRenderPass() {
        // Also drops this screen's own pending tooltip, so a vanilla clear resets both kinds.
        super.clearTooltipForNextRenderPass();
        this.tooltip = null;
    }

    public PositionedTooltip getTooltip() {
        return this.tooltip;
    }

/**
 * ALL shows every row; ENABLED and DISABLED keep only rows that are, or are not, in the current
 * mode's list.
 */
private enum Filter {
    ALL,
    ENABLED,
    DISABLED
}

/**
 * Like mode and searchText, this survives rebuilds and resizes because init never resets it.
 */
private Filter filter = Filter.ALL;

    public PositionedTooltip tooltip;

    private void initFilterButtons() {
        int x = 10;
        // Sits on the same row as the Back button, since height - 20 - 8 also equals height - 28.
        int y = this.height - 28;

        int h = 20;
        int gap = 4;
        int textPadding = 12;
        int toggleWidth = 14;
        int toggleGap = 6;
        int minWidth = 60;

        Component allText = Component.translatable("ruok.options.gui.all");
        Component onText = Component.translatable("ruok.options.gui.on");
        Component offText = Component.translatable("ruok.options.gui.off");

        Font font = Minecraft.getInstance().font;
        int maxTextWidth = Math.max(font.width(allText),Math.max(font.width(onText), font.width(offText)));

        // The width fits the widest label plus room for the toggle. A 30 px widest label gives 30
        // + 12 + 6 + 14 = 62, which is above the 60 px minimum, and the three buttons then start
        // at x 10, 76 and 142.
        int w = Math.max(minWidth, maxTextWidth + textPadding + toggleGap + toggleWidth);

        this.addRenderableWidget(this.createFilterButton(x, y, w, h, allText, Filter.ALL));
        this.addRenderableWidget(this.createFilterButton(x + w + gap, y, w, h, onText, Filter.ENABLED));
        this.addRenderableWidget(this.createFilterButton(x + (w + gap) * 2, y, w, h, offText, Filter.DISABLED));
    }
    private AbstractWidget createFilterButton(
            int x,
            int y,
            int w,
            int h,
            Component text,
            Filter target
    ) {
        // Each button shows as selected while filter equals its target; choosing one sets the
        // filter and rebuilds the rows.
        return ConfigButtonWidget.builder(
                text,
                x, y, w, h,
                () -> this.filter == target,
                val -> {
                    if (val) {
                        this.filter = target;
                        this.refreshParticleList();
                    }
                },
                new TooltipData(Component.translatable("ruok.options.gui.list.filter"), List.of(
                        Component.translatable("ruok.options.gui.only.show", text)
                ))
        );
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Drawing order is background, search label, widgets, then the pending tooltip on top.
        this.drawBackground(context, mouseX, mouseY, delta);
        this.drawSearchLabel(context);
        super.render(context, mouseX, mouseY, delta);
        this.renderTooltip(context, mouseX, mouseY);
    }
}
