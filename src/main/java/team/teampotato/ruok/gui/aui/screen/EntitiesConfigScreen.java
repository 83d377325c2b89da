/*
 * Edits the entity whitelist and blacklist held in the RuOK config, one list at a time, as a
 * scrollable list of toggles, one per registered entity type. The mode buttons pick which list the
 * rows edit, while the search box and the all/on/off filter narrow which rows appear. Each change
 * of mode, search or filter rebuilds the whole list widget. Row toggles change the config lists
 * directly, and leaving through Back or close saves the config and reloads EntityCullRender's list
 * before returning to the parent screen. Widgets report tooltips through setTooltip, and render
 * draws the stored one last.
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntityType;

import org.apache.commons.lang3.function.BooleanConsumer;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.aui.tooltip.TooltipData;
import team.teampotato.ruok.gui.aui.tooltip.TooltipUtil;
import team.teampotato.ruok.gui.aui.widget.AuiButtonWidget;
import team.teampotato.ruok.gui.aui.widget.controls.OptionFactory;
import team.teampotato.ruok.gui.aui.widget.options.OptionsWidget;
import team.teampotato.ruok.util.entity.EntityCullRender;

public class EntitiesConfigScreen extends Screen {

    private final Minecraft mc = Minecraft.getInstance();
    private final Font textRenderer = this.mc.font;

    private enum Mode { WHITELIST, BLACKLIST }
    /**
     * The mode decides both which list the rows read and which list their toggles write, so
     * switching it re-points every existing row.
     */
    private Mode mode = Mode.WHITELIST;

    /**
     * These are the list objects read from RuOK.get() at construction; edits land in them directly
     * and are only written out by saveNow. Entries are entity ids as namespace:path strings.
     */
    private final List<String> white;
    private final List<String> black;

    private OptionsWidget entityListWidget;
    private static final int BOTTOM_BAR_HEIGHT = 36;
    private final Screen parent;
    private EditBox searchBox;

    public EntitiesConfigScreen(Screen parent) {
        super(Component.translatable("ruok.options.gui.title.entity"));
        this.parent = parent;
        this.white = RuOK.get().whiteListedEntities;
        this.black = RuOK.get().blackListedEntities;
    }
    /**
     * Kept lowercase by the search responder and kept across rebuilds, so a re-init restores both
     * the box text and the filtering.
     */
    private String searchText = "";

    private static final Component SEARCH_LABEL = Component.translatable("ruok.options.gui.search.entity");

    private void initSearchBox() {
        int h = 20;
        int boxWidth = 140;
        int labelWidth = this.textRenderer.width(SEARCH_LABEL);
        int padding = 6;
        int totalWidth = labelWidth + padding + boxWidth;
        // The label and box are right-aligned with a 10 px margin; with a 40 px label the group is
        // 186 wide, so the box starts 150 px from the right edge.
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
        // Every keystroke rebuilds the entity list, so filtering is live.
        this.searchBox.setResponder(text -> {
            this.searchText = text.toLowerCase();
            this.refreshEntityList();
        });
        this.addRenderableWidget(this.searchBox);
    }

    @Override
    protected void init() {
        // The list must exist before the filter and bottom buttons are added, and the searchText
        // and filter it reads are already set by their field initialisers.
        this.initModeButtons();
        this.initSearchBox();
        this.initEntityList();
        this.initFilterButtons();
        this.initBottomButtons();
    }

    private void initModeButtons() {
        int x = 10;
        int y = 10;
        int w = 80;
        int h = 20;
        this.addRenderableWidget(ConfigButtonWidget.builder(
                Component.translatable("ruok.options.gui.white"),
                x, y, w, h,
                () -> this.mode == Mode.WHITELIST,
                val -> {
                    // A click on the already-active button reports false and is ignored, so one
                    // mode always stays selected; the getters then move both knobs.
                    if (val) {
                        this.mode = Mode.WHITELIST;
                        this.refreshEntityList();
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
                        this.refreshEntityList();
                    }
                },
                new TooltipData(Component.translatable("ruok.options.gui.black.tooltip"), List.of())
        ));
    }

    private void initEntityList() {
        // The old list is removed first, because each refresh builds a fresh widget and would
        // otherwise stack copies.
        if (this.entityListWidget != null) this.removeWidget(this.entityListWidget);
        int startX = 10;
        int startY = 40;
        int width = this.width - 20;
        // The list stops at the top of the 36 px bottom bar that holds the filter and Back
        // buttons.
        int bottom = this.height - BOTTOM_BAR_HEIGHT;
        List<AbstractWidget> buttons = new ArrayList<>();
        // The registry is walked once per rebuild, and the search matches a substring of either
        // the id or the shown name, ignoring case.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            String key = id.toString();
            String display = type.getDescription().getString();
            if (!this.searchText.isEmpty()) {
                String s = this.searchText.toLowerCase();
                if (!key.toLowerCase().contains(s) && !display.toLowerCase().contains(s)) continue;
            }
            boolean enabled = this.mode == Mode.WHITELIST
                    ? this.white.contains(key)
                    : this.black.contains(key);
            // The filter is applied with the enabled state at build time; a row toggled afterwards
            // stays shown until the next rebuild.
            if (this.filter == Filter.ENABLED && !enabled) continue;
            if (this.filter == Filter.DISABLED && enabled) continue;
            // The getter reads the mode live, and add is guarded by contains, so each id appears
            // at most once in either list.
            BooleanSupplier getter = () -> this.mode == Mode.WHITELIST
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
            TooltipData tooltip = new TooltipData(
                    Component.literal(key),
                    List.of(Component.translatable("ruok.options.gui.click.switch"))
            );
            buttons.add(OptionFactory.ofBoolean(
                    Component.literal(display),
                    0, 0,
                    width,
                    getter, setter,
                    tooltip
            ));
        }
        // Rows are built at 0, 0, so their real positions are left to the OptionsWidget.
        this.entityListWidget = new OptionsWidget(Minecraft.getInstance(), startX, startY, width, buttons, 22);
        this.entityListWidget.setBounds(startX, startY, startX + width, bottom);
        this.addRenderableWidget(this.entityListWidget);
    }

    private void initBottomButtons() {
        // Back 按钮
        int w = 80;
        int h = 20;
        int padding = 10;
        int x = this.width - w - padding;
        // The Back button sits 8 px above the bottom, inside the bottom bar, at the right edge.
        int y = this.height - h - 8;
        TooltipData data = new TooltipData(Component.translatable("ruok.options.gui.back"), List.of(Component.translatable("ruok.options.gui.back.tooltip")
        ));
        this.addRenderableWidget(AuiButtonWidget.builder(x, y, w, h, CommonComponents.GUI_BACK.copy(), data, (v) -> {
            // The save runs before switching screens, so the parent and the culling code see the
            // edited lists.
            this.saveNow();
            this.mc.setScreen(this.parent);
        }, 1.1f));
    }

    /**
     * Persists the config, then reloads EntityCullRender's list so the edited ids take effect;
     * both Back and onClose call it.
     */
    public void saveNow() {
        RuOK.save();
        EntityCullRender.reloadList();
    }

    private void refreshEntityList() {
        this.initEntityList();
    }

    private void drawSearchLabel(GuiGraphics ctx) {
        if (this.searchBox == null) return;
        int labelX = this.searchBox.getX() - 6 - this.textRenderer.width(SEARCH_LABEL);
        // An 8 px tall label is centred against the box height, giving a 6 px offset for the 20 px
        // box.
        int labelY = this.searchBox.getY() + (this.searchBox.getHeight() - 8) / 2;
        ctx.drawString(this.textRenderer, SEARCH_LABEL, labelX, labelY, 0xE0E0E0, false);
    }
    private enum Filter { ALL, ENABLED, DISABLED }
    private Filter filter = Filter.ALL;

    public PositionedTooltip tooltip;

    private void initFilterButtons() {
        int x = 10;
        // The filter buttons sit 28 px from the bottom, inside the 36 px bar reserved below the
        // list.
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
        int maxTextWidth = Math.max(
                font.width(allText),
                Math.max(font.width(onText), font.width(offText))
        );
        // All three buttons share one width; if the widest label is 30 px, 30+12+6+14 is 62, above
        // the 60 minimum, so they sit at x 10, 76 and 142.
        int w = Math.max(minWidth, maxTextWidth + textPadding + toggleGap + toggleWidth);
        this.addRenderableWidget(createFilterButton(x, y, w, h, allText, Filter.ALL));
        this.addRenderableWidget(createFilterButton(x + w + gap, y, w, h, onText, Filter.ENABLED));
        this.addRenderableWidget(createFilterButton(x + (w + gap) * 2, y, w, h, offText, Filter.DISABLED));
    }

    /**
     * Works like the mode buttons: only a true value is acted on, so exactly one filter stays
     * selected.
     */
    private AbstractWidget createFilterButton(int x, int y, int w, int h, Component text, Filter target) {
        return ConfigButtonWidget.builder(
                text,
                x, y, w, h,
                () -> this.filter == target,
                val -> {
                    if (val) {
                        this.filter = target;
                        this.refreshEntityList();
                    }
                },
                new TooltipData(
                        Component.translatable("ruok.options.gui.list.filter"),
                        List.of(Component.translatable("ruok.options.gui.only.show", text))
                )
        );
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Background and search label are drawn before super.render so the widgets appear over
        // them, and the stored tooltip is drawn after, on top.
        this.drawBackground(context, mouseX, mouseY, delta);
        this.drawSearchLabel(context);
        super.render(context, mouseX, mouseY, delta);
        this.renderTooltip(context, mouseX, mouseY);
    }

    /**
     * Left empty; drawBackground draws the backdrop at the start of render instead.
     */
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {}

    private void drawBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The panorama is drawn only when no world is loaded; the blur and menu background are
        // drawn in both cases.
        if (this.mc.level == null) this.renderPanorama(context, delta);
        renderBlurredBackground(delta);
        this.renderMenuBackground(context);
    }

    @Override
    public void onClose() {
        // Escape goes through here too, so closing saves exactly as Back does.
        this.saveNow();
        this.mc.setScreen(this.parent);
    }

    @Override
    public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip, ClientTooltipPositioner positioner, boolean focused) {
        super.setTooltipForNextRenderPass(tooltip, positioner, focused);
    }

    /**
     * Within one pass the first widget to report a tooltip wins, unless a later one is focused,
     * which replaces it.
     */
    public void setTooltip(TooltipData tooltip, ClientTooltipPositioner positioner, boolean focused) {
        if (this.tooltip == null || focused)
            this.tooltip = new PositionedTooltip(tooltip, positioner);
    }

    @Override
    protected void clearTooltipForNextRenderPass() {
        super.clearTooltipForNextRenderPass();
        // The custom tooltip is cleared with the vanilla one so neither carries over into the next
        // pass.
        this.tooltip = null;
    }

    public PositionedTooltip getTooltip() {
        return tooltip;
    }

    public record PositionedTooltip(TooltipData tooltip, ClientTooltipPositioner positioner) {}

    public void renderTooltip(GuiGraphics context, int mouseX, int mouseY) {
        if (this.tooltip != null) {
            TooltipUtil.drawTooltip(context, this.textRenderer, this.tooltip.tooltip().text(), this.tooltip.tooltip.textList(), mouseX, mouseY, this.tooltip.positioner());
            // Clearing after drawing means a tooltip shows only on frames where a widget set it
            // again.
            this.tooltip = null;
        }
    }
}
