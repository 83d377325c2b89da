// Stand-in for Minecraft 1.21.1's Items: a few vanilla items.
package net.minecraft.world.item;

public class Items {
    public static final Item DIAMOND = new Item("diamond", 64);
    public static final Item ENDER_PEARL = new Item("ender_pearl", 16);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1);
}
