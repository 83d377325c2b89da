/*
 * Adapts RuOK's options to Embeddium's OptionStorage: reads return one shared RuOKGameOptions
 * instance, and saving rebuilds the option groups and then persists the config.
 */
package team.teampotato.ruok.neoforge.gui.embeddium.storage;

import org.embeddedt.embeddium.api.options.structure.OptionStorage;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.base.RuOKGameOptions;
import team.teampotato.ruok.gui.base.options.OptionsManager;
import team.teampotato.ruok.neoforge.gui.embeddium.Options;

public class RuOKOptionsStorage implements OptionStorage<RuOKGameOptions> {
    private static final RuOKGameOptions DUMMY = new RuOKGameOptions();

    @Override
    public RuOKGameOptions getData() {
        return DUMMY;
    }

    @Override
    public void save() {
        // Clearing, reloading and re-initialising the groups all run before RuOK.save, so the
        // config is written only after the groups are rebuilt.
        Options.clear();
        OptionsManager.reload();
        Options.initGroup();
        RuOK.save();
    }
}
