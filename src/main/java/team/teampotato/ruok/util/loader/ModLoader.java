/*
 * Holds the detected mod loader as a static Type, which is EMPTY until setType is called. isIn
 * never matches EMPTY, so isIn(EMPTY) is false even when no loader is set; isEmpty is the check
 * for that case.
 */
package team.teampotato.ruok.util.loader;

import org.jetbrains.annotations.NotNull;

public class ModLoader {
    private static Type type = Type.EMPTY;

    public enum Type {
        FORGE,
        FABRIC,
        EMPTY,
        NEO_FORGE
    }

    public static void setType(Type type) {
        ModLoader.type = type;
    }

    public static Type getType() {
        return ModLoader.type;
    }

    public static boolean isIn(@NotNull Type type) {
        if (type.equals(Type.EMPTY)) return false;
        return type.equals(ModLoader.type);
    }

    public static boolean isEmpty() {
        return type.equals(Type.EMPTY);
    }
}
