// Stand-in for Minecraft 1.21.1's MouseHandler: the pointer position, here in GUI-scaled coordinates.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    public double xpos() {
        return this.xpos;
    }

    public double ypos() {
        return this.ypos;
    }
}
