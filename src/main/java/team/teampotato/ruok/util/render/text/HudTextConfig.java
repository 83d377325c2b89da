/*
 * Pairs one HUD entry's layout data with a callback that persists its on/off state. setEnable
 * first runs the callback, which writes the config, then updates the data object's own enabled
 * flag.
 */
package team.teampotato.ruok.util.render.text;

public class HudTextConfig {

    private final HudTextConfigData data;
    private final BooleanConsumer setter;

    public HudTextConfig(
            HudTextConfigData data,
            BooleanConsumer setter
    ) {
        this.data = data;
        this.setter = setter;
    }

    public boolean isEnabled() {
        return data.enabled;
    }

    public HudTextConfigData getData() {
        return this.data;
    }

    public void setEnable(boolean enable) {
        this.setter.accept(enable);
        this.data.setEnabled(enable);
    }
}
