/*
 * Summons a Goety gulf tentacle beside a living target, owned by that target, after
 * GoetyChannelCasting.eligible accepts it. Potency is raised by the Ars amplify augment, and range
 * is taken from the spell stats. An enchanted focus adds the caster's potency and range levels.
 * The spawn point is placed one block ahead of the target's eyes and half a block to one side,
 * chosen from the target's main arm and flipped when the caster is using the off hand. The
 * tentacle is marked with the cast's provenance before it is added; the sound plays and true is
 * returned only if the world accepts it.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.NativeEffectHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Summons a Goety gulf tentacle beside a living target, owned by that target. */
public final class GoetyWaterWhipCasting {
    private GoetyWaterWhipCasting() {}

    public static boolean apply(ServerLevel world, CastContext frame, SpellStats ars) {
        if (!(frame.target() instanceof EntityHitResult entity) || !(entity.getEntity() instanceof LivingEntity target)
                || !GoetyChannelCasting.eligible(world, frame.caster(), target)) return false;
        LivingEntity caster = frame.caster();
        Spell spell = (Spell)EffectFocus.WATER_WHIP.spell();
        SpellStat stats = WandUtil.getStats(caster, spell);
        int potency = Math.max(0, stats.getPotency() + (int)ars.getAmpMultiplier());
        int range = stats.getRange();
        if (WandUtil.enchantedFocus(caster)) { potency += WandUtil.getPotencyLevel(caster); range += WandUtil.getRangeLevel(caster); }
        InteractionHand hand = caster.isUsingItem() ? caster.getUsedItemHand()
                : InteractionHand.MAIN_HAND;
        int offset = target.getMainArm() == HumanoidArm.RIGHT ? 1 : -1;
        // The side depends on the target's main arm, but the flip depends on the caster's hand.
        if (hand == InteractionHand.OFF_HAND) offset = -offset;
        // Converts the body yaw from degrees to radians.
        float radians = target.yBodyRot * 0.017453292F;
        double sin = Math.sin(radians), cos = Math.cos(radians);
        double x = offset * 0.5d, y = target.isCrouching() ? -0.1875d : 0d, z = 1d;
        // Rotates the local offset (x sideways, z forward) by the body yaw and then lowers it 0.45
        // below the eyes. At yaw 0 with offset 1, the tentacle lands at (-0.5, -0.45, +1) from the
        // eyes, or 0.1875 lower again when the target is crouching.
        Vec3 start = target.getEyePosition().add(-cos * x - sin * z, y - 0.45d, -sin * x + cos * z);

        GulfTentacle tentacle = new GulfTentacle(ModEntityType.GULF_TENTACLE.get(), world);
        tentacle.setPos(start); tentacle.setOffset(offset); tentacle.setRot(target.getYRot(), target.getXRot());
        tentacle.setTrueOwner(target); tentacle.setRange(tentacle.getRange() + range);
        tentacle.setStaff(spell.rightStaff(GoetyResources.staff(caster)));
        // The buff level is one below potency and capped at 10, so potency 1 gives level 0 and
        // potency 12 gives level 10.
        if (potency > 0) tentacle.addEffect(NativeEffectHooks.tentacleBuff(Math.min(10, potency - 1)));
        // The tentacle is marked before it is added, so it already carries the cast's provenance
        // when it enters the world.
        GoetyAreaProvenance.mark(tentacle, frame);
        if (!world.addFreshEntity(tentacle)) return false;
        spell.playSound(world, target, ModSounds.WHIP_SWING.get());
        return true;
    }
}
