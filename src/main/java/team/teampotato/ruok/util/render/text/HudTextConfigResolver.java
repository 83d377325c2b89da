/*
 * Maps a data entry's key to a HudTextConfig whose setter writes the matching config field and
 * saves the config on every change. The config object returned by RuOK.get() at resolve time is
 * captured by each lambda. Adding a HUD key needs a case here as well as in
 * HudTextLayout.resolveText.
 */
package team.teampotato.ruok.util.render.text;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;

public final class HudTextConfigResolver {
    public static @NotNull HudTextConfig resolve(@NotNull HudTextConfigData data) {
        RuOKConfig cfg = RuOK.get();
        return switch (data.key) {
            case TextManager.FPS_KEY ->
                    new HudTextConfig(data, v -> {
                        cfg.HudFPS = v;
                        RuOK.save();
                    });

            case TextManager.CAMERA_TARGET_KEY ->
                    new HudTextConfig(data, v -> {
                        cfg.HudCameraTarget = v;
                        RuOK.save();
                    });

            case TextManager.PLAYER_POS_KEY ->
                    new HudTextConfig(data, v -> {
                        cfg.HudPlayerPos = v;
                        RuOK.save();
                    });

            case TextManager.SERVER_KEY ->
                    new HudTextConfig(data, v -> {
                        cfg.HudServer = v;
                        RuOK.save();
                    });

            case TextManager.RTXT_KEY ->
                    new HudTextConfig(data, v -> {
                        cfg.HudRXTX = v;
                        RuOK.save();
                    });

            // The system entry drives three config flags at once, so toggling it turns CPU, GPU
            // and RAM on or off together.
            case TextManager.SYSTEM_KEY ->
                    new HudTextConfig(data, v -> {
                        cfg.HudCPU = v;
                        cfg.HudGPU = v;
                        cfg.HudRAM = v;
                        RuOK.save();
                    });

            // An unknown key fails fast here, whereas HudTextLayout.resolveText shows placeholder
            // text for it instead.
            default ->
                    throw new IllegalStateException("Unknown HUD key: " + data.key);
        };
    }

}
