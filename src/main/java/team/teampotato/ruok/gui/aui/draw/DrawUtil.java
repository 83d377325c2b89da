package team.teampotato.ruok.gui.aui.draw;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

public final class DrawUtil {
    /**
     * Row height for a list of these widgets: the tallest one plus the 4 px that OptionsWidget leaves between
     * rows. An empty list gives 0.
     */
    public static int getListEntryHeight(List<AbstractWidget> widgets) {
        int tallest = 0;
        for (AbstractWidget widget : widgets) tallest = Math.max(tallest, widget.getHeight());
        return tallest == 0 ? 0 : tallest + 4;
    }
}
