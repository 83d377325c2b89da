// Stand-in for Minecraft 1.21.1's OptionInstance: one option value.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) {
        this.value = initial;
    }

    public T get() {
        return this.value;
    }

    public void set(T value) {
        this.value = value;
    }
}
