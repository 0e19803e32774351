/*
 * Tags entities spawned by an area cast with the UUID of the caster, and of the damage owner when
 * there is one, stored in their persistent data. Later code looks these up on the server level to
 * find who spawned the entity, who should be credited, and which entities count as friendly. copy
 * carries the tags over to another entity.
 */
package dev.peltaria.casting;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class GoetyAreaProvenance {
    private static final String SOURCE = "goety_nouveau:area_source";
    private static final String OWNER = "goety_nouveau:area_damage_owner";

    private GoetyAreaProvenance() {
    }

    /**
     * The source key is always written. The owner key is written only when the frame has a damage
     * owner.
     */
    public static void mark(Entity entity, CastContext frame) {
        entity.getPersistentData().putUUID(SOURCE, frame.caster().getUUID());
        if (frame.damageOwner() != null) entity.getPersistentData().putUUID(OWNER, frame.damageOwner().getUUID());
    }

    public static boolean marked(Entity entity) {
        return entity.getPersistentData().hasUUID(SOURCE);
    }

    /**
     * Falls back when the entity is unmarked, is not on a server level, or the stored UUID doesn't
     * resolve to a loaded living entity.
     */
    public static LivingEntity source(Entity entity, LivingEntity fallback) {
        return marked(entity) && entity.level() instanceof ServerLevel world
                && world.getEntity(entity.getPersistentData().getUUID(SOURCE)) instanceof LivingEntity source
                ? source : fallback;
    }

    /**
     * Passing null as the fallback means an unresolvable source makes no candidate friendly.
     */
    public static boolean friendly(Entity area, Entity candidate) {
        LivingEntity source = source(area, null);
        return source != null && (candidate == source || Allies.areAllies(source, candidate));
    }

    public static LivingEntity damageOwner(Entity area, LivingEntity fallback) {
        return area.getPersistentData().hasUUID(OWNER) && area.level() instanceof ServerLevel world
                && world.getEntity(area.getPersistentData().getUUID(OWNER)) instanceof LivingEntity owner
                ? owner : fallback;
    }

    /**
     * Only keys present on the source entity are copied. Keys the target already holds are left in
     * place otherwise.
     */
    public static void copy(Entity from, Entity to) {
        if (marked(from)) to.getPersistentData().putUUID(SOURCE, from.getPersistentData().getUUID(SOURCE));
        if (from.getPersistentData().hasUUID(OWNER)) {
            to.getPersistentData().putUUID(OWNER, from.getPersistentData().getUUID(OWNER));
        }
    }
}
