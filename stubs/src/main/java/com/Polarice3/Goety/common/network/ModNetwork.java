// Stand-in for Goety's ModNetwork: only what the mod uses.
package com.Polarice3.Goety.common.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** Goety's packets; the stand-in host has no client to run them, so each send is recorded. */
public class ModNetwork {
    public static final List<Sent> SENT = new ArrayList<>();

    /** One packet and whom it went to: a player, everyone (null) or the server. */
    public record Sent(String to, Object packet) {}

    public static void sendTo(ServerPlayer player, Object packet) { SENT.add(new Sent(player.getName().getString(), packet)); }

    public static void sendToALL(Object packet) { SENT.add(new Sent(null, packet)); }

    public static void sendToServer(Object packet) { SENT.add(new Sent("server", packet)); }
}
