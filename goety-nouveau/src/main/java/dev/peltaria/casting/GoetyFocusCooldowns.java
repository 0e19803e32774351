/*
 * Keeps per-focus cooldowns for Goety focus casts, stored by caster kind: real server players use
 * Goety's own focus cooldown store, and other living casters use a persistent namespace keyed by
 * the focus item's registry id. enabled gates writes, atLeast raises a cooldown only when the
 * current one is shorter, and nativeWrite rescales other cooldown writes unless atLeast's own
 * write is in progress.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.utils.SEHelper;

import dev.arsconflux.api.casting.ActiveCasts;
import dev.arsconflux.api.casting.CastingTiming;
import dev.arsconflux.api.casting.PersistentCooldowns;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.platform.ActiveCastingPlatform;
import dev.peltaria.platform.GoetyConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Reads and extends the Goety focus cooldowns: Goety's own store for players, and a persistent
 * namespace keyed by the focus item's registry id for every other caster.
 */
public final class GoetyFocusCooldowns {
    // Goety keeps focus cooldowns only for players, so mob casters need a store of their own.
    private static final PersistentCooldowns.Namespace MOBS = PersistentCooldowns.register(CarrierRegistry.id("goety_nouveau:mob_casting"), "goety_nouveau_mob_cooldowns");
    /**
     * True only during atLeast's player write, then restored; while true, nativeWrite returns ticks
     * unchanged, so that already-scaled write is not scaled again.
     */
    private static final ThreadLocal<Boolean> FINAL_WRITE = new ThreadLocal<Boolean>();

    private GoetyFocusCooldowns() {
    }

    /**
     * Cooldowns apply on the server only, to non-player casters and real players, and to creative
     * players only when the config allows it. The ServerPlayer cast runs only after realPlayer has
     * passed, because && stops at the first false.
     */
    public static boolean enabled(final LivingEntity caster) {
        if (caster == null || caster.level().isClientSide) {
            return false;
        }
        if (!(caster instanceof Player)) {
            return GoetyConfig.cooldownsEnabled() && ActiveCasts.cooldownsEnabled(caster);
        }
        return GoetyConfig.cooldownsEnabled() && ActiveCasts.cooldownsEnabled(caster)
                && ActiveCastingPlatform.realPlayer(caster) && (!((ServerPlayer) caster).isCreative()
                || GoetyConfig.creativeCooldown());
    }

    /**
     * Players read Goety's store; other casters read MOBS, clamped to Integer.MAX_VALUE before
     * narrowing to int.
     */
    public static int remaining(LivingEntity actor, Item focus) {
        if (actor instanceof ServerPlayer player) {
            return remaining(player, focus);
        } else {
            // The persistent value is clamped to Integer.MAX_VALUE before narrowing to int.
            return (int)Math.min(Integer.MAX_VALUE, MOBS.remaining(actor, BuiltInRegistries.ITEM.getKey(focus).toString()));
        }
    }

    /**
     * Serializes the player's cooldown map and matches records by numeric item id. Returns 0 when
     * there is no record and clamps negative times to 0.
     */
    public static int remaining(final ServerPlayer player, final Item focus) {
        final ListTag records = new ListTag();
        SEHelper.getFocusCoolDown(player).save(records);
        for (int index = 0; index < records.size(); ++index) {
            final CompoundTag record = records.getCompound(index);
            if (record.getInt("Item") == Item.getId(focus)) {
                return Math.max(0, record.getInt("Time"));
            }
        }
        return 0;
    }

    /**
     * Impose a minimum cooldown while preserving an existing longer one. The ticks are scaled by
     * CastingTiming first, and a scaled value of 0 or less writes nothing.
     */
    public static void atLeast(final LivingEntity caster, final Item focus, final int ticks) {
        int adjusted = CastingTiming.cooldownTicks(caster, ticks);
        if (adjusted > 0 && enabled(caster) && !(caster instanceof Player)) {
            MOBS.extendRaw(caster, BuiltInRegistries.ITEM.getKey(focus).toString(), adjusted);
        } else if (adjusted > 0 && enabled(caster)
                && remaining((ServerPlayer) caster, focus) < adjusted) {
            // The previous flag is restored rather than cleared, so a nested call on this thread
            // keeps the outer write marked.
            Boolean previous = FINAL_WRITE.get();
            FINAL_WRITE.set(true);
            try {
                SEHelper.addCooldown((ServerPlayer)caster, focus, adjusted);
            } finally {
                if (previous == null) {
                    FINAL_WRITE.remove();
                } else {
                    FINAL_WRITE.set(previous);
                }
            }
        }
    }

    /**
     * Called for every SEHelper.addCooldown (GoetyCooldownTimingMixin): a cooldown Goety writes
     * itself during a native focus cast is scaled like atLeast's, which passes unchanged.
     */
    public static int nativeWrite(Player player, int ticks) {
        return !Boolean.TRUE.equals(FINAL_WRITE.get()) && NativeFocusScope.current(player) != null ? CastingTiming.cooldownTicks(player, ticks) : ticks;
    }
}
