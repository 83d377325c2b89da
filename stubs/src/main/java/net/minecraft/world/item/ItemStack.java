// Stand-in for Minecraft 1.21.1's ItemStack.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public int getCount() {
        // Zero or negative counts come back as stored, while the game returns 0 for an empty
        // stack.
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxStackSize() {
        return this.item.getMaxStackSize();
    }

    public Component getHoverName() {
        return Component.translatable(this.item.getDescriptionId());
    }
}
