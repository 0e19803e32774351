/*
 * Sets up one server-to-client message that carries chant state (token, duration, remaining,
 * channeling flag) for the client HUD. register must run before sendToPlayer so the channel knows
 * the payload type.
 */
package dev.peltaria.network;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.client.ChantHudState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Small Forge channel for casting-state sync; the HUD is only updated on the client dist. */
public final class ForgeNetwork {
    /**
     * Both predicates accept only "2", so a peer reporting any other protocol string fails the
     * version check.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(CarrierRegistry.id("goety_nouveau:casting"),
            () -> "2", clientVersion -> "2".equals(clientVersion), serverVersion -> "2".equals(serverVersion));
    private ForgeNetwork() { }
    public static void register() {
        // The encoder and decoder must keep the same field order: token, duration, remaining, then
        // channeling.
        CHANNEL.messageBuilder(ChantStatePayload.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((data, buf) -> { buf.m_130077_(data.token()); buf.m_130130_(data.duration());
                    buf.m_130130_(data.remaining()); buf.writeBoolean(data.channeling()); })
                .decoder(buf -> new ChantStatePayload(buf.m_130259_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean()))
                .consumerMainThread((data, context) -> {
                    // The dist check keeps a dedicated server from touching the client-only HUD
                    // class, while the packet is still marked handled on either side.
                    if (FMLEnvironment.dist == Dist.CLIENT) ChantHudState.accept(data);
                    context.get().setPacketHandled(true);
                })
                .add();
    }
    public static void sendToPlayer(ServerPlayer player, ChantStatePayload data) {
        // Targets only the given player's connection, not every client.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), data);
    }
}
