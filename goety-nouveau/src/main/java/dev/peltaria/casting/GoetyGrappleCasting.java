/*
 * Casts Goety's grapple from a player target, so the hook belongs to that player while the Ars
 * caster stays its source. If the target already has a hook from this caster managed here, the
 * cast releases it. Otherwise it starts an ExecutionSession whose driver fires the grapple, holds
 * the new hook, ends once valid() fails, and discards the hook on close. Both paths bill through
 * the quoted ResourceCharge and set the grapple focus cooldown. hand reports whether the caster's
 * own tool is in the off hand.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.common.entities.projectiles.VineHook;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.wild.GrappleSpell;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.execution.ExecutionDriver;
import dev.arsconflux.api.execution.ExecutionScope;
import dev.arsconflux.api.execution.ExecutionSession;
import dev.arsconflux.api.execution.ExecutionSessions;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.GlyphCatalog;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.api.GoetyGrappleAccess;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

/** Native grappling hook casting and bounded-lifetime attachment. */
public final class GoetyGrappleCasting {
    private GoetyGrappleCasting() {
    }

    public static boolean valid(final VineHook hook) {
        // A hook stays valid while it has a source caster and a player owner, and the grapple
        // glyph is enabled. The caster and host must still be eligible, the hook must still be the
        // host's current grapple, and it must be within 64 blocks (64² = 4096).
        final LivingEntity caster = GoetyAreaProvenance.source(hook, null);
        final Player host = hook.getPlayerOwner();
        return hook.level() instanceof ServerLevel world && caster != null && host != null
                && GlyphCatalog.GRAPPLE.isEnabled()
                && GoetyChannelCasting.eligible(world, caster, host)
                && SEHelper.getGrappling(host) == hook
                && hook.distanceToSqr(host) <= 4096.0;
    }

    public static boolean apply(final ServerLevel world, final CastContext frame,
            final SpellStats ars, final SpellContext context) {
        // Needs an Ars context and an eligible player as the entity target.
        if (context == null || !(frame.target() instanceof EntityHitResult entity)
                || !(entity.getEntity() instanceof Player host)
                || !GoetyChannelCasting.eligible(world, frame.caster(), host)) {
            return false;
        }
        final Projectile prior = SEHelper.getGrappling(host);
        // An existing hook only allows a release when it is managed here and sourced from this
        // same caster. Any other projectile blocks the cast.
        if ((Object) prior instanceof VineHook hook) {
            if (!((GoetyGrappleAccess) hook).peltaRia$managed()
                    || GoetyAreaProvenance.source(hook, null) != frame.caster()) {
                return false;
            }
        } else if (prior != null) {
            return false;
        }
        // Releasing an existing hook costs no soul; only a fresh grapple charges Goety's normal
        // cost.
        final var spell = new GrappleSpell() {
            @Override
            public int soulCost(final LivingEntity caster, final net.minecraft.world.item.ItemStack staff) {
                return prior != null ? 0 : super.soulCost(caster, staff);
            }
        };
        final var staff = GoetyResources.staff(frame.caster()).copy();
        final var stats = WandUtil.getStats(frame.caster(), spell);
        final var view = new GoetyNativeGeometry.View(frame.withExecutor(host), host, spell, null, stats);
        // The quote is taken inside the view, so it is priced for the host and the stats above.
        final ResourceCharge charge = GoetyNativeGeometry.scoped(view,
                () -> GoetyResources.quote(context, spell, ars.getAugments()));
        if (prior != null) {
            // The release path calls SpellResult again. It counts as success only if the old hook
            // is now removed and no longer the host's grapple, and only then sets the cooldown.
            return GoetyResources.activation(charge).trigger(() -> GoetyNativeGeometry.scoped(view, () -> {
                spell.SpellResult(world, frame.caster(), staff, stats);
                final boolean success = prior.isRemoved() && SEHelper.getGrappling(host) != prior;
                if (success) {
                    GoetyFocusCooldowns.atLeast(frame.caster(),
                            BuiltInRegistries.ITEM.get(EffectFocus.GRAPPLE.focusId()),
                            spell.defaultSpellCooldown());
                }
                return success;
            }));
        }
        // A duration of zero or less starts no session.
        final int ticks = GoetyChannelCasting.boundedTicks(0, ars.getDurationMultiplier());
        if (ticks <= 0) {
            return false;
        }
        final VineHook[] hookHolder = {null};
        final var driver = new ExecutionDriver<SpellStat>() {
            @Override
            public boolean occupiesCaster() {
                return false;
            }

            @Override
            public boolean start(final ExecutionSession<SpellStat> session) {
                GoetyNativeGeometry.scoped(view, () -> {
                    spell.SpellResult(world, frame.caster(), staff, stats);
                    return null;
                });
                final Projectile added = SEHelper.getGrappling(host);
                // Only a managed hook that the world still returns under its own UUID is kept.
                // Without one, start fails.
                if ((Object) added instanceof VineHook hook && world.getEntity(hook.getUUID()) == hook
                        && ((GoetyGrappleAccess) hook).peltaRia$managed()) {
                    hookHolder[0] = hook;
                }
                return hookHolder[0] != null;
            }

            @Override
            public boolean tick(final ExecutionSession<SpellStat> session) {
                // Returns true once the hook is missing, removed or fails valid(), and false while
                // it holds.
                return hookHolder[0] == null || hookHolder[0].isRemoved()
                        || !valid(hookHolder[0]);
            }

            @Override
            public void close(final ExecutionSession<SpellStat> session,
                    final ExecutionSession.EndReason reason) {
                // Whatever the end reason, a captured hook is discarded and the cooldown set.
                if (hookHolder[0] != null) {
                    hookHolder[0].discard();
                    GoetyFocusCooldowns.atLeast(frame.caster(),
                            BuiltInRegistries.ITEM.get(EffectFocus.GRAPPLE.focusId()),
                            spell.defaultSpellCooldown());
                }
            }
        };
        // The session runs with the host as executor and is billed to the charge's account. It is
        // kept only while the glyph is enabled and the host remains eligible.
        final var session = new ExecutionSession<>(world, frame.withExecutor(host).withAccount(charge.account()), stats,
                ticks, driver, effect -> {}, () -> GlyphCatalog.GRAPPLE.isEnabled()
                && GoetyChannelCasting.eligible(world, frame.caster(), host),
                ExecutionScope.DIRECT);
        session.billing(action -> GoetyResources.activation(charge).trigger(action), false);
        return ExecutionSessions.start(session);
    }

    /** Returns 1 when the caster's own cast tool is held in the off hand, otherwise 0. */
    public static int hand(final GoetyNativeGeometry.View view) {
        // Returns 0 unless the host is the caster itself and an Ars context is present.
        if (view.host() != view.context().caster() || view.context().ars() == null) {
            return 0;
        }
        final ItemStack tool = view.context().ars().getCasterTool();
        // && binds before ||, so the same stack object in the off hand always gives 1. An equal
        // copy gives 1 only when the main hand does not also match; equal stacks in both hands
        // give 0.
        return !tool.isEmpty() && (tool == view.host().getOffhandItem()
                || ItemStack.matches(tool, view.host().getOffhandItem())
                && !ItemStack.matches(tool, view.host().getMainHandItem())) ? 1 : 0;
    }

}
