/*
 * Reports JVM memory, system memory, CPU load and model, OS details and disk details as plain
 * values. The OSHI hardware and OS handles are fetched once when the class loads and shared by
 * every static getter. The CPU load getter also keeps the tick snapshot from its previous call, so
 * each reading covers the time since the last one.
 */
package team.teampotato.ruok.util;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.software.os.OperatingSystem;

public final class SystemStats {

    private static final Runtime RUNTIME = Runtime.getRuntime();
    private static final SystemInfo OSHI = new SystemInfo();
    private static final CentralProcessor CPU = OSHI.getHardware().getProcessor();
    private static final GlobalMemory MEMORY = OSHI.getHardware().getMemory();
    private static final OperatingSystem OS = OSHI.getOperatingSystem();
    private static final List<HWDiskStore> DISKS = OSHI.getHardware().getDiskStores();
    private static final OperatingSystemMXBean OS_BEAN = tryGetBean();
    private static long[] prevTicks = CPU.getSystemCpuLoadTicks();

    private SystemStats() {}

    /**
     * Catching Throwable means that a JVM whose bean is not the com.sun type, or that fails to
     * supply one, leaves OS_BEAN null instead of breaking class loading.
     */
    private static OperatingSystemMXBean tryGetBean() {
        try {
            return (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        } catch (Throwable t) {
            return null;
        }
    }

    /** JVM max memory in bytes. */
    public static long getMaxMemoryBytes() {
        return RUNTIME.maxMemory();
    }

    /** JVM used memory in bytes. */
    public static long getUsedMemoryBytes() {
        // Committed heap minus its free part; for example, 512 MiB committed and 128 MiB free
        // gives 384 MiB.
        return RUNTIME.totalMemory() - RUNTIME.freeMemory();
    }

    /** JVM memory usage percent (0-100). */
    public static int getMemoryUsagePercent() {
        long max = RUNTIME.maxMemory();
        // The max > 0 check avoids dividing by zero; integer division truncates, so 384 MiB used
        // of 1024 MiB gives 37, not 37.5.
        return max > 0 ? (int) (getUsedMemoryBytes() * 100 / max) : 0;
    }

    /** System total physical memory in bytes. */
    public static long getSystemTotalMemory() {
        return MEMORY.getTotal();
    }

    /** System available memory in bytes. */
    public static long getSystemAvailableMemory() {
        return MEMORY.getAvailable();
    }

    /**
     * Baseline taken at class load, so the first CPU reading spans the time since then.
     */
    private static long[] prevCpuTicks = CPU.getSystemCpuLoadTicks();

    /** System CPU usage percent (0-100). */
    public static double getCpuLoadPercent() {
        double load = CPU.getSystemCpuLoadBetweenTicks(prevCpuTicks);
        prevCpuTicks = CPU.getSystemCpuLoadTicks();
        // Turns OSHI's fraction into a percent, so 0.25 gives 25.0; a negative value is reported
        // as 0.
        return load < 0 ? 0.0 : load * 100.0;
    }

    /** CPU model name. */
    public static String getCpuName() {
        return CPU.getProcessorIdentifier().getName();
    }

    /** Logical CPU core count. */
    public static int getLogicalCoreCount() {
        return CPU.getLogicalProcessorCount();
    }

    /** OS name. */
    public static String getOsName() {
        return OS.getFamily();
    }

    /** OS version. */
    public static String getOsVersion() {
        return OS.getVersionInfo().getVersion();
    }

    /** System architecture. */
    public static String getArch() {
        return System.getProperty("os.arch");
    }

    /** All disk stores. */
    public static List<HWDiskStore> getDisks() {
        // Every call returns the same list, fetched at class load, rather than running a fresh
        // query.
        return DISKS;
    }
}
