// Stand-in for Forge's IEventBus: register subscribers (an object or a class of static methods; one without
// @SubscribeEvent methods is refused) and post events.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);

    static IEventBus create() {
        record Listener(Object owner, Method method) {
        }
        List<Listener> listeners = new CopyOnWriteArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> type = statics ? (Class<?>) target : target.getClass();
                int before = listeners.size();
                for (Method m : type.getMethods()) {
                    if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == statics
                            && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                        listeners.add(new Listener(statics ? null : target, m));
                    }
                }
                if (listeners.size() == before) throw new IllegalArgumentException(type.getName() + " has no @SubscribeEvent methods");
            }

            @Override
            public boolean post(Event event) {
                // Listeners run in the order they were registered, while Forge runs them in
                // priority order first.
                for (Listener l : listeners) {
                    if (!l.method().getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        l.method().invoke(l.owner(), event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                    }
                }
                // Always false here, while Forge's post returns whether the event was cancelled.
                return false;
            }
        };
    }
}
