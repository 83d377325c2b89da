/*
 * Declares one prefixed accessor that returns a long seed.
 */
package team.teampotato.ruok.util.particle.async.impi;

public interface RandomImpi {
    long ruok$getSeed();
}
