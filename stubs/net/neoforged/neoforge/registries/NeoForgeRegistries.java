// Stand-in for NeoForge (net.neoforged.neoforge.registries): NeoForge's own registry keys.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.world.BiomeModifier;

public final class NeoForgeRegistries {
    private NeoForgeRegistries() {
    }

    /**
     * Holds only the biome-modifier serializer key, unlike NeoForge's fuller Keys.
     */
    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(ResourceLocation.parse("neoforge:biome_modifier_serializers"));

        private Keys() {
        }
    }
}
