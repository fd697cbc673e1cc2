// Stand-in for Minecraft (net.minecraft.advancements); game tests only.
package net.minecraft.advancements;

public interface AdvancementHolder {
}
