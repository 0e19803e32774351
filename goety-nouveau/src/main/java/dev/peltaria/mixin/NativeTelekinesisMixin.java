/*
 * Adapts Goety's telekinesis spell to a GoetyNativeGeometry view. The caster argument of
 * conditionsMet, findVictim and SpellResult is swapped at their heads for the spatial entity.
 * Focus enchantment, potency, range level and curio checks are routed back to the context caster.
 * After findVictim, the chosen victim is cleared if GoetyTelekinesisCasting rejects it or if it
 * lies out of range of the host. Both hurt calls in SpellResult get a damage source attributed to
 * the context's damage owner, or the caster.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.TelekinesisSpell;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.casting.GoetyNativeGeometry;
import dev.peltaria.casting.GoetyTelekinesisCasting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TelekinesisSpell.class, remap = false)
public abstract class NativeTelekinesisMixin
{
    /**
     * The spell's chosen target, written by findVictim. The filter below clears it after that
     * method returns.
     */
    @Shadow
    public Entity victim;

    /**
     * Maps the view's host back to the context caster, so gear-derived stats come from the caster
     * even though the spell methods receive the host.
     */
    @Unique
    private LivingEntity peltaRia$gear(LivingEntity actor)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        return view != null && view.spell() == (Object)this && actor == view.host()
                ? view.context().caster()
                : actor;
    }

    /**
     * Index 2 selects the LivingEntity argument's local slot, slot 0 being this. The same slot is
     * replaced in all three methods.
     */
    @ModifyVariable(method = {"conditionsMet", "findVictim", "SpellResult"}, at = @At("HEAD"), argsOnly = true, index = 2)
    private LivingEntity peltaRia$recipient(LivingEntity caster)
    {
        return GoetyNativeGeometry.spatial(this, caster);
    }

    @Redirect(method = {"conditionsMet", "findVictim", "SpellResult"}, at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;enchantedFocus(Lnet/minecraft/world/entity/LivingEntity;)Z"))
    private boolean peltaRia$enchanted(LivingEntity caster)
    {
        return WandUtil.enchantedFocus(peltaRia$gear(caster));
    }

    @Redirect(method = {"findVictim", "SpellResult"}, at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;getPotencyLevel(Lnet/minecraft/world/entity/LivingEntity;)I"))
    private int peltaRia$potency(LivingEntity caster)
    {
        return WandUtil.getPotencyLevel(peltaRia$gear(caster));
    }

    @Redirect(method = {"conditionsMet", "findVictim"}, at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/WandUtil;getRangeLevel(Lnet/minecraft/world/entity/LivingEntity;)I"))
    private int peltaRia$range(LivingEntity caster)
    {
        return WandUtil.getRangeLevel(peltaRia$gear(caster));
    }

    @Redirect(method = "SpellResult", at = @At(value = "INVOKE", target = "Lcom/Polarice3/Goety/utils/CuriosFinder;hasCurio(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/Item;)Z"))
    private boolean peltaRia$ring(LivingEntity caster, Item item)
    {
        return CuriosFinder.hasCurio(peltaRia$gear(caster), item);
    }

    // Rejects victims that are not allowed or lie beyond the range measured from the host.
    @Inject(method = "findVictim", at = @At("RETURN"))
    private void peltaRia$filter(ServerLevel world, LivingEntity caster,
                                     SpellStat stats, CallbackInfo ci)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        // A missing view, another spell's view, or no victim leaves findVictim's result as it is.
        if (view == null || view.spell() != (Object)this || this.victim == null) return;
        if (!GoetyTelekinesisCasting.victimAllowed(view, this.victim))
            this.victim = null;
        else if (view.host().distanceTo(this.victim) > stats.getRange()
                + (WandUtil.enchantedFocus(view.context().caster())
                ? WandUtil.getRangeLevel(view.context().caster()) : 0))
            this.victim = null;
    }

    /**
     * Reattributes damage only under a matching view. The native damage type is kept, and the
     * owner fills both the direct and causing slots.
     */
    @Unique
    private DamageSource peltaRia$damage(DamageSource source)
    {
        GoetyNativeGeometry.View view = GoetyNativeGeometry.current();
        if (view == null || view.spell() != (Object)this) return source;
        LivingEntity owner = view.context().damageOwner() != null
                ? view.context().damageOwner() : view.context().caster();
        return new DamageSource(source.typeHolder(), owner, owner);
    }

    /**
     * LivingEntity.hurt and Entity.hurt are separate call targets in SpellResult, so each needs
     * its own redirect. remap is on because both are Minecraft methods.
     */
    @Redirect(method = "SpellResult", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z", remap = true))
    private boolean peltaRia$wall(LivingEntity target, DamageSource source, float amount)
    {
        return target.hurt(peltaRia$damage(source), amount);
    }

    @Redirect(method = "SpellResult", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z", remap = true))
    private boolean peltaRia$choke(Entity target, DamageSource source, float amount)
    {
        return target.hurt(peltaRia$damage(source), amount);
    }
}
