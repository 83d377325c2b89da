// Stand-in for Minecraft 1.21.1's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Vanilla's is abstract, extending LivingEntity.
 */
public class Player extends Entity {
    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }
}
