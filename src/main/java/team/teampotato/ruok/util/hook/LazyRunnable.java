package team.teampotato.ruok.util.hook;

/**
 * Runs the task on the first call and then on every interval-th call.
 */
public class LazyRunnable implements Runnable {
    private final int interval;
    private final Runnable task;
    private int calls;

    public LazyRunnable(int interval, Runnable task) {
        this.interval = interval;
        this.task = task;
    }

    @Override
    public void run() {
        if (this.calls++ % this.interval == 0) this.task.run();
    }
}
