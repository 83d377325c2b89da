/*
 * Maps each preset quality level to a fixed bundle of graphics settings and applies a chosen
 * bundle in one call. The QualityProfile record holds the values, and a static EnumMap is filled
 * once at class load. set looks up a level, pushes the vanilla settings through the Options
 * setters, copies the rest into the shared RuOK config object and then records the level. The
 * presets are pure data, so tuning a level means editing its constructor call.
 */
package team.teampotato.ruok.util;

import java.util.EnumMap;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.ParticleStatus;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;
import team.teampotato.ruok.gui.base.enumText.QualityType;
import team.teampotato.ruok.gui.base.enumText.WeatherType;

public class Quality {

    /** Client graphics profile. */
    public record QualityProfile(

        // ── Minecraft 本体 ──
        int viewDistance,
        GraphicsStatus graphicsMode,
        ParticleStatus particlesMode,
        CloudStatus cloudMode,
        boolean vsync,
        boolean ao,
        boolean entityShadows,

        // ── 天气 ──
        WeatherType weather,

        // ── LOD ──
        int maxEntityEntities,
        int entityDistance,
        int maxBlockEntityCount,
        int blockEntityDistance,

        // ── 粒子 ──
        int maxParticleDistance,
        int particleLimit,
        boolean fastParticle,
        boolean fastParticleCollision,
        boolean lazyParticleBrightness,

        // ── 渲染优化 ──
        boolean visibleCulling,
        boolean softCull,
        boolean dynamicEntityBudget,
        boolean entityRenderPerformance,
        boolean asyncCompute
    ) {}

    /**
     * Filled only by the static block below and read only by set; a QualityType with no entry here
     * is ignored by set.
     */
    private static final EnumMap<QualityType, QualityProfile> PROFILES =
            new EnumMap<>(QualityType.class);

    static {

        // Arguments bind by position, not by the blank-line grouping: 256 and 128 are max entities
        // and entity distance, 128 and 256 are max block entities and block-entity distance, 512
        // is max particle distance and 32768 is the particle limit, followed by three particle
        // flags and five rendering flags in record order.
        PROFILES.put(QualityType.ULTRA , new QualityProfile(
                16,
                GraphicsStatus.FABULOUS,
                ParticleStatus.ALL,
                CloudStatus.FANCY,
                true,
                true,
                true,

                WeatherType.NORMAL,

                256, 128,
                128, 256,
                512,

                32768,

                false,
                false,
                false,

                true,
                true,
                true,
                false,
                false
        ));

        PROFILES.put(QualityType.HIGH, new QualityProfile(
                12,
                GraphicsStatus.FABULOUS,
                ParticleStatus.ALL,
                CloudStatus.FAST,
                true,
                true,
                true,

                WeatherType.NORMAL,

                192, 96,
                96, 192,
                384,

                24576,

                false, false, false,

                true, true, true,

                false, false
        ));

        PROFILES.put(QualityType.NORMAL, new QualityProfile(
                8,
                GraphicsStatus.FANCY,
                ParticleStatus.ALL,
                CloudStatus.FAST,
                true,
                true,
                true,

                WeatherType.NORMAL,

                128, 64,
                64, 128,
                256,

                16384,

                false, false, false,

                true, true, true,

                false, false
        ));

        // LOW is the first preset to turn on the three particle shortcuts, and it also switches
        // off clouds, vsync, ambient occlusion and entity shadows.
        PROFILES.put(QualityType.LOW, new QualityProfile(
                6,
                GraphicsStatus.FAST,
                ParticleStatus.MINIMAL,
                CloudStatus.OFF,

                // vsync
                false,

                // ambient occlusion
                false,

                // entity shadows
                false,

                WeatherType.LOW,

                64, 48,
                32, 96,
                128,

                8192,

                true, true, true,

                true, true,

                // dynamic entity budget
                true,

                // entity render performance
                true,

                // async compute
                false
        ));

        // CRITICAL is the only preset with async compute on and weather set to CLOSE, and it
        // lowers view distance to 4 and the particle limit to 4096.
        PROFILES.put(QualityType.CRITICAL, new QualityProfile(
                4,

                GraphicsStatus.FAST,
                ParticleStatus.MINIMAL,
                CloudStatus.OFF,

                false,
                false,

                // entity shadows
                false,

                WeatherType.CLOSE,

                32, 32,
                16, 64,
                64,

                4096,

                true, true, true,

                // visible culling
                true,

                // soft cull
                true,

                // dynamic entity budget
                false,

                // entity render performance
                true,

                // async compute 关键画质也允许开启
                true
        ));
    }

    /**
     * Example: set(HIGH) sets view distance 12, FABULOUS graphics and FAST clouds. It then writes
     * entity distance 96, particle limit 24576 and culling on into the config, and finally stores
     * HIGH as the current mode.
     */
    public static void set(@NotNull QualityType type) {
        QualityProfile p = PROFILES.get(type);
        // A level with no profile returns before any setting changes, so qualityModes keeps its
        // old value; the mode is recorded only after both apply steps have run.
        if (p == null) return;
        applyMinecraftOptions(p);
        applyRuOKConfig(p);
        RuOK.get().qualityModes = type;
    }

    private static void applyMinecraftOptions(QualityProfile p) {
        Options.setViewDistance(p.viewDistance());
        Options.setGraphicsMode(p.graphicsMode());
        Options.setParticles(p.particlesMode());
        Options.setCloudRenderMode(p.cloudMode());
        Options.setVsync(p.vsync());
        Options.setAo(p.ao());
        Options.setEntityShadows(p.entityShadows());
    }

    /**
     * Assigns straight into the object RuOK.get() returns, one field at a time; this method itself
     * does not save that object.
     */
    private static void applyRuOKConfig(QualityProfile p) {
        RuOKConfig cfg = RuOK.get();

        // ── 天气 ──
        cfg.RenderWeather = p.weather();

        // ── LOD ──
        cfg.MaxEntityEntities = p.maxEntityEntities();
        cfg.EntityDistance = p.entityDistance();
        cfg.MaxBlockEntityCount = p.maxBlockEntityCount();
        cfg.BlockEntityDistance = p.blockEntityDistance();

        // ── 粒子 ──
        cfg.MaxParticleDistance = p.maxParticleDistance();
        cfg.ParticleCountLimit = p.particleLimit();
        cfg.ParticlePerformance = p.fastParticle();
        cfg.ParticleFastCollision = p.fastParticleCollision();
        cfg.ParticleLazyBrightness = p.lazyParticleBrightness();

        // ── 渲染优化 ──
        cfg.VisibleCulling = p.visibleCulling();
        cfg.SoftCull = p.softCull();
        cfg.DynamicEntityBudget = p.dynamicEntityBudget();
        cfg.EntityRenderPerformance = p.entityRenderPerformance();
        cfg.AsyncCompute = p.asyncCompute();
    }
}
