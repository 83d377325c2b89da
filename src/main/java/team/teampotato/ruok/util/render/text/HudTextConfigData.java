/*
 * Holds the mutable screen position and on/off flag of one HUD text entry. The fixed key selects
 * its text in HudTextLayout and its config flags in HudTextConfigResolver.
 */
package team.teampotato.ruok.util.render.text;

public class HudTextConfigData {
    public final String key;
    public int x;
    public int y;
    public boolean enabled;

    public HudTextConfigData(String key, int x, int y, boolean enabled) {
        this.key = key;
        this.x = x;
        this.y = y;
        this.enabled = enabled;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
