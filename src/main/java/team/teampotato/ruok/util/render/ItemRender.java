/*
 * Draws a floating label above an item entity showing the stack's name and count, when the config
 * flag RenderDisplayItem is on. render skips empty stacks. getTotalCountForDisplay decides whether
 * a label is needed and colours it by count. drawText billboards it toward the camera. A label
 * appears only when the count exceeds the item's max stack size, unless isAlwaysShowItemCount
 * forces it. The colour runs along a hue gradient from green at 1 to red at 64 and above.
 */
package team.teampotato.ruok.util.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import team.teampotato.ruok.config.RuOK;

public class ItemRender {

    public static void render(ItemEntity item, PoseStack matrices, MultiBufferSource vertexConsumers, int light) {
        if (!RuOK.get().RenderDisplayItem) return;
        if (item.getItem().getCount() != 0) {
            getTotalCountForDisplay(item).ifPresent(text -> ItemRender.drawText(item, text, matrices, vertexConsumers, light));
        }
    }

    private static void drawText(ItemEntity item, Component text, PoseStack matrices, MultiBufferSource vertexConsumers, int light) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Quaternionf rotation = camera.rotation();
        matrices.pushPose();
        // Lifts the label 0.5 blocks above the entity's bounding box. The pose then takes the
        // camera rotation so the text faces the viewer.
        float itemHeight = item.getBbHeight() + 0.5F;
        matrices.translate(0.0D, itemHeight, 0.0D);
        matrices.mulPose(rotation);
        // Shrinks to text scale; the negative Y flips the font's downward Y axis so glyphs render
        // upright.
        matrices.scale(0.025F, -0.025F, 0.025F);
        Matrix4f matrix4f = matrices.last().pose();
        Font font = Minecraft.getInstance().font;
        // A zero value gives a fully transparent background behind the glyphs.
        int background = 0x00000000;
        // Shifts left by half the text width so the label is centred over the entity.
        float x = -font.width(text) / 2.0F;
        font.drawInBatch(text, x, 0.0F, 0xFFFFFF, false, matrix4f, vertexConsumers, Font.DisplayMode.NORMAL, background, light);
        matrices.popPose();
    }


    private static Optional<MutableComponent> getTotalCountForDisplay(@NotNull ItemEntity entity) {
        ItemStack stack = entity.getItem();
        int count = stack.getCount();
        TextColor color = getGradientColor(count);
        MutableComponent displayText = stack.getHoverName().copy()
                .withStyle(style -> style.withColor(color))
                .append(Component.literal(" " + count + "x"));
        // With a max stack of 64, a count of 64 yields empty and a count of 65 yields the label,
        // unless isAlwaysShowItemCount is set.
        return count <= stack.getMaxStackSize() && !RuOK.get().isAlwaysShowItemCount ? Optional.empty() : Optional.of(displayText);
    }

    private static TextColor getGradientColor(int count) {
        int min = 1;
        int max = 64;
        int clamped = Math.max(min, Math.min(count, max));
        // Count 1 gives t = 0 and hue 120 (green). Count 64 or more clamps to t = 1 and hue 0
        // (red). Count 32 gives t ≈ 0.49 and hue ≈ 61.
        float t = (float)(clamped - min) / (max - min);
        float h = 120f * (1 - t);
        float s = 1.0f;
        float l = 0.5f;
        int rgb = hslToRgb(h, s, l);
        return TextColor.fromRgb(rgb);
    }

    private static int hslToRgb(float h, float s, float l) {
        // Standard HSL-to-RGB conversion. With s = 1 and l = 0.5, c = 1 and m = 0. Hue 120 then
        // falls in the h < 180 branch with x = 0, giving 0x00FF00. Hue 0 gives r1 = 1, g1 = 0, so
        // 0xFF0000.
        float c = (1 - Math.abs(2 * l - 1)) * s;
        float x = c * (1 - Math.abs((h / 60) % 2 - 1));
        float m = l - c / 2;

        float r1 = 0, g1 = 0, b1 = 0;
        if (h < 60) {
            r1 = c; g1 = x;
        } else if (h < 120) {
            r1 = x; g1 = c;
        } else if (h < 180) {
            g1 = c; b1 = x;
        } else if (h < 240) {
            g1 = x; b1 = c;
        } else if (h < 300) {
            r1 = x; b1 = c;
        } else {
            r1 = c; b1 = x;
        }

        int r = Math.round((r1 + m) * 255);
        int g = Math.round((g1 + m) * 255);
        int b = Math.round((b1 + m) * 255);

        // Packs the channels as 0xRRGGBB with no alpha byte.
        return (r << 16) | (g << 8) | b;
    }


}
