package team.teampotato.ruok;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

import standin.launch.DemoWorld;
import standin.launch.FabricLauncher;

/**
 * A game started as the Fabric launcher starts it, and input given as a player gives it.
 */
public final class TestGame {
    public static Minecraft start(Path gameDir) throws Exception {
        return FabricLauncher.start(gameDir.toFile());
    }

    /** Started, in the demo world, after the given number of ticks with a frame each. */
    public static Minecraft inWorld(Path gameDir, int ticks) throws Exception {
        Minecraft mc = start(gameDir);
        DemoWorld.join(mc);
        DemoWorld.play(mc, ticks);
        return mc;
    }

    /** The text drawn on the GUI layer by one new frame. */
    public static List<String> frame(Minecraft mc) {
        mc.runFrame();
        return mc.gameRenderer.getLastGuiGraphics().strings();
    }

    /** The widget of the open screen (also inside lists) whose label is this text; lists place rows when drawn. */
    public static AbstractWidget widget(Minecraft mc, String label) {
        mc.runFrame();
        AbstractWidget found = find(mc.screen.children(), label);
        if (found == null) throw new AssertionError("no widget " + label);
        return found;
    }

    private static AbstractWidget find(List<? extends GuiEventListener> children, String label) {
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget w && w.getMessage().getString().equals(label)) return w;
            if (child instanceof ContainerEventHandler c) {
                AbstractWidget inner = find(c.children(), label);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    public static void click(Minecraft mc, AbstractWidget widget) {
        double x = widget.getX() + widget.getWidth() / 2.0;
        double y = widget.getY() + widget.getHeight() / 2.0;
        mc.screen.mouseClicked(x, y, 0);
        mc.screen.mouseReleased(x, y, 0);
    }

    public static void type(Minecraft mc, String text) {
        for (char c : text.toCharArray()) mc.screen.charTyped(c, 0);
    }

    public static void escape(Minecraft mc) {
        mc.screen.keyPressed(256, 0, 0);
    }
}
