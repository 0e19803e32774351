// Stand-in for NeoForge's FMLCommonSetupEvent: only what the mod uses.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus once registries are filled. */
public class FMLCommonSetupEvent extends Event {
    /** The host is single-threaded, so queued work runs at once on the posting thread. */
    public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, Runnable::run); }
}
