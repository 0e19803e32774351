/*
 * Governs GulfTentacle entities that carry GoetyAreaProvenance marks. Each server tick, a marked
 * tentacle is discarded once its true owner is gone or GoetyChannelCasting no longer finds it
 * eligible. In damageEntities, friendly entities, the damage owner and the owner's allies are
 * removed from the hit set. The drench damage is credited to the provenance damage owner. Entities
 * that damageEntities spawns get the tentacle's provenance copied onto them, and this copy happens
 * for every spawn, marked or not.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ModDamageSource;

import dev.peltaria.casting.GoetyAreaProvenance;
import dev.peltaria.casting.GoetyChannelCasting;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GulfTentacle.class, remap = false)
public abstract class NativeTentacleRolesMixin
{
    // Marked tentacles vanish once their host is gone or no longer eligible.
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = true)
    private void peltaRia$attachment(CallbackInfo ci)
    {
        GulfTentacle area = (GulfTentacle)(Object)this;
        // Unmarked tentacles and client-side ticks keep the native behaviour.
        if (!GoetyAreaProvenance.marked(area) || !(area.level() instanceof ServerLevel world))
            return;
        // A null fallback here means a missing source is handed to the eligibility check as null.
        LivingEntity source = GoetyAreaProvenance.source(area, null);
        LivingEntity host = area.getTrueOwner();
        if (host == null || !GoetyChannelCasting.eligible(world, source, host))
        {
            area.discard();
            // Cancelling stops the rest of tick from running on a tentacle that was just
            // discarded.
            ci.cancel();
        }
    }

    /**
     * Index 1 is the first argument's slot, the set of entities about to be damaged.
     */
    @ModifyVariable(method = "damageEntities", at = @At("HEAD"), argsOnly = true, index = 1)
    private Set<LivingEntity> peltaRia$friends(Set<LivingEntity> value)
    {
        GulfTentacle area = (GulfTentacle)(Object)this;
        if (!GoetyAreaProvenance.marked(area)) return value;
        // The owner is the provenance damage owner, resolved against the recorded source, which
        // falls back to the tentacle's true owner.
        LivingEntity owner = GoetyAreaProvenance.damageOwner(area,
                GoetyAreaProvenance.source(area, area.getTrueOwner()));
        // A fresh set is built and returned in place of the incoming one, which is left as it was.
        HashSet<LivingEntity> result = new HashSet<>();
        for (LivingEntity entity : value)
            if (!GoetyAreaProvenance.friendly(area, entity)
                    && (owner == null || entity != owner
                    && !MobUtil.areAllies(owner, entity)))
                result.add(entity);
        return result;
    }

    @Redirect(method = "damageEntities", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/ModDamageSource;indirectDrench(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/world/damagesource/DamageSource;"))
    private DamageSource peltaRia$damage(Entity direct, Entity nativeOwner)
    {
        GulfTentacle area = (GulfTentacle)(Object)this;
        // Marked tentacles credit the provenance owner. Unmarked ones keep the owner chosen by the
        // native code.
        return ModDamageSource.indirectDrench(direct, GoetyAreaProvenance.marked(area)
                ? GoetyAreaProvenance.damageOwner(area,
                GoetyAreaProvenance.source(area, area.getTrueOwner()))
                : nativeOwner);
    }

    @Redirect(method = "damageEntities", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z", remap = true))
    private boolean peltaRia$offspring(Level world, Entity extra)
    {
        // Provenance is copied before the spawn, so the extra entity enters the world already
        // carrying it.
        GoetyAreaProvenance.copy((Entity)(Object)this, extra);
        return world.addFreshEntity(extra);
    }
}
