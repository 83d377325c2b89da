// Stand-in for Minecraft 1.21.1's Item: description id and stack size.
package net.minecraft.world.item;

public class Item {
    private final String descriptionId;
    private final int maxStackSize;

    public Item(String id, int maxStackSize) {
        this.descriptionId = "item.minecraft." + id;
        this.maxStackSize = maxStackSize;
    }

    public String getDescriptionId() {
        return this.descriptionId;
    }

    public int getMaxStackSize() {
        return this.maxStackSize;
    }
}
