// Stand-in for Minecraft (net.minecraft.resources): a namespaced id.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record ResourceLocation(String namespace, String path) {
    public static final Codec<ResourceLocation> CODEC = json -> json.isJsonPrimitive()
            ? DataResult.success(parse(json.getAsString())) : DataResult.error("Not an id: " + json);

    public static ResourceLocation fromNamespaceAndPath(final String namespace, final String path) {
        return new ResourceLocation(namespace, path);
    }

    /** An id without a namespace is in "minecraft". */
    public static ResourceLocation parse(final String id) {
        final int colon = id.indexOf(':');
        // Unlike Minecraft, which throws on characters not allowed in an id, this stub parses any
        // string without checks.
        return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
