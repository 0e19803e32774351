// Stand-in for Minecraft's EntitySelector: only what the mod uses.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

/** Common entity filters. */
public final class EntitySelector {
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = e -> !(e instanceof Player p) || !p.isSpectator() && !p.isCreative();

    private EntitySelector() {}
}
