// Stand-in for NeoForge's IPayloadContext: only what the mod uses.
package net.neoforged.neoforge.network.handling;

/** What a payload handler may do while handling a received payload. */
public interface IPayloadContext {
    /** Runs the task on the receiving side's main thread. */
    void enqueueWork(Runnable task);
}
