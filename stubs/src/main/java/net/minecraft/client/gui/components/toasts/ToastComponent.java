// Stand-in for Minecraft 1.21.1's ToastComponent: the toasts waiting to be shown.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    private final List<Toast> queued = new ArrayList<>();

    public void addToast(Toast toast) {
        this.queued.add(toast);
    }

    public List<Toast> getQueued() {
        return this.queued;
    }
}
