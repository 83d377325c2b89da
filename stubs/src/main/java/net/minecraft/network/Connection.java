// Stand-in for Minecraft 1.21.1's Connection: packet counters averaged once a second, as vanilla does.
package net.minecraft.network;

import net.minecraft.util.Mth;

public class Connection {
    private int sentPackets;
    private int receivedPackets;
    private float averageSentPackets;
    private float averageReceivedPackets;
    private int tickCount;

    /**
     * Only increments the counter; nothing is transmitted.
     */
    public void send() {
        this.sentPackets++;
    }

    public void receive() {
        this.receivedPackets++;
    }

    public void tick() {
        if (this.tickCount++ % 20 == 0) {
            this.averageSentPackets = Mth.lerp(0.75F, this.sentPackets, this.averageSentPackets);
            this.averageReceivedPackets = Mth.lerp(0.75F, this.receivedPackets, this.averageReceivedPackets);
            this.sentPackets = 0;
            this.receivedPackets = 0;
        }
    }

    public float getAverageSentPackets() {
        return this.averageSentPackets;
    }

    public float getAverageReceivedPackets() {
        return this.averageReceivedPackets;
    }
}
