/*
 * Draws the mod's HUD text: Forge calls this handler on its event bus in the Pre phase of GUI
 * rendering, and it hands that frame's GuiGraphics to TextUtil.
 */
package team.teampotato.ruok.forge.event;

import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.util.render.text.TextUtil;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RenderHudEvent {

    @SubscribeEvent
    public static void HudRender(RenderGuiEvent.@NotNull Pre event){
        TextUtil.render(event.getGuiGraphics());
    }
}
