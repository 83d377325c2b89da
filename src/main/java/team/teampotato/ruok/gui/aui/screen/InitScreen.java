/*
 * Carries a fixed list of particle ids for a base screen: checkPR forwards
 * ModLoadState.isParticleRain(), and addParticleRainConfig appends that list to the whitelist in
 * the RuOK config and saves it.
 */
package team.teampotato.ruok.gui.aui.screen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.ModLoadState;

public class InitScreen extends Screen {
    private final List<String> DEFAULT_PARTICLE_RAIN = List.of(
            "particlerain:shrub",
            "particlerain:mist",
            "particlerain:ripple",
            "minecraft:rain",
            "particlerain:streak"
    );

    protected InitScreen(Component title) {
        super(title);
    }

    public void renderTop(GuiGraphics context) {

    }

    public boolean checkPR() {
        return ModLoadState.isParticleRain();
    }

    private void addParticleRainConfig(){
        // addAll appends all five ids without checking for ones already in the whitelist, and save
        // then writes the config out.
        RuOK.get().WhiteListedParticle.addAll(DEFAULT_PARTICLE_RAIN);
        RuOK.save();
    }
}
