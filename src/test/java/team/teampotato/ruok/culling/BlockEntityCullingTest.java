/*
 * Checks which block entities are rendered under the distance limit, count cap, whitelist and view
 * cone. A fresh level holds chests at several z values, a sign at 12 and a whitelisted beacon at
 * 100. The test first polls the chunk scan cache until all eight are found. expect then ticks and
 * draws frames until the renderer's set matches, because the scan lands asynchronously.
 */
package team.teampotato.ruok.culling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;
import team.teampotato.ruok.util.entity.block.BlockCulling;
import team.teampotato.ruok.util.entity.block.WorldChunkUtil;

/** Block entities are known by their z; the player starts at z=0. */
class BlockEntityCullingTest {
    @TempDir
    Path dir;

    @Test
    void rendersTheNearestInRangeInViewAndTheWhitelisted() throws Exception {
        Minecraft mc = TestGame.start(dir);
        RuOKConfig c = RuOK.get();
        c.VisibleCulling = false;
        c.BlockEntityDistance = 32;
        c.MaxBlockEntityCount = 3;
        c.WhiteBlockEntities.add("minecraft:beacon");
        // Called after the whitelist edit so the beacon entry takes effect.
        BlockCulling.reload();
        ClientLevel level = new ClientLevel(12);
        // Chunks 0 to 6 cover z from 0 to 111, so every z placed below, up to 100, is in a loaded
        // chunk.
        for (int cz = 0; cz < 7; cz++) level.getChunkSource().loadChunk(0, cz);
        for (int z : new int[] {4, 8, 16, 24, 40, 60}) place(level, BlockEntityType.CHEST, z);
        place(level, BlockEntityType.SIGN, 12);
        place(level, BlockEntityType.BEACON, 100);
        LocalPlayer player = new LocalPlayer(level, new ClientPacketListener(new Connection(), null));
        player.setPos(0.5, 64, 0.5);
        mc.setLevel(level, player, null);
        // The first frame's chunk scan already finds them all.
        mc.runFrame();
        Set<Integer> found = new TreeSet<>();
        // Polls up to 100 ticks, 5 ms apart, until the cache holds all eight z values.
        for (int i = 0; i < 100 && found.size() < 8; i++) {
            Thread.sleep(5);
            mc.tick();
            found.clear();
            for (BlockEntity be : WorldChunkUtil.getBlockEntitiesCache()) found.add(be.getBlockPos().getZ());
        }
        assertEquals(Set.of(4, 8, 12, 16, 24, 40, 60, 100), found);
        // From z = 0.5 with a cap of 3, the nearest in range are 4, 8 and 12. The beacon at 100 is
        // kept through the whitelist, beyond both the cap and the range of 32.
        expect(mc, 4, 8, 12, 100);
        player.setPos(0.5, 64, 20.5);
        // From z = 20.5 the nearest are 24 (3.5 away), 16 (4.5) and 12 (8.5), while 8 is 12.5 away
        // and loses its slot.
        expect(mc, 12, 16, 24, 100);
        c.MaxBlockEntityCount = 64;
        // With the cap lifted, everything within 32 of z = 20.5 remains, from 4 (16.5 away) to 40
        // (19.5). The chest at 60 is 39.5 away and is dropped.
        expect(mc, 4, 8, 12, 16, 24, 40, 100);
        // The view cone (towards +z) drops those behind; turned around, the whitelisted beacon behind stays.
        c.VisibleCulling = true;
        // Facing +z from 20.5, the blocks at 4, 8, 12 and 16 lie behind.
        expect(mc, 24, 40, 100);
        player.setYRot(180);
        // Yaw 180 faces -z, so 24 and 40 leave the view and those below 20.5 come back.
        expect(mc, 4, 8, 12, 16, 100);
    }

    static void place(ClientLevel level, BlockEntityType<?> type, int z) {
        // Every type here is created with the chest block state, so the sign and beacon differ
        // only by type.
        level.setBlockEntity(type.create(new BlockPos(0, 64, z), Blocks.CHEST.defaultBlockState()));
    }

    /** Frames until the block entities rendered are these (known by z), as the async scan lands late, or fails after 100. */
    static void expect(Minecraft mc, Integer... want) throws Exception {
        Set<Integer> z = new TreeSet<>();
        for (int i = 0; i < 100 && !z.equals(Set.of(want)); i++) {
            mc.tick();
            mc.runFrame();
            Thread.sleep(5);
            z.clear();
            for (BlockEntity be : mc.blockEntityRenderDispatcher.rendered) z.add(be.getBlockPos().getZ());
        }
        assertEquals(Set.of(want), z);
    }
}
