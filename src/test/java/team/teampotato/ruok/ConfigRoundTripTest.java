/*
 * Checks that a config edited between two starts is read back: the entity distance, a HUD entry
 * position and the block entity white list all take effect, and the rewritten file keeps the
 * edited value.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.entity.block.BlockCulling;

class ConfigRoundTripTest {
    @TempDir
    Path dir;

    @Test
    void secondStartReadsTheEditedFile() throws Exception {
        TestGame.start(dir);
        BlockEntity chest = BlockEntityType.CHEST.create(new BlockPos(0, 64, 0), Blocks.CHEST.defaultBlockState());
        // A chest is not on the default white list, so the later true result cannot pass
        // vacuously.
        assertFalse(BlockCulling.isWhite(chest));
        Path file = dir.resolve("config/ruok.json");
        // String.replace rewrites every match, so each HUD entry stored with "x": 4 moves to 90,
        // not only the entry checked below.
        Files.writeString(file, Files.readString(file)
                .replace("\"EntityDistance\": 64", "\"EntityDistance\": 32")
                .replace("\"x\": 4", "\"x\": 90")
                .replace("\"WhiteBlockEntities\": []", "\"WhiteBlockEntities\": [\"minecraft:chest\"]"));

        TestGame.start(dir);
        assertEquals(32, RuOK.get().EntityDistance);
        assertEquals(6, RuOK.get().HudTextConfig.size());
        assertEquals(90, RuOK.get().HudTextConfig.get(5).x);
        assertTrue(Files.readString(file).contains("\"EntityDistance\": 32"));
        assertTrue(BlockCulling.isWhite(chest));
    }
}
