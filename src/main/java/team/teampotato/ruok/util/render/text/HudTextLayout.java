/*
 * Turns the configured HUD text list into entries to draw. build walks RuOK.get().HudTextConfig in
 * stored order, skips disabled entries, and appends each key's text with its x and y. resolveText
 * returns the shared fields held in TextInfoUtil, so the layout shows whatever those fields hold
 * when build runs.
 */
package team.teampotato.ruok.util.render.text;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.config.RuOK;

public final class HudTextLayout {

    public static void build(List<TextManager.HudTextEntry> result) {
        for (HudTextConfigData cfg : RuOK.get().HudTextConfig) {
            if (!cfg.enabled) continue;
            MutableComponent text = resolveText(cfg.key);
            // Skips an entry whose shared text field is null, so no entry is added without text.
            if (text == null) continue;
            result.add(new TextManager.HudTextEntry(text, cfg.x, cfg.y));
        }
    }


    @Contract(pure = true)
    public static MutableComponent resolveText(@NotNull String key) {
        return switch (key) {
            case TextManager.FPS_KEY -> TextInfoUtil.FPS_CACHE;
            case TextManager.SYSTEM_KEY -> TextInfoUtil.SYSTEM_CACHE;
            case TextManager.PLAYER_POS_KEY -> TextInfoUtil.PLAYER_POS_CACHE;
            case TextManager.SERVER_KEY -> TextInfoUtil.SERVER_CACHE;
            case TextManager.CAMERA_TARGET_KEY -> TextInfoUtil.CAMERA_TARGET_CACHE;
            case TextManager.RTXT_KEY -> TextInfoUtil.RXTX_CACHE;
            // Unmatched keys still render, as visible placeholder text, rather than failing.
            default -> Component.literal("UNKNOWN:" + key);
        };
    }

}
