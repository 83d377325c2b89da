/*
 * Primitive boolean callback, so HUD toggles avoid boxing a Boolean.
 */
package team.teampotato.ruok.util.render.text;

@FunctionalInterface
public interface BooleanConsumer {
    void accept(boolean value);
}
