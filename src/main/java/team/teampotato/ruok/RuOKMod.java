package team.teampotato.ruok;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.entity.block.BlockCulling;
import team.teampotato.ruok.util.hook.HookManager;

/**
 * Shared start of both loaders: reads the config, wires the hooks and loads the block entity lists.
 */
public class RuOKMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("RuOK");

    public static void init() {
        RuOK.load();
        HookManager.init();
        BlockCulling.init();
    }
}
