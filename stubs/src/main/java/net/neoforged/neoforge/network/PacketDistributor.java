// Stand-in for NeoForge's PacketDistributor: only what the mod uses.
package net.neoforged.neoforge.network;

import java.util.Objects;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Sends payloads; the one client shares this JVM, so sending runs its handler directly. */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { Objects.requireNonNull(PayloadRegistrar.TO_CLIENT.get(payload.type()), () -> "Unregistered payload " + payload.type()).accept(payload); }
}
