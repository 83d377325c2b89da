// Stand-in for Minecraft 1.21.1's client. One instance, built by a launcher or a test; it holds the plain state
// the mod reads and runs ticks and frames when asked (there is no game loop of its own).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    public final LevelRenderer levelRenderer;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private final Window window = new Window(854, 480, 2);
    private final ToastComponent toasts = new ToastComponent();
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();
    private final Deque<Long> frameTimes = new ArrayDeque<>();
    private IntegratedServer singleplayerServer;
    private Entity cameraEntity;
    private InputType lastInputType = InputType.NONE;
    private boolean running = true;

    public Minecraft(File gameDirectory) {
        instance = this;
        Thread.currentThread().setName("Render thread"); // the game names its main thread so
        this.gameDirectory = gameDirectory;
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
        this.levelRenderer = new LevelRenderer(this, this.entityRenderDispatcher, this.blockEntityRenderDispatcher);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Joins a level as this player; with a server it is a singleplayer world, else a remote one. */
    public void setLevel(ClientLevel level, LocalPlayer player, IntegratedServer server) {
        this.level = level;
        this.player = player;
        this.cameraEntity = player;
        this.singleplayerServer = server;
        this.particleEngine.setLevel(level);
        level.addEntity(player);
    }

    /** One client tick: queued tasks, the screen, entities, particles, the connection and the local server. */
    public void tick() {
        Runnable task;
        while ((task = this.pendingRunnables.poll()) != null) task.run();
        if (this.screen != null) this.screen.tick();
        if (this.level != null) {
            this.level.tickEntities();
            this.particleEngine.tick();
        }
        if (getConnection() != null) getConnection().getConnection().tick();
        if (this.singleplayerServer != null) this.singleplayerServer.tickServer(() -> {});
    }

    /** Renders one frame and counts it towards the frames per second. */
    public void runFrame() {
        this.gameRenderer.render(1.0F, true);
        long now = System.nanoTime();
        this.frameTimes.addLast(now);
        while (now - this.frameTimes.peekFirst() > 1_000_000_000L) this.frameTimes.removeFirst();
    }

    public int getFps() {
        return this.frameTimes.size();
    }

    public double getGpuUtilization() {
        // No GPU timer queries exist without a renderer.
        return 0.0;
    }

    public void execute(Runnable task) {
        // The task always waits for the next tick(), whereas Minecraft runs it at once when
        // execute is called on its own thread.
        this.pendingRunnables.add(task);
    }

    public void executeIfPossible(Runnable task) {
        if (this.running) this.pendingRunnables.add(task);
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        // A null screen stays null even with no level, where Minecraft opens the title screen
        // instead.
        this.screen = screen;
        if (screen != null) screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
    }

    public void disconnect() {
        this.level = null;
        this.player = null;
        this.cameraEntity = null;
        this.singleplayerServer = null;
        this.particleEngine.setLevel(null);
    }

    public void stop() {
        this.running = false;
    }

    public boolean isPaused() {
        // The LAN check is left out: Minecraft's client also requires that the singleplayer world
        // is not published.
        return this.singleplayerServer != null && this.screen != null && this.screen.isPauseScreen();
    }

    public boolean isSingleplayer() {
        return this.singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return this.player == null ? null : this.player.connection;
    }

    public Entity getCameraEntity() {
        return this.cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    public Window getWindow() {
        return this.window;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return this.gui.getDebugOverlay();
    }

    public ToastComponent getToasts() {
        return this.toasts;
    }

    public InputType getLastInputType() {
        return this.lastInputType;
    }

    public void setLastInputType(InputType type) {
        this.lastInputType = type;
    }

    public String getLaunchedVersion() {
        // This is a fixed value, whereas Minecraft returns the version name it was launched with.
        return "1.21.1";
    }
}
