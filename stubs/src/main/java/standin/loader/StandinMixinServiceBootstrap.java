// Stand-in for the mod loader (Fabric loader) part that applies mixins: names the Mixin service to boot.
package standin.loader;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StandinMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return StandinMixinService.NAME; }
    @Override public String getServiceClassName() { return StandinMixinService.class.getName(); }
    @Override public void bootstrap() {}
}
