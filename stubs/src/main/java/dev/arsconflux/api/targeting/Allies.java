// Replacement for Ars Conflux's Allies: only what the mod uses.
package dev.arsconflux.api.targeting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Ally checks by id; two entities are allies when any registered check says so. */
public final class Allies {
    private static final Map<ResourceLocation, BiPredicate<Entity, Entity>> CHECKS = new LinkedHashMap<>();

    private Allies() {}

    public static void register(ResourceLocation id, BiPredicate<Entity, Entity> check) {
        CHECKS.put(id, check);
    }

    public static boolean areAllies(Entity first, Entity second) {
        return first != null && second != null
                && CHECKS.values().stream().anyMatch(check -> check.test(first, second));
    }
}
