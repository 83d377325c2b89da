// Stand-in demo for the launchers (not part of the game): a small singleplayer world, ticks and frames, and a
// printout of what the frames drew.
package standin.launch;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class DemoWorld {
    /** Stone floor at y=63 over 5x5 chunks, the player at the origin facing south (+z), entities and block entities around. */
    public static void join(Minecraft mc) {
        // Unlike the game's ClientLevel, which is built from a packet listener, level data, a
        // dimension and more, this stub's level takes only the render distance.
        ClientLevel level = new ClientLevel(mc.options.renderDistance().get());
        for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) level.getChunkSource().loadChunk(cx, cz);
        for (int x = -40; x < 40; x++) for (int z = -40; z < 40; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(2, 64, 6), Blocks.GLOWSTONE.defaultBlockState(), 3);
        level.setBlockEntity(BlockEntityType.CHEST.create(new BlockPos(3, 64, 4), Blocks.CHEST.defaultBlockState()));
        level.setBlockEntity(BlockEntityType.SIGN.create(new BlockPos(-4, 64, 8), Blocks.OAK_SIGN.defaultBlockState()));
        level.setBlockEntity(BlockEntityType.FURNACE.create(new BlockPos(5, 64, 5), Blocks.FURNACE.defaultBlockState()));
        level.setBlockEntity(BlockEntityType.BEACON.create(new BlockPos(0, 64, -20), Blocks.BEACON.defaultBlockState()));
        BuiltInRegistries.ENTITY_TYPE.bindTag(TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("minecraft:bosses")), List.of(EntityType.WITHER, EntityType.ENDER_DRAGON));

        // The game's Connection needs a packet direction and its LocalPlayer also takes the
        // client, stats and recipe book; these stubs build both from far less.
        LocalPlayer player = new LocalPlayer(level, new ClientPacketListener(new Connection(), null));
        player.setPos(0.5, 64, 0.5);
        player.setXRot(30.0F);
        mc.setLevel(level, player, new IntegratedServer());
        spawn(level, EntityType.ZOMBIE, 0.5, 10.5);
        spawn(level, EntityType.CREEPER, 6.5, 20.5);
        spawn(level, EntityType.COW, 0.5, -10.5);
        spawn(level, EntityType.PIG, 0.5, 90.5);
        spawn(level, EntityType.WITHER, 0.5, 100.5);
        level.addEntity(new ItemEntity(level, 1.5, 64, 3.5, new ItemStack(Items.DIAMOND, 100)));
        level.addEntity(new ItemEntity(level, -1.5, 64, 3.5, new ItemStack(Items.ENDER_PEARL, 8)));
    }

    private static void spawn(ClientLevel level, EntityType<?> type, double x, double z) {
        Entity entity = type.create(level);
        entity.setPos(x, 64, z);
        level.addEntity(entity);
    }

    /** Runs ticks with a frame after each; the connection carries some traffic and flames rise in front of the player. */
    public static void play(Minecraft mc, int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            Connection connection = mc.getConnection().getConnection();
            for (int p = 0; p < 3; p++) connection.receive();
            connection.send();
            if (i % 5 == 0) mc.level.addParticle(ParticleTypes.FLAME, 0.5, 65, 5.5, 0, 0.01, 0);
            if (i == 1) mc.particleEngine.destroy(new BlockPos(0, 63, 2), Blocks.STONE.defaultBlockState());
            mc.tick();
            mc.runFrame();
            Thread.sleep(5);
        }
    }

    public static void report(Minecraft mc) {
        mc.runFrame();
        print("HUD", mc.gameRenderer.getLastGuiGraphics());
        mc.getDebugOverlay().toggleOverlay();
        mc.runFrame();
        print("F3 (debug screen)", mc.gameRenderer.getLastGuiGraphics());
        mc.getDebugOverlay().toggleOverlay();
        System.out.println("== World frame ==");
        System.out.println("  entities rendered: " + mc.entityRenderDispatcher.rendered.stream()
                .map(e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath()).toList() + " of " + mc.level.getEntityCount());
        System.out.println("  block entities rendered: " + mc.blockEntityRenderDispatcher.rendered.stream()
                .map(be -> BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()).getPath() + "@" + be.getBlockPos()).toList());
        System.out.println("  particles rendered: " + mc.particleEngine.getRenderedParticles());
        System.out.println("  labels in the world: " + mc.levelRenderer.bufferSource().texts.stream().map(Component::getString).toList());
    }

    public static void printScreen(Minecraft mc) {
        mc.runFrame();
        System.out.println("== Screen " + mc.screen.getClass().getSimpleName() + " \"" + mc.screen.getTitle().getString() + "\" widgets ==");
        printWidgets(mc.screen.children(), "  ");
        print("Screen frame", mc.gameRenderer.getLastGuiGraphics());
    }

    private static void printWidgets(List<? extends GuiEventListener> children, String indent) {
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget w && !w.getMessage().getString().isEmpty()) {
                System.out.println(indent + w.getClass().getSimpleName() + ": " + w.getMessage().getString());
            }
            if (child instanceof ContainerEventHandler container) printWidgets(container.children(), indent + (child instanceof AbstractWidget ? "  " : ""));
        }
    }

    private static void print(String title, GuiGraphics frame) {
        System.out.println("== " + title + " ==");
        for (GuiGraphics.Text t : frame.texts) System.out.println("  " + t.text().getString() + "   @ (" + t.x() + ", " + t.y() + ")");
    }
}
