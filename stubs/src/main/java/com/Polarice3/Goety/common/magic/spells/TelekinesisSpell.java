// Stand-in for Goety's TelekinesisSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Holds the entity the caster looks at in front of the caster while channelled. */
public class TelekinesisSpell extends Spell implements IChargingSpell {
    public Entity victim;

    public TelekinesisSpell() { super(SpellType.VOID, 1, 0, 100, new SpellStat(0, 0, 16, 1.0D, 0, 1.0F)); }

    @Override public int Cooldown() { return 0; }

    @Override public SoundEvent CastingSound(LivingEntity caster) { return ModSounds.GRAVITY.get(); }

    @Override public SoundEvent loopSound(LivingEntity caster) { return ModSounds.GRAVITY.get(); }

    @Override public boolean conditionsMet(ServerLevel level, LivingEntity caster) { return conditionsMet(level, caster, defaultStats()); }

    /** The victim is still alive and within reach. */
    public boolean conditionsMet(ServerLevel level, LivingEntity caster, SpellStat stats) {
        int range = stats.getRange() + (WandUtil.enchantedFocus(caster) ? WandUtil.getRangeLevel(caster) : 0);
        return victim != null && victim.isAlive() && caster.distanceTo(victim) <= range;
    }

    public void findVictim(ServerLevel level, LivingEntity caster, SpellStat stats) {
        int range = stats.getRange() + (WandUtil.enchantedFocus(caster) ? WandUtil.getRangeLevel(caster) : 0);
        int reach = WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0;
        EntityHitResult hit = entityResult(level, caster, range, stats.getRadius() + reach);
        victim = hit == null ? null : hit.getEntity();
    }

    /** Pulls the victim to a point before the caster; one dashed into a wall is hurt, and a forceful caster chokes it. */
    @Override public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        if (victim == null) return;
        int potency = stats.getPotency() + (WandUtil.enchantedFocus(caster) ? WandUtil.getPotencyLevel(caster) : 0);
        Vec3 hold = caster.getEyePosition().add(caster.getLookAngle().scale(3.0D));
        victim.setDeltaMovement(hold.subtract(victim.position()).scale(0.3D));
        victim.hurtMarked = true;
        if (victim instanceof LivingEntity living && living.horizontalCollision) {
            living.hurt(level.damageSources().indirectMagic(caster, caster), 1.0F + potency);
        }
        if (CuriosFinder.hasCurio(caster, ModItems.RING_OF_FORCE.get())) {
            victim.hurt(level.damageSources().indirectMagic(caster, caster), 1.0F + potency);
        }
    }
}
