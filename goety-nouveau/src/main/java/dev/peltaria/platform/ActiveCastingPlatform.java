/*
 * Two static helpers: realPlayer accepts only server players that aren't NeoForge fake players,
 * and chant sends one chant state packet to one player.
 */
package dev.peltaria.platform;

import dev.peltaria.network.ChantStatePayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ActiveCastingPlatform {
    private ActiveCastingPlatform() {
    }

    public static boolean realPlayer(LivingEntity caster) {
        // FakePlayer extends ServerPlayer, so the second test is what rejects fake players.
        return caster instanceof ServerPlayer && !(caster instanceof FakePlayer);
    }

    public static void chant(ServerPlayer player, ChantStatePayload packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }
}
