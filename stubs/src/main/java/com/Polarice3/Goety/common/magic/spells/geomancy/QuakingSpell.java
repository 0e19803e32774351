// Stand-in for Goety's QuakingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.geomancy;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A tremor travelling one block per phase, ahead of the caster or, when shifting, in a ring around it. */
public class QuakingSpell extends Spell implements IChargingSpell {
    public QuakingSpell() { super(SpellType.GEOMANCY, 8, 10, 100, new SpellStat(0, 0, 10, 3.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 0; }

    @Override public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat stats) {
        int distance = Math.max(1, castTime - defaultCastDuration());
        float damage = 2.0F + stats.getPotency() + (WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0);
        if (isShifting(caster)) {
            surroundTremor(caster, distance, damage);
        } else {
            Vec3 point = caster.position().add(caster.getLookAngle().multiply(1.0D, 0.0D, 1.0D).normalize().scale(distance));
            tremor(caster, point, damage);
            spawnBlocks(level, caster, BlockPos.containing(point));
        }
    }

    /** Hurts whoever is not the caster's ally at the point. */
    public static void tremor(LivingEntity caster, Vec3 point, float damage) {
        for (Entity target : caster.level().getEntities(caster, new AABB(point, point).inflate(1.0D))) {
            if (!MobUtil.areAllies(caster, target)) target.hurt(caster.damageSources().mobAttack(caster), damage);
        }
    }

    /** Hurts whoever stands on solid ground on the ring at the given distance. */
    public static void surroundTremor(LivingEntity caster, int distance, float damage) {
        for (int i = 0; i < 8 * distance; i++) {
            double angle = Math.PI * 2.0D * i / (8 * distance);
            BlockPos pos = BlockPos.containing(caster.getX() + Math.cos(angle) * distance, caster.getY() - 1.0D, caster.getZ() + Math.sin(angle) * distance);
            if (caster.level().getBlockState(pos).getRenderShape() == RenderShape.INVISIBLE) continue;
            for (Entity target : caster.level().getEntities(caster, new AABB(pos.above()))) {
                if (!MobUtil.areAllies(caster, target)) target.hurt(caster.damageSources().mobAttack(caster), damage);
            }
        }
    }

    /** Throws up whoever stands on the block. */
    public void spawnBlocks(ServerLevel level, LivingEntity caster, BlockPos pos) {
        for (Entity target : level.getEntities(caster, new AABB(pos).inflate(0.5D, 1.0D, 0.5D))) {
            if (!MobUtil.areAllies(caster, target) && target.hurt(caster.damageSources().mobAttack(caster), 1.0F)) {
                target.setDeltaMovement(target.getDeltaMovement().add(0.0D, 0.4D, 0.0D));
            }
        }
    }
}
