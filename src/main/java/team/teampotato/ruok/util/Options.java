/*
 * Each setter writes one value into the matching option of the running client's options, where
 * that option's own handling applies it. Nothing here writes the options to disk.
 */
package team.teampotato.ruok.util;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;

/**
 * Writes the vanilla video options that a quality preset sets.
 */
public final class Options {
    /**
     * The value is a radius in chunks, the same unit as the vanilla render distance slider.
     */
    public static void setViewDistance(int chunks) {
        Minecraft.getInstance().options.renderDistance().set(chunks);
    }

    public static void setGraphicsMode(GraphicsStatus mode) {
        Minecraft.getInstance().options.graphicsMode().set(mode);
    }

    public static void setParticles(ParticleStatus status) {
        Minecraft.getInstance().options.particles().set(status);
    }

    public static void setCloudRenderMode(CloudStatus status) {
        Minecraft.getInstance().options.cloudStatus().set(status);
    }

    public static void setVsync(boolean vsync) {
        Minecraft.getInstance().options.enableVsync().set(vsync);
    }

    public static void setAo(boolean ao) {
        Minecraft.getInstance().options.ambientOcclusion().set(ao);
    }

    public static void setEntityShadows(boolean shadows) {
        Minecraft.getInstance().options.entityShadows().set(shadows);
    }
}
