package team.teampotato.ruok.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

public final class ToastUtil {
    /** Shows a system toast; a newer one replaces the last while it is still up. */
    public static void send(Component title, Component body) {
        SystemToast.addOrUpdate(Minecraft.getInstance().getToasts(), SystemToast.SystemToastId.PERIODIC_NOTIFICATION, title, body);
    }
}
