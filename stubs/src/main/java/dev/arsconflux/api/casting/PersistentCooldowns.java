// Replacement for Ars Conflux's PersistentCooldowns: only what the mod uses.
package dev.arsconflux.api.casting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Cooldowns kept in an entity's persistent data, so they survive saving. */
public final class PersistentCooldowns {
    private static final Map<ResourceLocation, Namespace> NAMESPACES = new HashMap<>();

    private PersistentCooldowns() {}

    /** The namespace with this id, stored under the given persistent-data tag. */
    public static Namespace register(ResourceLocation id, String tag) {
        return NAMESPACES.computeIfAbsent(id, key -> new Namespace(tag));
    }

    /** Cooldown end times by key, as game ticks. */
    public static final class Namespace {
        private final String tag;

        private Namespace(String tag) {
            this.tag = tag;
        }

        public long remaining(LivingEntity entity, String key) {
            return Math.max(0L, entity.getPersistentData().getCompound(tag).getLong(key) - entity.level().getGameTime());
        }

        /** Makes the cooldown last at least this many more ticks, as given, unadjusted. */
        public void extendRaw(LivingEntity entity, String key, int ticks) {
            CompoundTag cooldowns = entity.getPersistentData().getCompound(tag);
            long end = entity.level().getGameTime() + ticks;
            if (end > cooldowns.getLong(key)) cooldowns.putLong(key, end);
            entity.getPersistentData().put(tag, cooldowns);
        }
    }
}
