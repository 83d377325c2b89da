package team.teampotato.ruok.gui.base.enumText.impi;

/**
 * A level with a label format key; the EMPTY level stands for "no level".
 */
public interface LevelText {
    String getFormat();

    boolean isEmpty();
}
