// Stand-in for NeoForge (net.neoforged.neoforge.client.event): colour handlers, put into the host's map.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    /**
     * Unlike NeoForge's event, this one gives no access to block colours through getBlockColors.
     */
    public static class Item extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> colors;

        public Item(final Map<net.minecraft.world.item.Item, ItemColor> colors) {
            this.colors = colors;
        }

        public void register(final ItemColor color, final ItemLike... items) {
            for (final ItemLike item : items) {
                colors.put(item.asItem(), color);
            }
        }
    }
}
