// Stand-in for Minecraft (net.minecraft.world.item).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(
            ResourceKey.<CreativeModeTab>createRegistryKey(ResourceLocation.parse("creative_mode_tab")),
            ResourceLocation.parse("ingredients"));

    private CreativeModeTabs() {
    }
}
