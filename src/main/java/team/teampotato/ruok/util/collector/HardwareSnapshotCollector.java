/*
 * Reads each value from SystemStats once and assembles a HardwareSnapshot, a point-in-time copy
 * that does not follow later system changes.
 */
package team.teampotato.ruok.util.collector;

import team.teampotato.ruok.util.SystemStats;

/**
 * System environment info collector
 * @see HardwareSnapshot
 */
public class HardwareSnapshotCollector {
    public static HardwareSnapshot collect() {
        var cpu = new HardwareSnapshot.Cpu(
                SystemStats.getCpuName(),
                SystemStats.getLogicalCoreCount(),
                SystemStats.getCpuLoadPercent()
        );

        var mem = new HardwareSnapshot.Memory(
                SystemStats.getSystemTotalMemory(),
                SystemStats.getSystemAvailableMemory()
        );

        // Keeps only each disk's model and size, so the SystemStats disk objects stay out of the
        // serialized snapshot; toList yields an unmodifiable list.
        var disks = SystemStats.getDisks().stream()
                .map(d -> new HardwareSnapshot.Disk(d.getModel(), d.getSize()))
                .toList();

        var os = new HardwareSnapshot.Os(
                SystemStats.getOsName(),
                SystemStats.getOsVersion(),
                SystemStats.getArch()
        );

        return new HardwareSnapshot(cpu, mem, disks, os);
    }
}
