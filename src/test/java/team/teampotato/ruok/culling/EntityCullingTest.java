package team.teampotato.ruok.culling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;
import team.teampotato.ruok.util.entity.EntityCullRender;
import team.teampotato.ruok.util.entity.EntityDebugUtil;
import team.teampotato.ruok.util.entity.EntityUtils.DynamicEntityBudget;
import team.teampotato.ruok.util.particle.ParticleRender;

/** Entities are known by their z; the player stands at z=0 looking towards +z. */
class EntityCullingTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.start(dir);
        tag("minecraft:bosses", EntityType.WITHER);
        tag("c:bosses", EntityType.ENDER_DRAGON);
        tag("test:keep", EntityType.ARMOR_STAND);
        tag("test:hide", EntityType.COW);
        RuOKConfig c = RuOK.get();
        c.whiteListedEntities.add("minecraft:villager");
        c.WhiteTagListEntity.add("test:keep");
        c.blackListedEntities.add("minecraft:skeleton");
        c.BlackTagListEntity.add("test:hide");
        EntityCullRender.reloadList();
        ClientLevel level = new ClientLevel(12);
        LocalPlayer player = new LocalPlayer(level, new ClientPacketListener(new Connection(), null));
        player.setPos(0.5, 64, 0);
        mc.setLevel(level, player, null);
        spawn(EntityType.CREEPER, -5);
        spawn(EntityType.SKELETON, 10);
        spawn(EntityType.COW, 12);
        spawn(EntityType.ZOMBIE, 20);
        spawn(EntityType.ZOMBIE, 30);
        spawn(EntityType.ZOMBIE, 40);
        spawn(EntityType.ZOMBIE, 70);
        spawn(EntityType.PIG, -25);
        spawn(EntityType.ARMOR_STAND, 80);
        spawn(EntityType.VILLAGER, 90);
        spawn(EntityType.WITHER, 100);
        spawn(EntityType.ENDER_DRAGON, -100);
        // 58.6 degrees off the view, 21 blocks away: outside the fast cone, inside the soft one by its box corners.
        spawn(EntityType.PIG, 18.5, 11);
    }

    static void tag(String id, EntityType<?> type) {
        BuiltInRegistries.ENTITY_TYPE.bindTag(TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse(id)), List.of(type));
    }

    static Entity spawn(EntityType<?> type, double z) {
        return spawn(type, 0.5, z);
    }

    static Entity spawn(EntityType<?> type, double x, double z) {
        Entity e = type.create(mc.level);
        e.setPos(x, 64, z);
        mc.level.addEntity(e);
        return e;
    }

    static RuOKConfig cfg(boolean performance, boolean visible, int limit) {
        RuOKConfig c = RuOK.get();
        c.EntityRenderPerformance = performance;
        c.VisibleCulling = visible;
        c.MaxEntityEntities = limit;
        c.DynamicEntityBudget = false;
        c.AsyncCompute = false;
        c.SoftCull = true;
        return c;
    }

    static void cycle() throws Exception {
        mc.tick();
        mc.runFrame();
        Thread.sleep(5);
    }

    /** Frames until the entities rendered are these (known by z), as async results land late, or fails after 100. */
    static void expect(Integer... want) throws Exception {
        Set<Integer> z = new TreeSet<>();
        for (int i = 0; i < 100 && !z.equals(Set.of(want)); i++) {
            cycle();
            z.clear();
            for (Entity e : mc.entityRenderDispatcher.rendered) z.add((int) e.getZ());
        }
        assertEquals(Set.of(want), z);
    }

    @Test
    void rendersTheKeptEntities() throws Exception {
        cfg(true, false, 9);
        // Player, near creeper, whitelisted by id and tag, bosses by both tags, then the 3 nearest others.
        expect(0, -5, 80, 90, 100, -100, 11, 20, -25);
        // Through the task pool: one slot fewer drops the farthest kept one, the pig behind.
        cfg(true, false, 8).AsyncCompute = true;
        expect(0, -5, 11, 20, 80, 90, 100, -100);
        // The simple rule: nothing blacklisted or beyond EntityDistance.
        cfg(false, false, 9);
        expect(0, -5, 11, 20, 30, 40, -25);
    }

    @Test
    void viewConeCullsWhatIsBehind() throws Exception {
        RuOKConfig c = cfg(true, true, 64);
        // The pig behind goes; the creeper inside MinDistance and the boss behind stay.
        expect(0, -5, 11, 20, 30, 40, -100, 80, 90, 100);
        // The fast cone, computed on the task pool, also drops the pig at the side.
        c.SoftCull = false;
        c.AsyncCompute = true;
        expect(0, -5, 20, 30, 40, -100, 80, 90, 100);
    }

    @Test
    void budgetFollowsRenderTime() throws Exception {
        cfg(true, false, 9).DynamicEntityBudget = true;
        List<Entity> crowd = new ArrayList<>();
        for (int i = 0; i < 150; i++) crowd.add(spawn(EntityType.ZOMBIE, i * 0.2 - 15, 45));
        // Slow frames cut the limit to its floor of 128, fast ones raise it again.
        for (int i = 0; i < 50; i++) DynamicEntityBudget.updateBudget(100);
        cycle();
        assertEquals(128, mc.entityRenderDispatcher.rendered.size());
        for (int i = 0; i < 300; i++) DynamicEntityBudget.updateBudget(0);
        cycle();
        // All but the blacklisted two and the zombie beyond EntityDistance.
        assertEquals(mc.level.getEntityCount() - 3, mc.entityRenderDispatcher.rendered.size());
        crowd.forEach(mc.level::removeEntity);
    }

    @Test
    void debugMarksEachEntity() throws Exception {
        cfg(true, false, 9);
        expect(0, -5, 80, 90, 100, -100, 11, 20, -25);
        assertEquals(9, marksWithout("minecraft:end_rod"));
        assertEquals(5, marksWithout("minecraft:happy_villager"));
    }

    /** Particles of one tick with debug marks, with one of the two mark types filtered out. */
    static int marksWithout(String type) {
        RuOK.get().BlackListedParticle = List.of(type);
        ParticleRender.reloadLists();
        mc.particleEngine.setLevel(mc.level);
        EntityDebugUtil.DEBUG = true;
        mc.tick();
        EntityDebugUtil.DEBUG = false;
        mc.runFrame();
        return mc.particleEngine.getRenderedParticles();
    }
}
