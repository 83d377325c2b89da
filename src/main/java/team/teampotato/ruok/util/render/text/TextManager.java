/*
 * Holds the list of positioned HUD text entries that TextUtil.render draws, plus the per-key
 * config records that decide which entries exist. refresh clears the list and lets HudTextLayout
 * fill it again, so the list object stays the same while its contents are replaced. The other
 * methods change the config: they reset the toggles, flip one key's enabled flag, or seed six
 * default records and then save.
 */
package team.teampotato.ruok.util.render.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.MutableComponent;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;

public class TextManager {

    /**
     * These keys identify the config records, and update and ensureHudTextConfig match on them.
     */
    public static final String FPS_KEY = "ruok.options.hud.fps.info";
    public static final String SYSTEM_KEY = "ruok.options.hud.system.info";
    public static final String PLAYER_POS_KEY = "ruok.options.hud.playerpos.info";
    public static final String SERVER_KEY = "ruok.options.hud.server.info";
    public static final String CAMERA_TARGET_KEY = "ruok.options.hud.cameratarget.info";
    public static final String RTXT_KEY = "ruok.options.hud.rtxt.info";

    /**
     * Shared mutable list handed out by getLastTextEntries. Callers see it emptied and refilled on
     * each refresh.
     */
    private static final List<HudTextEntry> lastTextEntries = new ArrayList<>();

    /**
     * Text together with the screen position it is drawn at. render clamps that position to the
     * window.
     */
    public record HudTextEntry(MutableComponent text, int x, int y) {}

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Text partitioning and refreshing |
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static void refresh() {
        lastTextEntries.clear();
        HudTextLayout.build(lastTextEntries);
    }

    /**
     * Returns the live list, not a copy, so anything read after the next refresh is the new set of
     * entries.
     */
    public static List<HudTextEntry> getLastTextEntries() {
        return lastTextEntries;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Handle reset |
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static void resetHudConfig() {
        RuOKConfig cfg = RuOK.get();

        // Clears every HUD toggle. ensureHudTextConfig then seeds records only if the list is
        // empty, so existing records keep their enabled flags, and the config is saved either way.
        cfg.HudFPS = false;
        cfg.HudRAM = false;
        cfg.HudGPU = false;
        cfg.HudRXTX = false;
        cfg.HudCameraTarget = false;
        cfg.HudServer = false;
        cfg.HudPlayerPos = false;
        cfg.HudCPU = false;

        ensureHudTextConfig();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Updating the enabled state of a HUD text entry |
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static void update(String key, boolean enabled) {
        // Only the first record with a matching key changes, and an unknown key changes nothing.
        for (HudTextConfigData d : RuOK.get().HudTextConfig) {
            if (Objects.equals(d.key, key)) {
                d.setEnabled(enabled);
                break;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // The default RuOK Config | Make sure the HUD text entries exist, then save.
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static void ensureHudTextConfig() {
        List<HudTextConfigData> hudConfig = RuOK.get().HudTextConfig;
        // Defaults are added only to an empty list, so a partly filled list is left as it is. Rows
        // start at y 4 and step down by 13. The system record is enabled if any of CPU, GPU or RAM
        // is on.
        if (hudConfig.isEmpty()) {
            hudConfig.add(new HudTextConfigData(FPS_KEY, 4, 4, RuOK.get().HudFPS));
            hudConfig.add(new HudTextConfigData(SYSTEM_KEY, 4, 17, RuOK.get().HudCPU || RuOK.get().HudGPU || RuOK.get().HudRAM));
            hudConfig.add(new HudTextConfigData(PLAYER_POS_KEY, 4, 30, RuOK.get().HudPlayerPos));
            hudConfig.add(new HudTextConfigData(SERVER_KEY, 4, 43, RuOK.get().HudServer));
            hudConfig.add(new HudTextConfigData(CAMERA_TARGET_KEY, 4, 56, RuOK.get().HudCameraTarget));
            hudConfig.add(new HudTextConfigData(RTXT_KEY, 4, 69, RuOK.get().HudRXTX));
        }
        // Saves even when nothing was added.
        RuOK.save();
    }

}
