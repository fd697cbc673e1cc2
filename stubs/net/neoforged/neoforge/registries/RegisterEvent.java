// Stand-in for NeoForge (net.neoforged.neoforge.registries): the host's one registration event for every registry.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
