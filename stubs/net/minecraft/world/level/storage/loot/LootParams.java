// Stand-in for Minecraft (net.minecraft.world.level.storage.loot).
package net.minecraft.world.level.storage.loot;

public class LootParams {
}
