// Stand-in for Goety's ISpell: only what the mod uses.
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.magic.SpellStat;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A Goety spell: costs, timings, sounds, school, stats and the hooks a cast runs through. */
public interface ISpell {
    int defaultSoulCost();

    SpellType getSpellType();

    List<ResourceKey<Enchantment>> acceptedEnchantments();

    default int soulCost(LivingEntity caster, ItemStack staff) { return defaultSoulCost(); }

    default int defaultCastDuration() { return 0; }

    default int castDuration(LivingEntity caster, ItemStack staff) { return defaultCastDuration(); }

    default int defaultSpellCooldown() { return 0; }

    default int spellCooldown(LivingEntity caster) { return defaultSpellCooldown(); }

    default SpellStat defaultStats() { return new SpellStat(0, 1, 16, 3.0D, 0, 1.0F); }

    default SoundEvent CastingSound() { return null; }

    default SoundEvent CastingSound(LivingEntity caster) { return CastingSound(); }

    default SoundEvent CastingSound(LivingEntity caster, ItemStack staff) { return CastingSound(caster); }

    default SoundEvent loopSound(LivingEntity caster) { return null; }

    default float castingVolume() { return 1.0F; }

    default float castingPitch() { return 1.0F; }

    default boolean conditionsMet(ServerLevel level, LivingEntity caster) { return true; }

    default boolean typeStaff(ItemStack staff, SpellType type) {
        return staff.getItem() instanceof IWand wand && wand.getSpellTypes().contains(type);
    }

    default boolean hasCustomCooldown(LivingEntity caster, ItemStack staff, ItemStack focus, int ticks) { return false; }

    default void startSpell(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {}

    default void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {}

    default void useParticle(ServerLevel level, LivingEntity caster, ItemStack staff) {}

    default void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {}

    default void stopSpell(ServerLevel level, LivingEntity caster, ItemStack staff, ItemStack focus, int useTime, SpellStat stats) {}

    /** The first block along the caster's look within range. */
    default BlockHitResult blockResult(Level level, LivingEntity caster, double range) {
        Vec3 eye = caster.getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(caster.getLookAngle().scale(range)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, caster));
    }

    /** The nearest living entity within radius of the caster's line of sight, or null. */
    default EntityHitResult entityResult(Level level, LivingEntity caster, int range, double radius) {
        Vec3 eye = caster.getEyePosition();
        Vec3 look = caster.getLookAngle();
        LivingEntity best = null;
        double bestAlong = Double.MAX_VALUE;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(eye, eye.add(look.scale(range))).inflate(radius + 1.0D))) {
            Vec3 to = e.position().add(0.0D, e.getBbHeight() / 2.0D, 0.0D).subtract(eye);
            double along = to.dot(look);
            if (e != caster && e.isAlive() && along >= 0.0D && along <= range && along < bestAlong
                    && to.subtract(look.scale(along)).length() <= radius + e.getBbWidth() / 2.0D + e.getBbHeight() / 2.0D) {
                best = e;
                bestAlong = along;
            }
        }
        return best == null ? null : new EntityHitResult(best);
    }

    /** An entity hit if one is in sight, otherwise the block hit. */
    default HitResult rayTrace(Level level, LivingEntity caster, int range, double radius) {
        EntityHitResult entity = entityResult(level, caster, range, radius);
        return entity != null ? entity : blockResult(level, caster, range);
    }
}
