/*
 * Summons haunted skulls for the owner that NativeSummonHooks resolves from the caster, or, when
 * the caster sneaks, teleports that owner's existing skulls. It first gathers every living skull
 * whose owner id matches. That list sets how many new skulls still fit under the spell's summon
 * limit, and it also supplies the skulls to teleport. Each new skull is positioned, configured,
 * given a target and then added. The result is true only if something was teleported or at least
 * one skull was accepted by the world.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.undead.HauntedSkull;
import com.Polarice3.Goety.common.magic.spells.necromancy.HauntedSkullSpell;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.targeting.Allies;
import dev.peltaria.platform.NativeSummonHooks;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Haunted Skull casting. */
public final class GoetySummonCasting {
    private GoetySummonCasting() {}

    public static boolean hauntedSkull(
            ServerLevel world,
            CastContext frame,
            HauntedSkullSpell spell,
            int potency,
            int duration,
            double radius,
            int burning
    ) {
        LivingEntity caster = frame.caster();
        LivingEntity owner = NativeSummonHooks.owner(caster);
        ArrayList<HauntedSkull> owned = new ArrayList<>();
        // The whole level is scanned, and a skull counts only if it is alive and its owner id
        // equals the resolved owner's UUID, not the caster's.
        for (Entity entity : world.getAllEntities()) {
            if (entity instanceof HauntedSkull skull
                    && skull.isAlive()
                    && owner.getUUID().equals(skull.getOwnerId())) {
                owned.add(skull);
            }
        }

        if (GoetyResources.sneaking(caster)) {
            // A sneak-cast fails unless at least one owned skull has the caster as its true owner
            // and is not grounded. Once that holds, every owned skull is teleported, including the
            // ones that failed the test.
            if (owned.stream().noneMatch(skull ->
                    skull.getTrueOwner() == caster && !SEHelper.isGrounded(caster, skull))) {
                return false;
            }
            for (HauntedSkull skull : owned) {
                spell.teleportServants(caster, skull);
            }
            spell.commonResultHit(world, caster);
            return true;
        }

        ItemStack staff = GoetyResources.staff(caster);
        // The staff-based count is capped by the room left under the limit. For example, with
        // limit 10, 8 owned and count 3, two skulls are summoned; at or over the limit the amount
        // is 0 and the cast fails.
        int amount = Math.min(
                NativeSummonHooks.count(spell, staff),
                Math.max(0, spell.summonLimit() - owned.size())
        );
        if (amount == 0) {
            return false;
        }
        // Gear bonuses are added to burning and duration before the duration check, so a bonus can
        // rescue a zero base duration.
        if (WandUtil.enchantedFocus(caster)) {
            burning += NativeSummonHooks.burning(caster);
            duration += NativeSummonHooks.additionalDuration(caster);
        }
        if (duration == 0) {
            return false;
        }

        HitResult hit = frame.target();
        // Only a living, alive, non-caster, non-allied entity that is neither creative nor
        // spectator becomes the shared target; otherwise each skull gets its target from
        // spell.setTarget.
        LivingEntity target = hit instanceof EntityHitResult targetHit
                && targetHit.getEntity() instanceof LivingEntity living
                && living.isAlive()
                && living != caster
                && !Allies.areAllies(caster, living)
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(living)
                ? living : null;
        Vec3 center = hit instanceof EntityHitResult centerHit
                ? centerHit.getEntity().position()
                : hit.getLocation();

        boolean added = false;
        for (int i = 0; i < amount; i++) {
            // nextInt(5) yields 0 to 4, so each skull lands at a random cell within ±2 blocks
            // horizontally and one block above the center.
            BlockPos position = BlockPos.containing(center).offset(
                    -2 + caster.getRandom().nextInt(5), 1,
                    -2 + caster.getRandom().nextInt(5)
            );
            HauntedSkull skull = new HauntedSkull(ModEntityType.HAUNTED_SKULL.get(), world);
            skull.setTrueOwner(owner);
            skull.moveTo(position, 0.0F, 0.0F);
            NativeSummonHooks.finalizeSpawn(world, skull, position);
            skull.setBoundOrigin(position);
            // The life limit scales by 1200 per duration unit, so duration 2 gives 2400.
            skull.setLimitedLife(1200 * duration);
            spell.buffSummon(caster, skull, potency);
            // Runs after buffSummon and adds the radius to whatever explosion power the skull
            // already has.
            skull.setExplosionPower((float) (skull.getExplosionPower() + radius));
            if (burning > 0) {
                skull.setBurning(burning);
            }
            if (target != null) {
                skull.setTarget(target);
            } else {
                spell.setTarget(caster, skull);
            }
            skull.setUpgraded(spell.NecroPower(caster));
            // Only skulls the world accepted count toward success and trigger the summon
            // advancement.
            if (world.addFreshEntity(skull)) {
                added = true;
                spell.summonAdvancement(caster, skull);
            }
        }
        if (added) {
            spell.playSound(world, caster, SoundEvents.EVOKER_CAST_SPELL);
        }
        return added;
    }
}
