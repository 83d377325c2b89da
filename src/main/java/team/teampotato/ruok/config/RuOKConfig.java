/*
 * Plain holder that Gson maps field by field, so each field name is its JSON key. A key missing
 * from the file keeps the default written here, and a renamed field loses its saved value.
 */
package team.teampotato.ruok.config;

import java.util.ArrayList;
import java.util.List;

import team.teampotato.ruok.gui.base.enumText.QualityType;
import team.teampotato.ruok.gui.base.enumText.WeatherType;
import team.teampotato.ruok.util.render.text.HudTextConfigData;

/**
 * The saved settings. Defaults follow the NORMAL preset of Quality, with the HUD showing only FPS.
 */
public class RuOKConfig {
    /**
     * Advanced by the quality button of AuiScreen, which steps through QualityType in declaration
     * order and wraps around.
     */
    public QualityType qualityModes = QualityType.NORMAL;

    // ── HUD ──
    public boolean Hud = true;
    public boolean HudFPS = true;
    public boolean HudCPU = false;
    public boolean HudGPU = false;
    public boolean HudRAM = false;
    public boolean HudPlayerPos = false;
    public boolean HudServer = false;
    public boolean HudCameraTarget = false;
    public boolean HudRXTX = false;
    public boolean TextBackground = true;
    public boolean GuiEasyRamMode = false;
    public boolean GuiDisplayRamUsage = false;
    /**
     * Position and on/off flag of each HUD entry, which HudConfigScreen toggles, previews and
     * drags. Starts empty.
     */
    public List<HudTextConfigData> HudTextConfig = new ArrayList<>();

    // ── 实体 ──
    public int MaxEntityEntities = 128;
    /**
     * Used by EntityRenderDispatcherMixin only while EntityRenderPerformance is off, as the
     * distance handed to EntityCullRender.shouldCull.
     */
    public int EntityDistance = 64;
    public int MinDistance = 8;
    /**
     * Read by both render mixins; when on, block entities and entities also have to pass a view
     * check.
     */
    public boolean VisibleCulling = true;
    public boolean SoftCull = true;
    public boolean DynamicEntityBudget = true;
    /**
     * Chooses EntityUtils.shouldCull over the distance rule in EntityRenderDispatcherMixin.
     */
    public boolean EntityRenderPerformance = false;
    public boolean AsyncCompute = false;
    public List<String> whiteListedEntities = new ArrayList<>();
    public List<String> blackListedEntities = new ArrayList<>();
    public List<String> WhiteTagListEntity = new ArrayList<>();
    public List<String> BlackTagListEntity = new ArrayList<>();

    // ── 方块实体 ──
    public int MaxBlockEntityCount = 64;
    public int BlockEntityDistance = 128;
    public List<String> WhiteBlockEntities = new ArrayList<>();
    public List<String> BlackBlockEntities = new ArrayList<>();

    // ── 粒子 ──
    public int MaxParticleDistance = 256;
    public int ParticleCountLimit = 16384;
    public boolean ParticlePerformance = false;
    public boolean ParticleFastCollision = false;
    public boolean ParticleLazyBrightness = false;
    public boolean BlockBreakParticle = true;
    public List<String> WhiteListedParticle = new ArrayList<>();
    public List<String> BlackListedParticle = new ArrayList<>();

    // ── 物品与天气 ──
    public boolean RenderDisplayItem = true;
    public boolean isAlwaysShowItemCount = false;
    public WeatherType RenderWeather = WeatherType.NORMAL;
}
