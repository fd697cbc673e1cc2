// Stand-in for NeoForge's loader (net.neoforged.fml.event.lifecycle): common setup, run on one thread here.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    public void enqueueWork(final Runnable work) {
        work.run();
    }
}
