// Stand-in for NeoForge's RegisterPayloadHandlersEvent: only what the mod uses.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on the mod bus so mods register their payload types. */
public class RegisterPayloadHandlersEvent extends Event {
    // Client and server share one JVM, so there is no peer whose version could differ.
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
