// Stand-in for NeoForge's FakePlayer: only what the mod uses.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player no person controls (machines acting as players). */
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level) { super(level); }
}
