/*
 * Tells real server players apart from NeoForge fake players: realPlayer returns false for any
 * FakePlayer.
 */
package dev.peltaria.platform;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class NativeMenuHooks {
    private NativeMenuHooks() {
    }

    public static boolean realPlayer(ServerPlayer player) {
        return !(player instanceof FakePlayer);
    }
}
