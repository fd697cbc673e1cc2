// Stand-in for NeoForge (net.neoforged.neoforge.event): fills one creative tab, in the host's list.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tab;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(final ResourceKey<CreativeModeTab> tab, final List<ItemStack> entries) {
        this.tab = tab;
        this.entries = entries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tab;
    }

    /**
     * Allows duplicate entries, whereas NeoForge's event throws when the same stack is added
     * twice.
     */
    public void accept(final ItemLike item) {
        entries.add(new ItemStack(item));
    }
}
