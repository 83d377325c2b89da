/*
 * Declares one prefixed accessor that returns a client-world flag.
 */
package team.teampotato.ruok.util.particle.async.impi;

public interface WorldImpi {
    boolean ruok$isClientWorld();
}
