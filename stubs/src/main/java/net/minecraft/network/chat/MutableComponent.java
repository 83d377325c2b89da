// Stand-in for Minecraft 1.21.1's MutableComponent; translatable text is resolved through Language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return this.key;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public List<Component> getSiblings() {
        return this.siblings;
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        return setStyle(op.apply(this.style));
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        // A non-colour format such as bold clears the style to empty here, while the game adds
        // that format and keeps the existing colour.
        return setStyle(this.style.withColor(formatting));
    }

    @Override
    public Style getStyle() {
        return this.style;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(this.literal, this.key, this.args);
        copy.siblings.addAll(this.siblings);
        return copy.setStyle(this.style);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(this.literal != null ? this.literal : Language.getInstance().format(this.key, this.args));
        for (Component sibling : this.siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints the resolved text, while the game's toString shows the component's structure.
        return getString();
    }
}
