/*
 * Drops item entities into a test world and reads the labels the renderer draws, mapping each
 * label's text to its color. The checks show that a stack gets a label only past its item's
 * maximum stack size, unless isAlwaysShowItemCount is set. Turning RenderDisplayItem off removes
 * every label.
 */
package team.teampotato.ruok.util.render;

import static java.util.stream.Collectors.toMap;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;

class ItemLabelTest {
    @TempDir
    static Path dir;

    @Test
    void stacksOverTheirSizeGetACountLabelFromGreenToRed() throws Exception {
        Minecraft mc = TestGame.inWorld(dir, 1);
        ItemStack pearls = new ItemStack(Items.ENDER_PEARL, 16);
        mc.level.addEntity(new ItemEntity(mc.level, 0.5, 64, 2.5, pearls));
        mc.level.addEntity(new ItemEntity(mc.level, 1.5, 64, 2.5, new ItemStack(Items.DIAMOND_SWORD, 1)));
        // 16 pearls equal the pearl's stack size, and the single sword equals its size of 1, so
        // neither gets a label. The world's 100 diamonds are over 64 and show red.
        assertEquals(Map.of("Diamond 100x", 0xFF0000), labels(mc));
        pearls.setCount(17);
        // At 17, one past 16, the pearls get a label near the green end.
        assertEquals(Map.of("Diamond 100x", 0xFF0000, "Ender Pearl 17x", 0x82FF00), labels(mc));
        RuOK.get().isAlwaysShowItemCount = true;
        // With isAlwaysShowItemCount every stack gets a label, including an 8-pearl stack already
        // in this world and the single sword.
        assertEquals(Map.of("Diamond 100x", 0xFF0000, "Ender Pearl 17x", 0x82FF00, "Ender Pearl 8x", 0x39FF00,
                "Diamond Sword 1x", 0x00FF00), labels(mc));
        RuOK.get().RenderDisplayItem = false;
        assertEquals(Map.of(), labels(mc));
    }

    /**
     * Ticks and renders a frame, then maps each text drawn through the level renderer's buffer
     * source to its RGB color. toMap throws if two labels carry the same text.
     */
    private static Map<String, Integer> labels(Minecraft mc) {
        mc.tick();
        mc.runFrame();
        return mc.levelRenderer.bufferSource().texts.stream()
                .collect(toMap(Component::getString, c -> c.getStyle().getColor().getValue()));
    }
}
