// Stand-in for Minecraft 1.21.1's ServerData: a server list entry.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name;
    public String ip;

    public ServerData(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }
}
