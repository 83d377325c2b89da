/*
 * Checks the mod's small helpers against one test world started in @BeforeAll and held in a static
 * field, so every test shares it. The helpers covered are particle region keys, list joining, axis
 * collision clipping, the cuboid block iterator with its chunk cache, camera facing, the seeded
 * random, the loader and mod queries, and the green-to-red text gradient. The cuboid test joins a
 * new world partway through.
 */
package team.teampotato.ruok.util;

import static net.minecraft.core.Direction.Axis.X;
import static net.minecraft.core.Direction.Axis.Y;
import static net.minecraft.core.Direction.Axis.Z;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.DemoWorld;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.util.loader.ModLoader;
import team.teampotato.ruok.util.particle.ParticleUtil;
import team.teampotato.ruok.util.particle.fast.FastCollision;
import team.teampotato.ruok.util.particle.fast.FastCollisionMath;
import team.teampotato.ruok.util.particle.fast.FastCuboidBlockIterator;
import team.teampotato.ruok.util.particle.random.ThreadLocalRandom;
import team.teampotato.ruok.util.render.DirectionUtil;
import team.teampotato.ruok.util.render.text.TextUtil;

class HelpersTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.inWorld(dir, 0);
    }

    @Test
    void regionKeysRoundTripAcrossZeroAndListsJoin() {
        // The origins fit cells of 3 blocks floored towards negative infinity. Here -1, 2 and 5
        // map to -3, 0 and 3, so a negative coordinate does not round towards zero.
        assertEquals(new BlockPos(-3, 0, 3), ParticleUtil.regionOrigin(ParticleUtil.regionKeyForPos(new BlockPos(-1, 2, 5))));
        // Large coordinates still round-trip: -3145728 is itself a cell edge, -1 floors to -3, and
        // 3145727 floors to 3145725.
        assertEquals(new BlockPos(-3145728, -3, 3145725), ParticleUtil.regionOrigin(ParticleUtil.regionKeyForPos(new BlockPos(-3145728, -1, 3145727))));
        // The box spans x -1 to 0, y 2 to 3 and z 5 to 5.5, all inside the cell at -3, 0, 3, so it
        // gets the block's key.
        assertEquals(ParticleUtil.regionKeyForPos(new BlockPos(-1, 2, 5)), ParticleUtil.regionKeyForBox(new AABB(-1, 2, 5, 0, 3, 5.5)));
        List<String> list = new ArrayList<>(List.of("a", "b"));
        // addAllToStart keeps the added list's order, giving x, y, a, b; addAllToEnd then appends
        // z.
        ListUtil.addAllToStart(list, List.of("x", "y"));
        ListUtil.addAllToEnd(list, List.of("z"));
        assertEquals(List.of("x", "y", "a", "b", "z"), list);
    }

    @Test
    void collisionOffsetsClipAtTheNearestOverlappingBox() {
        ObjectArrayList<AABB> boxes = ObjectArrayList.of(new AABB(1.5, 0, 0, 2, 1, 1), new AABB(1.2, 0.5, 0.5, 3, 2, 2),
                new AABB(1.1, 1, 0, 2, 2, 1), new AABB(0.5, 0, 0, 0.8, 1, 1), new AABB(-2, 0, 0, -0.25, 1, 1),
                new AABB(0.5, 1.5, 0.5, 0.6, 2, 0.6), new AABB(0, 0, -3, 1, 1, -1));
        // Moving the unit box along +x, it meets the box starting at 1.2 first, a gap of 0.2,
        // before the one at 1.5. The box at 1.1 only touches y = 1, and the one at 0.5 already
        // overlaps, so neither limits the move.
        assertEquals(0.2, clip(boxes, X, 1.0), 1e-9);
        // Backwards, the box ending at x -0.25 stops the move at -0.25.
        assertEquals(-0.25, clip(boxes, X, -1.0), 1e-9);
        // Upwards, the thin box from y 1.5 leaves a 0.5 gap. Downwards nothing lies below, so -0.7
        // passes unchanged.
        assertEquals(0.5, clip(boxes, Y, 0.7), 1e-9);
        assertEquals(-0.7, clip(boxes, Y, -0.7), 1e-9);
        // Along -z, the box ending at z -1 cuts a move of -5 down to -1.
        assertEquals(-1.0, clip(boxes, Z, -5.0), 1e-9);
        // A zero offset comes back as exactly zero, checked without tolerance.
        assertEquals(0.0, clip(boxes, Z, 0.0));
    }

    /**
     * Clips a move of the unit cube at the origin against the given boxes along one axis.
     */
    private static double clip(ObjectArrayList<AABB> boxes, Direction.Axis axis, double offset) {
        return FastCollisionMath.calculateMaxOffsetFromBoxes(new AABB(0, 0, 0, 1, 1, 1), boxes, axis, offset);
    }

    @Test
    void cuboidsAreReadXFastestFromTheCollisionChunk() {
        // Reads a 2 by 2 by 2 cuboid from (1, 63, 5). x changes fastest, then y, then z, and
        // getBlockStateAtIndex uses the same order. Index 0 is (1, 63, 5), which is stone in this
        // world, and index 7 is (2, 64, 6), which is glowstone.
        FastCuboidBlockIterator it = FastCuboidBlockIterator.build(mc.level, 1, 63, 5, 2, 2, 2);
        List<BlockPos> seen = new ArrayList<>();
        while (it.step()) seen.add(it.getPos());
        assertEquals(List.of(new BlockPos(1, 63, 5), new BlockPos(2, 63, 5), new BlockPos(1, 64, 5), new BlockPos(2, 64, 5),
                new BlockPos(1, 63, 6), new BlockPos(2, 63, 6), new BlockPos(1, 64, 6), new BlockPos(2, 64, 6)), seen);
        assertSame(Blocks.STONE.defaultBlockState(), it.getBlockStateAtIndex(0));
        assertSame(Blocks.GLOWSTONE.defaultBlockState(), it.getBlockStateAtIndex(7));

        // Chunk 40, 40 gives null, while chunk 0, 0 gives the level's collision chunk, as used
        // below.
        assertNull(FastCollision.getChunk(40, 40));
        // With a move of -1 on y, only layer 62 is read, the layer holding the box's bottom at
        // 62.5. The box ends exactly at z 6, so z 6 is left out.
        it = FastCollision.getCuboidBlockIteratorAxisAware(new AABB(1.2, 62.5, 5.2, 2.5, 64, 6), FastCollision.getChunk(0, 0), 0, -1, 0);
        seen.clear();
        while (it.step()) seen.add(it.getPos());
        assertEquals(List.of(new BlockPos(1, 62, 5), new BlockPos(2, 62, 5)), seen);
        // The second argument fills the high 32 bits and the first the low 32, masked so that -1
        // becomes FFFFFFFF without spreading its sign.
        assertEquals(0x00000002FFFFFFFFL, FastCollision.toLong(-1, 2));
        // A new level's chunk replaces the cached one of the old level.
        DemoWorld.join(mc);
        assertSame(mc.level.getChunkForCollisions(0, 0), FastCollision.getChunk(0, 0));
    }

    @Test
    void cameraFacingIsTheAxisNearestTheLook() {
        // The demo player at the origin looks 30 degrees down towards +z.
        mc.runFrame();
        // The nearest axis is +z, because cos 30° ≈ 0.87 outweighs the downward sin 30° = 0.5.
        assertEquals("(0.0, 0.0, 1.0)", DirectionUtil.getCameraFacingVector(mc.gameRenderer.getMainCamera()).toString());
    }

    @Test
    void randomFollowsTheJavaUtilRandomSequence() {
        // The mod's seeded generator must match java.util.Random value for value for the same
        // seed, across int, bounded int, long, boolean and float draws.
        ThreadLocalRandom lcg = new ThreadLocalRandom(42);
        Random java = new Random(42);
        for (int i = 0; i < 20; i++) {
            // Reseeding both with -7 at step 10 checks that setSeed restarts the sequence
            // identically, negative seed included.
            if (i == 10) { lcg.setSeed(-7); java.setSeed(-7); }
            assertEquals(java.nextInt(), lcg.nextInt());
            assertEquals(java.nextInt(100), lcg.nextInt(100));
            assertEquals(java.nextLong(), lcg.nextLong());
            assertEquals(java.nextBoolean(), lcg.nextBoolean());
            assertEquals(java.nextFloat(), lcg.nextFloat());
        }
    }

    @Test
    void loaderQueriesAskTheCurrentLoader() {
        ModLoader.setType(ModLoader.Type.EMPTY);
        // With loader type EMPTY, isEmpty is true but isIn(EMPTY) is false.
        assertTrue(ModLoader.isEmpty());
        assertFalse(ModLoader.isIn(ModLoader.Type.EMPTY));
        ModList.get().add(new ModContainer("particlerain"));
        // particlerain is in the Forge mod list, yet isParticleRain stays false until the loader
        // type is FORGE. It is false again under FABRIC although the Forge list still holds the
        // mod.
        assertFalse(ModLoadState.isParticleRain());
        ModLoader.setType(ModLoader.Type.FORGE);
        assertTrue(ModLoader.isIn(ModLoader.Type.FORGE) && ModLoadState.isParticleRain());
        ModLoader.setType(ModLoader.Type.FABRIC);
        assertFalse(ModLoadState.isParticleRain());
    }

    @Test
    void gradientRunsGreenToRedAndFallsBackOnBadRanges() {
        // A value at the minimum gives 0x55FF55 and 55 of 0 to 100 gives 0xD4E500. 500 lies past
        // the maximum and clamps to pure red.
        assertEquals(0x55FF55, color(0, 0, 100, true));
        assertEquals(0xD4E500, color(55, 0, 100, true));
        assertEquals(0xFF0000, color(500, 0, 100, true));
        // With ascending false the scale runs the other way, so the minimum is red.
        assertEquals(0xFF0000, color(0, 0, 100, false));
        // An empty range, where min equals max, falls back to gray 0xAAAAAA, and a NaN value falls
        // back to white 0xFFFFFF.
        assertEquals(0xAAAAAA, color(5, 5, 5, true));
        assertEquals(0xFFFFFF, color(Double.NaN, 0, 100, true));
        // getColorText prints the value as text and colors it with the same gradient.
        assertEquals("55", TextUtil.getColorText(55, 0, 100, true).getString());
        assertEquals(0xD4E500, TextUtil.getColorText(55, 0, 100, true).getStyle().getColor().getValue());
    }

    private static int color(double value, double min, double max, boolean ascending) {
        return TextUtil.getGradientColor(value, min, max, ascending).getValue();
    }
}
