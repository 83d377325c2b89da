/*
 * Holds the particle performance flag in a volatile static, so a change is seen across threads.
 * isPerformanceAndThread also requires the caller to be a PAM thread.
 */
package team.teampotato.ruok.util.particle.async;

public final class AsyncModeState {
    private static volatile boolean PERFORMANCE = false;

    public static boolean isPerformance() {
        return PERFORMANCE;
    }

    public static boolean isPerformanceAndThread() {
        return PERFORMANCE && isPAMThread();
    }

    public static void setPerformance(boolean fast) {
        PERFORMANCE = fast;
    }

    public static boolean isPAMThread() {
        return ParticleAsyncManager.isPAMThread();
    }
}
