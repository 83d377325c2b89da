// Stand-in for Minecraft 1.21.1's ClientPacketListener: the connection and, for a remote server, its entry.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;
    private final ServerData serverData;

    public ClientPacketListener(Connection connection, ServerData serverData) {
        this.connection = connection;
        this.serverData = serverData;
    }

    public Connection getConnection() {
        return this.connection;
    }

    public ServerData getServerData() {
        return this.serverData;
    }
}
