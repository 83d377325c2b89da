// Stand-in for Minecraft 1.21.1's SystemToast: a titled notice; one per id, updated in place.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast implements Toast {
    private final SystemToastId id;
    private Component title;
    private Component message;

    public SystemToast(SystemToastId id, Component title, Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    /**
     * Searches queued toasts only; vanilla also checks the visible ones and restarts the display
     * time of the toast it updates.
     */
    public static void addOrUpdate(ToastComponent toasts, SystemToastId id, Component title, Component message) {
        for (Toast toast : toasts.getQueued()) {
            if (toast instanceof SystemToast system && system.id == id) {
                system.title = title;
                system.message = message;
                return;
            }
        }
        toasts.addToast(new SystemToast(id, title, message));
    }

    public Component getTitle() {
        return this.title;
    }

    public Component getMessage() {
        return this.message;
    }

    public static class SystemToastId {
        public static final SystemToastId PERIODIC_NOTIFICATION = new SystemToastId();
    }
}
