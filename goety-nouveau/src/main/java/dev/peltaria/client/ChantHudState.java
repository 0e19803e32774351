/*
 * Keeps client-side chant and channel state from server payloads, tied to the level that was
 * current when the state arrived. Chant timing goes into a ChantProgressTimer keyed by token.
 * Channels are stored as absolute end ticks per token. Every query first checks that the stored
 * level is still the client's level and the player is usable, and clears all state if not.
 */
package dev.peltaria.client;

import com.Polarice3.Goety.utils.MobUtil;

import dev.arsconflux.api.casting.ChantProgressTimer;
import dev.peltaria.network.ChantStatePayload;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/** Smoothly interpolates server chant deadlines onto the client tick clock. */
public final class ChantHudState {
    private static final ChantProgressTimer TIMER = new ChantProgressTimer();
    private static final Map<UUID, Long> CHANNELS = new HashMap<>();
    private static WeakReference<ClientLevel> world = new WeakReference<>(null);

    private ChantHudState() {}

    public static void accept(ChantStatePayload data) {
        Minecraft client = Minecraft.getInstance();
        // Switching level, or first use with the null reference, drops stale timers before the new
        // level is recorded.
        if (client.level != world.get()) {
            TIMER.clear();
            CHANNELS.clear();
        }
        world = new WeakReference<>(client.level);
        if (data.channeling()) {
            if (client.level != null && data.remaining() > 0) {
                // The remaining ticks become an absolute end tick, so a channel expires without
                // further packets. A zero or negative remaining value removes the token instead.
                CHANNELS.put(data.token(), client.level.getGameTime() + data.remaining());
            } else {
                CHANNELS.remove(data.token());
            }
        } else if (client.level != null) {
            TIMER.update(data.token(), data.duration(), data.remaining(),
                    client.level.getGameTime());
        }
    }

    public static boolean chanting() {
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = world.get();
        if (level != null && level == client.level && client.player != null
                && client.player.isAlive() && !client.player.isSpectator()) {
            return TIMER.active(level.getGameTime());
        }
        // Any mismatch (level changed, no player, dead or spectating) wipes both maps and the
        // stored level, so later calls start empty.
        TIMER.clear();
        CHANNELS.clear();
        world.clear();
        return false;
    }

    public static boolean channeling() {
        Minecraft client = Minecraft.getInstance();
        if (world.get() != client.level || client.level == null || client.player == null
                || !client.player.isAlive()) {
            CHANNELS.clear();
            return false;
        }
        // Expired channels are pruned on each query; channeling is reported while at least one end
        // tick is still in the future.
        CHANNELS.values().removeIf(end -> end <= client.level.getGameTime());
        return !CHANNELS.isEmpty();
    }

    public static boolean visible() {
        return chanting() && !MobUtil.isSpellCasting(Minecraft.getInstance().player);
    }

    public static float progress() {
        return TIMER.progress(Minecraft.getInstance().level.getGameTime());
    }
}
