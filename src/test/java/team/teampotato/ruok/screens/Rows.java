/*
 * Each query renders a frame first, then takes the first OptionsWidget among the open screen's
 * children. Every entry of that widget is treated as a container whose first child is the row's
 * widget. Rows are found by their label text, and a click scrolls the list until the row fits
 * before clicking it.
 */
package team.teampotato.ruok.screens;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.gui.aui.widget.options.OptionsWidget;

/** The rows of the open screen's list, scrolled into view with the wheel and clicked, and its search box. */
final class Rows {
    static OptionsWidget list(Minecraft mc) {
        mc.runFrame();
        return (OptionsWidget) mc.screen.children().stream().filter(c -> c instanceof OptionsWidget).findFirst().orElseThrow();
    }

    static List<AbstractWidget> of(Minecraft mc) {
        return list(mc).children().stream().map(e -> (AbstractWidget) ((ContainerEventHandler) e).children().get(0)).toList();
    }

    static List<String> labels(Minecraft mc) {
        return of(mc).stream().map(w -> w.getMessage().getString()).toList();
    }

    static void click(Minecraft mc, AbstractWidget row) {
        OptionsWidget list = list(mc);
        int index = of(mc).indexOf(row);
        // A row's top is the list's y, plus a 4 pixel margin, minus the scroll amount, plus index
        // times optionHeight. While that top is above the list, or the row's 20 pixels run past
        // its bottom, the wheel turns towards the row, giving up after 50 steps. Example: with
        // index 10, optionHeight 25 and scroll 0, the top is y + 254.
        for (int n = 0, top; n++ < 50 && ((top = list.getY() + 4 - (int) list.getScrollAmount() + index * list.optionHeight) < list.getY() || top + 20 > list.getBottom()); ) {
            mc.screen.mouseScrolled(list.getX() + 20, list.getY() + 20, 0, top < list.getY() ? 1 : -1);
        }
        // The frame after scrolling comes before the click, so the click lands on the row's
        // scrolled position.
        mc.runFrame();
        TestGame.click(mc, row);
    }

    static AbstractWidget named(Minecraft mc, String label) {
        // Throws when no row carries exactly this label; the first match wins when labels repeat.
        return of(mc).stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    static void search(Minecraft mc, String text) {
        EditBox box = (EditBox) mc.screen.children().stream().filter(c -> c instanceof EditBox).findFirst().orElseThrow();
        // After the box is focused, key code 259, GLFW's Backspace, is pressed until the box is
        // empty, and only then is the new text typed.
        TestGame.click(mc, box);
        while (!box.getValue().isEmpty()) mc.screen.keyPressed(259, 0, 0);
        TestGame.type(mc, text);
    }
}
