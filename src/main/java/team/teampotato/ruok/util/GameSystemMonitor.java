package team.teampotato.ruok.util;

import java.util.concurrent.atomic.AtomicBoolean;

import team.teampotato.ruok.RuOKMod;
import team.teampotato.ruok.util.collector.InfoOutputManager;

/**
 * Writes one system snapshot each time heap use climbs to HEAP_ALERT_PERCENT; it re-arms once use drops below.
 */
public final class GameSystemMonitor {
    private static final int HEAP_ALERT_PERCENT = 90;
    private static final AtomicBoolean ARMED = new AtomicBoolean(true);

    public static void run() {
        int usage = SystemStats.getMemoryUsagePercent();
        if (usage < HEAP_ALERT_PERCENT) {
            ARMED.set(true);
        } else if (ARMED.compareAndSet(true, false)) {
            RuOKMod.LOGGER.warn("Heap use is at {}% of the maximum, writing a system snapshot", usage);
            InfoOutputManager.saveSystem();
        }
    }
}
