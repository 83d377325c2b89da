/*
 * Calls Thread.getAllStackTraces once and turns each captured thread into a record of id, name,
 * state, group and stack frames, sorted by thread id. Frames keep class, method, file, line and a
 * module label, so the result serializes to JSON without holding Thread objects.
 */
package team.teampotato.ruok.util.collector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Thread and thread stacktrace information collector
 * @see ThreadInfo
 */
public final class ThreadCollector {

    private ThreadCollector() {}

    public static ThreadSnapshot collect() {
        // Threads are captured at this one moment; threads started later are absent.
        Map<Thread, StackTraceElement[]> all = Thread.getAllStackTraces();

        List<ThreadInfo> threads = new ArrayList<>(all.size());

        for (var entry : all.entrySet()) {
            Thread t = entry.getKey();
            StackTraceElement[] stack = entry.getValue();

            List<StackFrame> frames = new ArrayList<>(stack.length);
            for (StackTraceElement st : stack) {
                // line is negative when unknown, and -2 marks a native method, as
                // StackTraceElement reports it.
                frames.add(new StackFrame(
                        st.getClassName(),
                        st.getMethodName(),
                        st.getFileName(),
                        st.getLineNumber(),
                        buildModule(st)
                ));
            }

            threads.add(new ThreadInfo(
                    t.getId(),
                    t.getName(),
                    t.getState().name(),
                    t.getThreadGroup() != null
                            ? t.getThreadGroup().getName()
                            : "unknown",
                    frames
            ));
        }

        // Map iteration order is unspecified, so sorting by id gives a stable order in the output.
        threads.sort(Comparator.comparingLong(ThreadInfo::id));

        return new ThreadSnapshot(threads);
    }

    public record ThreadSnapshot(
            List<ThreadInfo> threads
    ) {}

    public record ThreadInfo(
            long id,
            String name,
            String state,
            String group,
            List<StackFrame> stack
    ) {}

    public record StackFrame(
            String clazz,
            String method,
            String file,
            int line,
            String module
    ) {}

    /**
     * Gives name@version, just the name when no version is recorded, or null for frames outside a
     * named module, such as classpath code.
     */
    private static String buildModule(StackTraceElement st) {
        if (st.getModuleName() == null) return null;
        if (st.getModuleVersion() == null) return st.getModuleName();

        return st.getModuleName() + "@" + st.getModuleVersion();
    }
}
