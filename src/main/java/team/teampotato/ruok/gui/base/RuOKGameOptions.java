/*
 * An empty class with no fields or methods.
 */
package team.teampotato.ruok.gui.base;

public class RuOKGameOptions {
}
