/*
 * Holds one shared RuOKOptionsStorage, created when the class loads and returned by every call.
 */
package team.teampotato.ruok.neoforge.gui.embeddium.storage;

public class OptionsStorage {
    private static final RuOKOptionsStorage optionStorage = new RuOKOptionsStorage();

    public static RuOKOptionsStorage getOptionStorage() {
        return optionStorage;
    }
}
