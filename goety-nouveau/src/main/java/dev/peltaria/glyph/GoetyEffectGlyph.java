/*
 * Effect glyph built once per EffectFocus that runs the matching Goety spell on resolve. The
 * constructor registers ability hints and fills the compatible augments from the focus flags.
 * onResolve filters by side, enabled state, augment validity, caster state and Goety's own
 * conditions. It then sends Grapple, Illuminate and Prisma Beam to their own casting classes and
 * every other focus through the activation trigger of a quoted resource charge. firstCharge and
 * onResolve price the cast the same way through GoetyResources.quote.
 */
package dev.peltaria.glyph;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAOE;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAccelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDecelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDurationDown;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentExtendTime;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.context.CastContexts;
import dev.arsconflux.api.glyph.TriggerPaidGlyph;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.ArsSchoolAssignments;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.casting.GoetyEffectCasting;
import dev.peltaria.casting.GoetyGrappleCasting;
import dev.peltaria.casting.GoetyIlluminateCasting;
import dev.peltaria.casting.GoetyPrismaBeamCasting;
import dev.peltaria.casting.GoetyResources;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** One terminal Goety spell-effect glyph. */
public final class GoetyEffectGlyph extends AbstractEffect implements TriggerPaidGlyph {
    private final EffectFocus focus;
    public GoetyEffectGlyph(EffectFocus focus) {
        super(CarrierRegistry.id("goety_nouveau:glyph_" + focus.glyph), focus.name);
        this.focus = focus;
        // The allowed augments are derived once per focus from its flags.
        // Augments go straight into the inherited compatibleAugments set at construction, while
        // the getCompatibleAugments override returns an empty set.
        compatibleAugments.addAll(augments(focus));
        // The schools come from the shared table keyed by this glyph id.
        ArsSchoolAssignments.apply(this);
        GoetyAbilityHints.effect(getRegistryName(), focus);
    }
    public EffectFocus focus() { return focus; }
    @Override public int getDefaultManaCost() { return 0; }
    @Override public int getCastingCost() { return 0; }
    @Override public SpellTier defaultTier() { return SpellTier.ONE; }
    @Override protected Set<AbstractAugment> getCompatibleAugments() { return Set.of(); }

    /**
     * Builds the vanilla and Goety augment stack permitted by the focus.
     */
    private static Set<AbstractAugment> augments(EffectFocus focus) {
        // Each focus flag adds a pair: potency adds Amplify and Dampen, duration adds Extend Time
        // and Duration Down, and radius adds AOE. Bolting also gets Accelerate and Decelerate.
        // Burning and the Goety augments are added only when their own checks accept the focus, so
        // Fangs gets all three Goety augments and Feast gets only Life Absorb.
        var result = new HashSet<AbstractAugment>();
        if (focus.potency) { result.add(AugmentAmplify.INSTANCE); result.add(AugmentDampen.INSTANCE); }
        if (focus.duration) { result.add(AugmentExtendTime.INSTANCE); result.add(AugmentDurationDown.INSTANCE); }
        if (focus.radius) result.add(AugmentAOE.INSTANCE);
        // Accelerate and Decelerate are offered only for BOLTING.
        if (focus == EffectFocus.BOLTING) { result.add(AugmentAccelerate.INSTANCE); result.add(AugmentDecelerate.INSTANCE); }
        if (GoetyAugmentValidation.supportsBurning(focus)) result.add(AugmentBurning.INSTANCE);
        for (var augment : AugmentGoety.ALL) if (augment.supports(focus)) result.add(augment);
        return result;
    }

    @Override public ResourceCharge firstCharge(SpellContext context, List<AbstractAugment> augments) {
        // This uses the same quote as the one onResolve makes from the resolved augments.
        return GoetyResources.quote(context, focus.spell(), augments);
    }

    @Override public void onResolve(HitResult hit, Level world, LivingEntity ignoredCaster,
                                    SpellStats stats, SpellContext context,
                                    SpellResolver resolver) {
        // Client levels and disabled glyphs do nothing.
        if (!(world instanceof ServerLevel server) || !isEnabled()) return;
        // A stack the validator would reject resolves to nothing, before any charge is quoted.
        if (!GoetyAugmentValidation.validEffect(focus, stats.getAugments())) return;
        CastContext frame = CastContext.of(context, hit, null);
        LivingEntity caster = frame.caster();
        // The caster comes from the cast context, not the ignored parameter. It must be alive and
        // in this same server level.
        if (caster == null || !caster.isAlive() || caster.level() != server) return;
        ISpell spell = focus.spell();
        // Goety's conditionsMet is skipped for channel foci, for the listed foci, and for summon
        // spells while the caster sneaks.
        // A failed condition returns before any charge is quoted or any frame is bound.
        if (!(focus.channel() || focus == EffectFocus.KILLING || focus == EffectFocus.SOUL_HEAL
            || focus == EffectFocus.IRON_HIDE || focus == EffectFocus.CHILL_HIDE || focus == EffectFocus.BULWARK
            || focus == EffectFocus.BANISH)
            && !(spell instanceof SummonSpell && GoetyResources.sneaking(caster))
            && !spell.conditionsMet(server, caster)) return;
        // Grapple returns before a charge is quoted or the context is bound.
        // Grapple returns before quoting a charge or binding the frame, so it runs without the
        // scoped context or a charge.
        if (focus == EffectFocus.GRAPPLE) {
            GoetyGrappleCasting.apply(server, frame, stats, context);
            return;
        }
        ResourceCharge charge = GoetyResources.quote(context, spell, stats.getAugments());
        // The frame is bound before scoping. selected carries the quoted charge's account.
        CastContexts.bind(context, frame);
        final CastContext selected = frame.withAccount(charge.account());
        if (focus == EffectFocus.ILLUMINATE) {
            // Illuminate and Prisma Beam start on their own and bypass the activation trigger.
            CastContexts.scoped(selected, () -> GoetyIlluminateCasting.start(server, selected, stats, charge));
            return;
        }
        if (focus == EffectFocus.PRISMA_BEAM) {
            CastContexts.scoped(selected, () -> GoetyPrismaBeamCasting.start(server, selected, stats, charge));
            return;
        }
        // All other foci apply only when the charge's activation trigger fires.
        CastContexts.scoped(selected, () -> GoetyResources.activation(charge).trigger(() ->
            GoetyEffectCasting.apply(focus, server, selected, stats, charge)));
    }

}
