// Stand-in for NeoForge (net.neoforged.neoforge.event): packs a mod offers, put into the host's list.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType type;
    private final List<ResourceLocation> packs;

    public AddPackFindersEvent(final PackType type, final List<ResourceLocation> packs) {
        this.type = type;
        this.packs = packs;
    }

    public PackType getPackType() {
        return type;
    }

    /** Offers the folder at the location's path in the mod's resources, for packs of the event's type. */
    public void addPackFinders(final ResourceLocation location, final PackType packType, final Component name,
            final PackSource source, final boolean alwaysActive, final Pack.Position position) {
        if (packType == type) {
            packs.add(location);
        }
    }
}
