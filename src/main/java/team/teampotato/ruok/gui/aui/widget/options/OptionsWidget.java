/*
 * A scrolling list that wraps each AbstractWidget in a one-widget row entry, lays every row out at
 * render time, and draws its own selection outline and green-thumbed scrollbar. The row height is
 * fixed when the list is built, from an explicit value or from DrawUtil.getListEntryHeight, and it
 * drives both the superclass layout and the scroll step. setBounds stores the corners that getX,
 * getY, the row left edge, the scissor box and the scrollbar all read. Each renderWidget call
 * first records the entry under the mouse, so getHovered, the per-row hovered flag and the
 * narration priority all reflect the latest frame.
 */
package team.teampotato.ruok.gui.aui.widget.options;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import team.teampotato.ruok.gui.aui.draw.DrawUtil;
import team.teampotato.ruok.gui.aui.widget.controls.ControlPart;

public class OptionsWidget extends ContainerObjectSelectionList<OptionsWidget.WidgetEntry> {
    /**
     * Rewritten at the start of every renderWidget call; null while the mouse is outside the list.
     */
    private WidgetEntry hoveredEntry;
    /**
     * Only setBounds writes these, and getX/getY return them in place of the superclass position,
     * so they stay 0 until setBounds is called.
     */
    private int x1;
    private int y1;
    /**
     * Holds the same row height that the constructor passed to the superclass as itemHeight.
     */
    public int optionHeight;
    /**
     * The list given to the constructor; a later addAll call adds entries but does not add to this
     * list.
     */
    public List<AbstractWidget> widgets;

    @Override
    protected void renderListBackground(@NotNull GuiGraphics context) {
        super.renderListBackground(context);

    }

    public int getX() {
        return this.x1;
    }

    public int getY() {
        return this.y1;
    }

    public int getRowLeft() {
        return this.getX() + 2;
    }

    /**
     * Reserves 18 pixels for the scrollbar and its margin, e.g. width 200 gives 182; getEntryWidth
     * adds 12 back when no scrollbar shows.
     */
    public int getRowWidth() {
        return this.width - 12 - 6;
    }

    /**
     * renderScrollbar works out its own X position and does not call this.
     */
    protected int getScrollbarPosition() {
        return this.getRight() - 6;
    }

    /**
     * Takes two corners rather than a size, e.g. (10, 20, 210, 220) gives width 200 and height
     * 200, and writes both the superclass position and x1/y1 so they agree.
     */
    public void setBounds(int x1, int y1, int x2, int y2) {
        super.setX(x1);
        super.setY(y1);
        this.width = x2 - x1;
        this.height = y2 - y1;
        this.x1 = x1;
        this.y1 = y1;
    }

    public int getRight() {
        return this.getX() + this.width;
    }

    public int getBottom() {
        return this.getY() + this.height;
    }

    @Override
    @Nullable
    public WidgetEntry getHovered() {
            return this.hoveredEntry;
    }

    /**
     * Full content height, e.g. 10 rows of 24 plus headerHeight; renderScrollbar uses it to size
     * the thumb.
     */
    protected int getMaxPosition() {
        return this.getItemCount() * this.itemHeight + this.headerHeight;
    }

    public List<AbstractWidget> getWidgets() {
        return widgets;
    }

    /**
     * A height of 0 from DrawUtil is replaced by 20, for both the superclass and optionHeight;
     * entries for every widget are added right away.
     */
    public OptionsWidget(Minecraft minecraftClient, int width, int height, int y, List<AbstractWidget> widgets) {
        super(minecraftClient, width, height, y, DrawUtil.getListEntryHeight(widgets) == 0 ? 20 : DrawUtil.getListEntryHeight(widgets));
        this.optionHeight = DrawUtil.getListEntryHeight(widgets) == 0 ? 20 : DrawUtil.getListEntryHeight(widgets);
        this.widgets = widgets;
        this.addAll(widgets);
    }

    /**
     * An itemHeight of 0 means the DrawUtil height is used, and unlike the other constructor there
     * is no fallback to 20 here.
     */
    public OptionsWidget(Minecraft minecraftClient, int width, int height, int y, List<AbstractWidget> widgets, int itemHeight) {
        super(minecraftClient, width, height, y, itemHeight == 0 ? DrawUtil.getListEntryHeight(widgets) : itemHeight);
        this.optionHeight = itemHeight == 0 ? DrawUtil.getListEntryHeight(widgets) : itemHeight;
        this.widgets = widgets;
        this.addAll(widgets);
    }

    /**
     * Moves half a row per unit of verticalAmount, e.g. 1.0 with a 20-pixel row scrolls 10 pixels
     * up; it returns true even when nothing moves, so the event is always consumed.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.optionHeight == 0) {
            this.setScrollAmount(this.getScrollAmount() - (verticalAmount * itemHeight) / 2.0D);
        } else {
            this.setScrollAmount(this.getScrollAmount() - (verticalAmount * optionHeight) / 2.0D);
        }
        return true;
    }

    /**
     * Each widget gets its own WidgetEntry through create, appended in list order.
     */
    public void addAll(List<AbstractWidget> options) {
        options.forEach(option -> this.addEntry(create(option)));
    }

    /**
     * FOCUSED while the list has focus, otherwise HOVERED if the last frame found an entry under
     * the mouse, otherwise NONE.
     */
    public NarratableEntry.@NotNull NarrationPriority narrationPriority() {
        return isFocused() ? NarratableEntry.NarrationPriority.FOCUSED : getNarrationPriority();
    }

    private NarratableEntry.@NotNull NarrationPriority getNarrationPriority() {
        if (isFocused()) {
            return NarratableEntry.NarrationPriority.FOCUSED;
        } else if (hoveredEntry != null) {
            return NarratableEntry.NarrationPriority.HOVERED;
        } else {
            return NarratableEntry.NarrationPriority.NONE;
        }
    }

    @Override
    public void renderWidget(@NotNull GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Hover is worked out before drawing so that renderItem's hovered flag matches this frame.
        this.hoveredEntry = this.isMouseOver(mouseX, mouseY) ? this.getEntryAtPosition(mouseX, mouseY) : null;
        this.renderListBackground(context);
        // Only the rows are clipped; separators, scrollbar and decorations come after
        // disableScissor and can draw outside the box.
        this.enableScissor(context);
        this.renderListItems(context, mouseX, mouseY, delta);
        context.disableScissor();
        this.renderListSeparators(context);
        this.renderScrollbar(context);
        this.renderDecorations(context, mouseX, mouseY);
    }

    protected void enableScissor(GuiGraphics context) {
        context.enableScissor(this.getX(), this.getY(), this.getRight(), this.getBottom());
    }

    /**
     * Worked example: a 200-pixel height gives a 196-pixel track; 400 pixels of content gives a
     * 96-pixel thumb (196*196/400), kept between 32 and track height minus 8; with a max scroll of
     * 200 and scroll amount 100, the thumb moves 100 * (196 - 96) / 200 = 50 pixels down.
     */
    private void renderScrollbar(@NotNull GuiGraphics context) {
        if (this.scrollbarVisible()) {
            int scrollbarWidth = 6;
            int padding = 2;

            int barX2 = this.getRight() - padding;
            int barX1 = barX2 - scrollbarWidth;

            int barY1 = this.getY() + padding;
            int barY2 = this.getBottom() - padding;
            int viewHeight = barY2 - barY1;

            int contentHeight = this.getMaxPosition();
            int thumbHeight = (int) ((float) viewHeight * viewHeight / contentHeight);
            thumbHeight = Mth.clamp(thumbHeight, 32, viewHeight - 8);

            int scrollRange = viewHeight - thumbHeight;
            int maxScroll = this.getMaxScroll();
            int scrollOffset = maxScroll > 0 ? (int) (this.getScrollAmount() * scrollRange / maxScroll) : 0;

            int thumbY1 = barY1 + scrollOffset;
            int thumbY2 = thumbY1 + thumbHeight;

            // Blending lets the alpha in the border and track colours show.
            RenderSystem.enableBlend();

            int borderColor = 0xA0AAAAAA;

            ControlPart.drawRectBorder(context, barX1 - 1, barY1 - 1, barX2, barY2 + 1, borderColor); // 边框

            context.fill(barX1, barY1 - 1, barX2, barY2, 0x22999999);
            context.fill(barX1 + 1, thumbY1, barX2 - 1, thumbY2, 0xFF88FF88);// 滑块

            RenderSystem.disableBlend();
        }
    }


    @Override
    protected void renderListItems(@NotNull GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Row content is 4 pixels shorter than itemHeight; any row that overlaps the bounds even
        // partly is drawn and then clipped by the scissor.
        int x = this.getRowLeft();
        int entryWidth = getEntryWidth();
        int entryHeight = this.itemHeight - 4;
        int count = this.getItemCount();

        for (int index = 0; index < count; index++) {
            int y = this.getRowTop(index);
            int rowBottom = this.getRowBottom(index);
            if (rowBottom >= this.getY() && y <= this.getBottom()) {
                this.renderItem(context, mouseX, mouseY, delta, index, x, y, entryWidth, entryHeight);
            }
        }
    }

    public int getEntryWidth() {
        return this.scrollbarVisible() ? this.getRowWidth() : this.getRowWidth() + 12;
    }


    /**
     * Drawing order: the entry background first, then the selection outline (white when the list
     * has focus, grey when not), then the widget on top.
     */
    @Override
    protected void renderItem(@NotNull GuiGraphics context, int mouseX, int mouseY, float delta, int index, int x, int y, int entryWidth, int entryHeight) {
            WidgetEntry entry = this.getEntry(index);
            entry.renderBack(
                    context,
                    index,
                    y,
                    x,
                    entryWidth,
                    entryHeight,
                    mouseX,
                    mouseY,
                    Objects.equals(this.getHovered(), entry),
                    delta
            );

            if (this.isSelectedItem(index)) {
                int outerColor = this.isFocused() ? 0xFFFFFFFF : 0xFF808080;
                this.renderSelection(context, y, entryWidth, entryHeight, outerColor, 0xFF000000);
            }

        entry.render(
                context,
                index,
                y,
                x,
                entryWidth,
                entryHeight,
                mouseX,
                mouseY,
                Objects.equals(this.getHovered(), entry),
                delta
        );
    }

    /**
     * One row holding one widget; List.of makes a fixed single-element list, used for both
     * narration and input children, and it throws on a null widget.
     */
    public static class WidgetEntry extends ContainerObjectSelectionList.Entry<OptionsWidget.WidgetEntry> {
        final AbstractWidget widget;
        final List<AbstractWidget> widgets;

        public WidgetEntry(AbstractWidget widget) {
            this.widget = widget;
            this.widgets = List.of(widget);
        }

        public @NotNull List<? extends NarratableEntry> narratables() {
            return this.widgets;
        }

        public @NotNull List<? extends GuiEventListener> children() {
            return this.widgets;
        }

        /**
         * Moves and resizes the widget to the row on each frame before drawing it; its height is
         * never set, so entryHeight goes unused.
         */
        public void render(@NotNull GuiGraphics context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            this.widget.setY(y);
            this.widget.setX(x);
            this.widget.setWidth(entryWidth);
            this.widget.render(context, mouseX, mouseY, tickDelta);
        }
    }
    /**
     * Used by addAll to wrap each widget.
     */
    @Contract("_ -> new")
    public static @NotNull OptionsWidget.WidgetEntry create(AbstractWidget widget) {
        return new OptionsWidget.WidgetEntry(widget);
    }
}
