package dev.peltaria.casting;

import com.Polarice3.Goety.utils.SEHelper;

import dev.arsconflux.api.casting.ActiveCasts;
import dev.peltaria.platform.ActiveCastingPlatform;
import dev.peltaria.platform.GoetyConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

/** Reads and extends the per-player Goety focus cooldowns. */
public final class GoetyFocusCooldowns {
    private GoetyFocusCooldowns() {
    }

    /**
     * Cooldowns apply only to real players, and to creative players only when the config allows
     * it. The ServerPlayer cast runs only after realPlayer has passed, because && stops at the
     * first false.
     */
    public static boolean enabled(final LivingEntity caster) {
        return GoetyConfig.cooldownsEnabled() && ActiveCasts.cooldownsEnabled(caster)
                && ActiveCastingPlatform.realPlayer(caster) && (!((ServerPlayer) caster).isCreative()
                || GoetyConfig.creativeCooldown());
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
     * Impose a minimum cooldown while preserving an existing longer one.
     */
    public static void atLeast(final LivingEntity caster, final Item focus, final int ticks) {
        if (ticks > 0 && enabled(caster)
                && remaining((ServerPlayer) caster, focus) < ticks) {
            SEHelper.addCooldown((ServerPlayer) caster, focus, ticks);
        }
    }
}
