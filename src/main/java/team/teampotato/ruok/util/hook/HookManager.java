/*
 * Wires the mod's client-side work into HookDispatcher. init first sets up the HUD text config and
 * the particle performance flag, then registers handlers for shutdown, world disconnect, ticks,
 * entity ticks and world rendering. Shutdown and disconnect both clear the async particle buffers.
 * Every tick and render handler here returns at once while the client has no level loaded. Most
 * handlers read RuOK.get() on each call, so toggles such as AsyncCompute, VisibleCulling and Hud
 * take effect without registering again.
 */
package team.teampotato.ruok.util.hook;

import net.minecraft.client.Minecraft;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.aui.screen.HudConfigScreen;
import team.teampotato.ruok.util.GameSystemMonitor;
import team.teampotato.ruok.util.TaskManager;
import team.teampotato.ruok.util.clazz.jfr.JFRManager;
import team.teampotato.ruok.util.entity.EntityDebugUtil;
import team.teampotato.ruok.util.entity.EntityUtils;
import team.teampotato.ruok.util.entity.block.BlockEntityUtil;
import team.teampotato.ruok.util.entity.block.WorldChunkUtil;
import team.teampotato.ruok.util.particle.async.AsyncModeState;
import team.teampotato.ruok.util.particle.async.ParticleAsyncManager;
import team.teampotato.ruok.util.particle.light.FastLightCache;
import team.teampotato.ruok.util.render.text.TextInfoUtil;
import team.teampotato.ruok.util.render.text.TextManager;

public final class HookManager {
    private static final Minecraft mc = Minecraft.getInstance();

    /**
     * initHook runs before any register call, so the text config and the performance flag are set
     * before a handler is attached.
     */
    public static void init() {
        initHook();
        HookDispatcher.register(HookDispatcher.HookType.STOP, TaskManager::autoShutdown);
        HookDispatcher.register(HookDispatcher.HookType.STOP, HookManager::shutdownHook);
        HookDispatcher.register(HookDispatcher.HookType.STOP, JFRManager::stop);
        HookDispatcher.register(HookDispatcher.HookType.WORLD_DISCONNECT, ParticleAsyncManager::clear);
        // globalTick, gameTick, blockEntityTick and FastLightCache.tick are all registered on the
        // TICK hook.
        HookDispatcher.register(HookDispatcher.HookType.TICK, HookManager::globalTick);
        addHooks();
    }

    private static void initHook() {
        TextManager.ensureHudTextConfig();
        // This applies the performance flag once at init. Later, particlePerformanceRefresh
        // re-applies the same config value from globalTick, so config edits are picked up.
        AsyncModeState.setPerformance(RuOK.get().ParticlePerformance);
    }

    private static void shutdownHook() {
        ParticleAsyncManager.clear();
    }

    private static void addHooks() {
        HookDispatcher.register(HookDispatcher.HookType.WORLD_RENDERER, HookManager::worldRendererHook);
        HookDispatcher.register(HookDispatcher.HookType.ENTITIES_TICK, HookManager::entityTick);
        HookDispatcher.register(HookDispatcher.HookType.TICK, HookManager::gameTick);
        HookDispatcher.register(HookDispatcher.HookType.TICK, HookManager::blockEntityTick);
        HookDispatcher.register(HookDispatcher.HookType.TICK, FastLightCache::tick);
    }

    private static final LazyRunnable particlePerformanceRefresh = new LazyRunnable(10, () ->
            AsyncModeState.setPerformance(RuOK.get().ParticlePerformance));

    private static void globalTick() {
        if (mc.level == null) return;
        // This is called on every tick that has a level. The LazyRunnable built with 10 decides on
        // which of these calls the config re-read actually runs.
        particlePerformanceRefresh.run();
        EntityDebugUtil.tickEntityViewDebug();
        // GameSystemMonitor.run is submitted through TaskManager.runAsync on every tick instead of
        // being called inline.
        TaskManager.runAsync(GameSystemMonitor::run);
    }

    private static void worldRendererHook() {
        if (mc.level == null) return;
        WorldChunkUtil.refWorldChunk();
        // The chunk refresh always runs first. The culling precompute runs only while
        // VisibleCulling is on.
        if (RuOK.get().VisibleCulling) EntityUtils.VisibleCull.asyncPrecomputeRealtimeCull();
    }

    private static void entityTick() {
        if (mc.level == null) return;
        // With AsyncCompute on, the entity view refresh is handed to TaskManager.runAsyncFast.
        // Otherwise it runs on the calling thread.
        if (RuOK.get().AsyncCompute) TaskManager.runAsyncFast(EntityUtils::refViewEntity);
        else EntityUtils.refViewEntity();
    }

    private static void gameTick() {
        if (mc.level == null) return;
        // While the HUD config screen is open, the text is refreshed whatever the Hud flag, pause
        // state or debug screen, so the screen shows current values. The return skips the second
        // refresh below.
        if (mc.screen instanceof HudConfigScreen) {
            TextInfoUtil.refresh();
            TextManager.refresh();
            return;
        }
        // Outside that screen, the text refreshes only when Hud is on, the game is not paused and
        // the debug screen is hidden.
        if (RuOK.get().Hud && !mc.isPaused() && !mc.getDebugOverlay().showDebugScreen()) {
            TextInfoUtil.refresh();
            TextManager.refresh();
        }
    }

    private static void blockEntityTick() {
        if (mc.level == null) return;
        BlockEntityUtil.refBlockEntityListAsync();
    }
}
