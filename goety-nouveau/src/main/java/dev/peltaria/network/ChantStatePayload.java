/*
 * A server-to-client packet that carries a chant's token, total duration, remaining count and
 * channeling flag. Registration hands each received packet to ChantHudState as queued work on the
 * client.
 */
package dev.peltaria.network;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.client.ChantHudState;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ChantStatePayload(UUID token, int duration, int remaining, boolean channeling)
        implements CustomPacketPayload {
    public static final Type<ChantStatePayload> TYPE = new Type<>(
            CarrierRegistry.id("goety_nouveau:chant_state"));

    /**
     * The writer and reader must keep the same field order: UUID, two varints, then the boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChantStatePayload> CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        buf.writeUUID(packet.token);
                        // Varints are compact for small non-negative counts, but a negative value
                        // always takes five bytes.
                        buf.writeVarInt(packet.duration);
                        buf.writeVarInt(packet.remaining);
                        buf.writeBoolean(packet.channeling);
                    },
                    buf -> new ChantStatePayload(buf.readUUID(), buf.readVarInt(), buf.readVarInt(),
                            buf.readBoolean()));

    /**
     * The three-argument form always sends channeling as false.
     */
    public ChantStatePayload(UUID token, int duration, int remaining) {
        this(token, duration, remaining, false);
    }

    public Type<ChantStatePayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The string "2" is the protocol version passed to this registrar.
        event.registrar("2").playToClient(TYPE, CODEC, (ChantStatePayload packet, IPayloadContext context) -> {
            // The dist check keeps the client-only ChantHudState from being loaded on a dedicated
            // server, and enqueueWork runs the update as main-thread work.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                context.enqueueWork(() -> ChantHudState.accept(packet));
            }
        });
    }
}
