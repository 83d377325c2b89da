/*
 * Drives the entity list screen with clicks and typing in the demo world, shared by both tests
 * after three ticks. The first test blacklists the zombie through search. It checks that escape
 * returns to the parent, writes the config file and stops the zombie being rendered. The second
 * edits both lists through rows and mode buttons. It then checks the On, Off and All filters and
 * that search matches ids and display names regardless of case.
 */
package team.teampotato.ruok.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.aui.AuiScreen;
import team.teampotato.ruok.gui.aui.screen.EntitiesConfigScreen;

class EntitiesScreenTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void startInTheDemoWorld() throws Exception {
        mc = TestGame.inWorld(dir, 3);
    }

    /**
     * The frame is drawn first, so the check reflects the current lists.
     */
    private static boolean zombieRendered() {
        mc.runFrame();
        return mc.entityRenderDispatcher.rendered.stream().anyMatch(e -> e.getType() == EntityType.ZOMBIE);
    }

    @Test
    void blacklistedRowIsCulledOnTheNextFrameAfterEscape() throws Exception {
        assertTrue(zombieRendered());
        Screen settings = new AuiScreen(null);
        mc.setScreen(new EntitiesConfigScreen(settings));
        // Before any filter, the rows give every registered entity type's display name, in
        // registry order.
        assertEquals(BuiltInRegistries.ENTITY_TYPE.values().stream().map(t -> t.getDescription().getString()).toList(), Rows.labels(mc));

        // Switches to blacklist mode, so the zombie row clicked below goes into the blacklist.
        TestGame.click(mc, TestGame.widget(mc, "Blacklist"));
        Rows.search(mc, "zomb");
        assertEquals(List.of("Zombie"), Rows.labels(mc));
        Rows.click(mc, Rows.of(mc).get(0));
        TestGame.escape(mc);

        // Escape returns to the screen passed in as parent.
        assertSame(settings, mc.screen);
        mc.setScreen(null);
        // Escape already wrote the blacklist to disk, before the screen was closed.
        assertTrue(Files.readString(dir.resolve("config/ruok.json")).contains("\"blackListedEntities\": [\n    \"minecraft:zombie\"\n  ]"));
        assertFalse(zombieRendered());
    }

    @Test
    void rowsEditTheListOfTheModeOnceAndFiltersShowIt() {
        // With no parent, the screen starts in whitelist mode, as the clicks below edit
        // whiteListedEntities.
        mc.setScreen(new EntitiesConfigScreen(null));
        List<String> white = RuOK.get().whiteListedEntities;
        List<String> black = RuOK.get().blackListedEntities;
        Rows.click(mc, Rows.named(mc, "Cow"));
        Rows.click(mc, Rows.named(mc, "Ender Dragon"));
        // Row clicks append full ids in click order.
        assertEquals(List.of("minecraft:cow", "minecraft:ender_dragon"), white);

        // On shows only the rows on the current mode's list, and Off hides them.
        TestGame.click(mc, TestGame.widget(mc, "On"));
        assertEquals(List.of("Cow", "Ender Dragon"), Rows.labels(mc));
        TestGame.click(mc, TestGame.widget(mc, "Off"));
        assertEquals(9, Rows.labels(mc).size());
        assertFalse(Rows.labels(mc).contains("Cow"));
        TestGame.click(mc, TestGame.widget(mc, "All"));

        // After two clicks on Blacklist the mode is blacklist, as the cow row below goes into the
        // blacklist.
        TestGame.click(mc, TestGame.widget(mc, "Blacklist"));
        TestGame.click(mc, TestGame.widget(mc, "Blacklist"));
        Rows.click(mc, Rows.named(mc, "Cow"));
        TestGame.click(mc, TestGame.widget(mc, "On"));
        // In blacklist mode, On lists the cow but not the dragon, which is only on the whitelist.
        assertTrue(Rows.labels(mc).contains("Cow") && !Rows.labels(mc).contains("Ender Dragon"));
        // The cow is on the blacklist exactly once while also on the whitelist, since a row edits
        // only the current mode's list.
        assertEquals(1, Collections.frequency(black, "minecraft:cow"));
        // Clicking a row already on the list removes it.
        Rows.click(mc, Rows.named(mc, "Cow"));
        assertFalse(black.contains("minecraft:cow"));
        TestGame.click(mc, TestGame.widget(mc, "Whitelist"));
        Rows.click(mc, Rows.named(mc, "Cow"));
        // Back in whitelist mode the cow row removes the cow and leaves the dragon.
        assertEquals(List.of("minecraft:ender_dragon"), white);

        TestGame.click(mc, TestGame.widget(mc, "All"));
        // MINECRAFT:C matches the ids of the creeper and the cow despite the case.
        Rows.search(mc, "MINECRAFT:C");
        assertEquals(List.of("Creeper", "Cow"), Rows.labels(mc));
        // ENDER D matches the display name, since the id has an underscore there.
        Rows.search(mc, "ENDER D");
        assertEquals(List.of("Ender Dragon"), Rows.labels(mc));
    }
}
