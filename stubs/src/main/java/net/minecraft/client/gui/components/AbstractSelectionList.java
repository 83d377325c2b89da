// Stand-in for Minecraft 1.21.1's AbstractSelectionList: a scrolling list of fixed-height rows.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget implements ContainerEventHandler {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    protected int headerHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private E hovered;
    private GuiEventListener focused;
    private boolean dragging;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    @Override
    public List<E> children() {
        return this.children;
    }

    protected int addEntry(E entry) {
        this.children.add(entry);
        entry.list = this;
        return this.children.size() - 1;
    }

    protected int getItemCount() {
        return this.children.size();
    }

    protected final E getEntry(int index) {
        return this.children.get(index);
    }

    /**
     * No setter exists here, so selected stays null and no row ever draws the selection box,
     * unlike Minecraft's list, which sets it through setSelected.
     */
    public E getSelected() {
        return this.selected;
    }

    protected boolean isSelectedItem(int index) {
        return Objects.equals(getSelected(), getEntry(index));
    }

    protected E getHovered() {
        return this.hovered;
    }

    public int getRowLeft() {
        return getX() + this.width / 2 - getRowWidth() / 2 + 2;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) this.scrollAmount + index * this.itemHeight + this.headerHeight;
    }

    protected int getRowBottom(int index) {
        return getRowTop(index) + this.itemHeight;
    }

    protected int getScrollbarPosition() {
        return getRowLeft() + getRowWidth() + 8;
    }

    protected int getMaxPosition() {
        return getItemCount() * this.itemHeight + this.headerHeight;
    }

    public int getMaxScroll() {
        return Math.max(0, getMaxPosition() - (this.height - 4));
    }

    public double getScrollAmount() {
        return this.scrollAmount;
    }

    public void setScrollAmount(double scroll) {
        this.scrollAmount = Mth.clamp(scroll, 0.0, getMaxScroll());
    }

    protected boolean scrollbarVisible() {
        return getMaxScroll() > 0;
    }

    protected final E getEntryAtPosition(double mouseX, double mouseY) {
        int half = getRowWidth() / 2;
        int center = getX() + this.width / 2;
        int rel = Mth.floor(mouseY - getY()) - this.headerHeight + (int) this.scrollAmount - 4;
        int index = rel / this.itemHeight;
        return mouseX >= center - half && mouseX <= center + half && index >= 0 && rel >= 0 && index < getItemCount() ? this.children.get(index) : null;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No scrollbar is drawn even when scrollbarVisible() holds, unlike Minecraft's list, which
        // draws one beside the rows.
        this.hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        renderListBackground(guiGraphics);
        enableScissor(guiGraphics);
        renderListItems(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.disableScissor();
        renderListSeparators(guiGraphics);
        renderDecorations(guiGraphics, mouseX, mouseY);
    }

    protected void enableScissor(GuiGraphics guiGraphics) {
        guiGraphics.enableScissor(getX(), getY(), getRight(), getBottom());
    }

    protected void renderListBackground(GuiGraphics guiGraphics) {
        guiGraphics.fill(getX(), getY(), getRight(), getBottom(), 0x80000000);
    }

    protected void renderListSeparators(GuiGraphics guiGraphics) {
        guiGraphics.fill(getX(), getY() - 1, getRight(), getY(), 0x40FFFFFF);
        guiGraphics.fill(getX(), getBottom(), getRight(), getBottom() + 1, 0x40FFFFFF);
    }

    protected void renderDecorations(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    protected void renderListItems(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (int index = 0; index < getItemCount(); index++) {
            int top = getRowTop(index);
            if (getRowBottom(index) >= getY() && top <= getBottom()) {
                renderItem(guiGraphics, mouseX, mouseY, partialTick, index, getRowLeft(), top, getRowWidth(), this.itemHeight - 4);
            }
        }
    }

    protected void renderItem(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, int index, int left, int top, int width, int height) {
        E entry = getEntry(index);
        entry.renderBack(guiGraphics, index, top, left, width, height, mouseX, mouseY, Objects.equals(this.hovered, entry), partialTick);
        if (isSelectedItem(index)) renderSelection(guiGraphics, top, width, height, isFocused() ? 0xFFFFFFFF : 0xFF808080, 0xFF000000);
        entry.render(guiGraphics, index, top, left, width, height, mouseX, mouseY, Objects.equals(this.hovered, entry), partialTick);
    }

    protected void renderSelection(GuiGraphics guiGraphics, int top, int width, int height, int outerColor, int innerColor) {
        int left = getX() + (this.width - width) / 2;
        int right = getX() + (this.width + width) / 2;
        guiGraphics.fill(left, top - 2, right, top + height + 2, outerColor);
        guiGraphics.fill(left + 1, top - 1, right - 1, top + height + 1, innerColor);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= getY() && mouseY <= getBottom() && mouseX >= getX() && mouseX <= getRight();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks on the scrollbar are not handled and scrolling by drag never starts; Minecraft's
        // list grabs its scrollbar here and returns true for such a click.
        if (!isValidClickButton(button) || !isMouseOver(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            setFocused(entry);
            setDragging(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return ContainerEventHandler.super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // This only forwards to the focused entry, whereas Minecraft's list moves the scroll
        // amount here while its scrollbar is held.
        return ContainerEventHandler.super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(getScrollAmount() - scrollY * this.itemHeight / 2.0);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return ContainerEventHandler.super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return ContainerEventHandler.super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean isDragging() {
        return this.dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public GuiEventListener getFocused() {
        return this.focused;
    }

    @Override
    public void setFocused(GuiEventListener focused) {
        // A newly focused entry is not scrolled into view, whereas Minecraft's list does so when
        // the last input came from the keyboard.
        if (this.focused != null) this.focused.setFocused(false);
        if (focused != null) focused.setFocused(true);
        this.focused = focused;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick);

        public void renderBack(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
        }

        @Override
        public void setFocused(boolean focused) {
        }

        @Override
        public boolean isFocused() {
            return this.list.getFocused() == this;
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return Objects.equals(this.list.getEntryAtPosition(mouseX, mouseY), this);
        }
    }
}
