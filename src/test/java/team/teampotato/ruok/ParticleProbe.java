package team.teampotato.ruok;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SuspendedParticle;

/** A still particle that lives through the test and keeps the threads that ticked it and the light it was drawn with. */
class ParticleProbe extends SuspendedParticle {
    final List<String> ticks = new CopyOnWriteArrayList<>();
    volatile int light = -1;

    ParticleProbe(double x, double y, double z) {
        super(Minecraft.getInstance().level, x, y, z, 0, 0, 0);
        setLifetime(1000);
    }

    @Override
    public void tick() {
        ticks.add(Thread.currentThread().getName());
        super.tick();
    }

    @Override
    public int render(float partialTick) {
        return light = super.render(partialTick);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    boolean drawn() {
        return light != -1;
    }
}
