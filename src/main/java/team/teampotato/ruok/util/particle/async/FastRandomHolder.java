/*
 * Supplies each thread its own ThreadLocalRandom, seeded with a unique seed on first use. get logs
 * the first call from any thread that is neither a PAM thread nor named "Render thread", with a
 * trimmed stack trace, and still returns the random. getAndSet returns the thread's random only on
 * PAM threads and otherwise returns the given one. syncSeed reseeds only the calling thread's
 * random, and only when the level random is a RandomImpi.
 */
package team.teampotato.ruok.util.particle.async;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.RandomSupport;

import team.teampotato.ruok.RuOKMod;
import team.teampotato.ruok.util.particle.async.impi.RandomImpi;
import team.teampotato.ruok.util.particle.random.ThreadLocalRandom;

public final class FastRandomHolder {
    private static final ThreadLocal<ThreadLocalRandom> RNG =
            ThreadLocal.withInitial(() -> new ThreadLocalRandom(RandomSupport.generateUniqueSeed()));

    public static ThreadLocalRandom get() {
        checkedThreadRandom();
        return RNG.get();
    }

    public static RandomSource getAndSet(RandomSource random) {
        if (ParticleAsyncManager.isPAMThread()) return RNG.get();
        else return random;
    }


    private static final Set<Thread> warnedThreads = ConcurrentHashMap.newKeySet();
    private static final String RENDER_THREAD_NAME = "Render thread";

    public static void checkedThreadRandom() {
        Thread t = Thread.currentThread();
        if (!ParticleAsyncManager.isPAMThread() && !RENDER_THREAD_NAME.equals(t.getName())) {
            // Set.add returns false for a thread already recorded, so each thread is logged at
            // most once.
            if (warnedThreads.add(t)) {
                RuOKMod.LOGGER.error("ThreadLocalRandom used outside PAM or Render thread!, {}\n{}", t, getStackTrace());
            }
        }
    }

    private static String getStackTrace() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
            // 忽略本工具类相关栈帧
            if (el.getClassName().equals(FastRandomHolder.class.getName()) || el.getMethodName().equals("getStackTrace") || el.getMethodName().equals("checkedThreadRandom"))
                continue;
            sb.append("\tat ").append(el).append("\n");
        }
        return sb.toString();
    }

    public static void syncSeed() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            RandomSource random = mc.level.random;
            if (random instanceof RandomImpi impi) {
                RNG.get().setSeed(impi.ruok$getSeed());
            }
        }
    }
}
