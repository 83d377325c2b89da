/*
 * Immutable holders for one reading of CPU, memory, disks and OS, grouped into a single record
 * that InfoOutputManager serializes to JSON.
 */
package team.teampotato.ruok.util.collector;

import java.util.List;

/**
 * Store all detected system information - hardware, device, OS
 */
public record HardwareSnapshot(
        Cpu cpu,
        Memory memory,
        List<Disk> disks,
        Os os
) {

    public record Cpu(
            String name,
            int cores,
            double loadPercent
    ) {}

    /**
     * Both values are in bytes, read at collection time.
     */
    public record Memory(
            long totalBytes,
            long availableBytes
    ) {}

    public record Disk(
            String model,
            long sizeBytes
    ) {}

    public record Os(
            String name,
            String version,
            String arch
    ) {}
}
