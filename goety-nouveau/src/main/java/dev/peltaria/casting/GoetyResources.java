/*
 * Prices Goety spell casts and wraps the price in a ResourceCharge drawn from either Ars mana or
 * Soul Energy, chosen by the RESOURCE_SOURCE config. quote derives a soul cost from the spell,
 * doubles it for an enchanted focus when the config asks, and adds augment surcharges. It then
 * picks an account: Ars mana, a registered soul-energy provider, or the private SoulAccount over
 * the player's Soul Energy or totem. activation lets Goety's soul-loss event rewrite the amount
 * for a player's SoulAccount. A SoulAccount fixes its pool when built, and canSpend refuses once
 * that choice no longer matches the player.
 */
package dev.peltaria.casting;

import com.Polarice3.Goety.api.items.magic.ITotem;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.events.spell.GoetyEventFactory;
import com.Polarice3.Goety.config.SpellConfig;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.TotemFinder;
import com.Polarice3.Goety.utils.WandUtil;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.arsconflux.api.resource.ArsManaAccount;
import dev.arsconflux.api.resource.ResourceAccount;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.arsconflux.api.resource.ResourcePoolKey;
import dev.peltaria.api.FocusSpells;
import dev.peltaria.api.ResourceSource;
import dev.peltaria.api.SoulEnergyAccounts;
import dev.peltaria.glyph.AugmentBurning;
import dev.peltaria.glyph.AugmentGoety;
import dev.peltaria.platform.GoetyConfig;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Prices casts in Soul Energy or Ars mana, depending on the configured resource source.
 */
public final class GoetyResources {
    private GoetyResources() {}

    public static ISpell spell() {
        // Throws NoSuchElementException when no spell is registered for the soul bolt focus id.
        return FocusSpells.read(CarrierRegistry.id("goety:soul_bolt_focus")).orElseThrow();
    }

    public static ItemStack staff(LivingEntity caster) {
        // A null caster gets ItemStack.EMPTY instead of a wand search.
        return caster == null
            ? ItemStack.EMPTY
            : WandUtil.findWand(caster);
    }

    public static boolean sneaking(LivingEntity caster) {
        // A null caster counts as not sneaking.
        return caster != null
                && (caster.isCrouching()
                || caster.isShiftKeyDown());
    }

    public static ResourceCharge quote(SpellContext context) {
        return quote(context, spell());
    }

    public static ResourceCharge quote(SpellContext context, ISpell sourceSpell) {
        // The shorter overloads default to the soul bolt spell and to no augments.
        return quote(context, sourceSpell, java.util.List.of());
    }

    public static ResourceCharge quote(SpellContext context, ISpell sourceSpell,
                                       List<AbstractAugment> augments) {
        // Only the caster is read from this context here.
        CastContext cast = CastContext.of(context, null, null);
        LivingEntity caster = cast.caster();

        // Without a caster the spell's default cost is used, because soulCost needs a caster and
        // staff.
        int base = caster == null
            ? sourceSpell.defaultSoulCost()
            : sourceSpell.soulCost(
            caster,
            staff(caster));
        // Negative costs become 0.
        base = (int) Math.min(Integer.MAX_VALUE, Math.max(0L,
            base));

        // Doubles in long arithmetic so a large base cannot overflow. For example, a base of 30
        // with EnchantMultiCost on and an enchanted focus gives 60.
        long total = caster != null
            && SpellConfig.EnchantMultiCost.get()
            && WandUtil.enchantedFocus(caster)
                ? base * 2L
                : base;

        // Each Burning augment adds the configured burning cost, other AugmentGoety glyphs add
        // their own cost, and any other augment adds nothing. Repeated augments are charged once
        // per occurrence.
        for (AbstractAugment augment : augments) {
            if (augment == AugmentBurning.INSTANCE) {
                total += GoetyConfig.BURNING_COST.get();
            } else if (augment instanceof AugmentGoety augmentGoety) {
                total += augmentGoety.additionalCost();
            }
        }

        int cost = (int) Math.min(Integer.MAX_VALUE, total);

        // Mana pricing charges the context's caster, and the soul discount below does not apply.
        if (GoetyConfig.RESOURCE_SOURCE.get()
            == ResourceSource.ARS_MANA) {
            return new ResourceCharge(
                new ArsManaAccount(context.getCaster()),
                Math.max(0, cost));
        }

        // A non-player caster pays from the first registered soul-energy provider that knows it.
        ResourceAccount found = SoulEnergyAccounts.find(caster);
        // When no provider knows the caster, a SoulAccount is built with a null player for
        // non-players. That account is never free and canSpend always returns false.
        ResourceAccount account = found != null ? found : new SoulAccount(
            caster instanceof Player player ? player : null);
        // The discount scales the cost and the result is truncated, so 60 at a 0.75 discount
        // becomes 45. This also applies when a provider account was found.
        if (caster instanceof Player player) {
            cost = (int) (cost * SEHelper.soulDiscount(player));
        }

        return new ResourceCharge(account, Math.max(
            0, cost));
    }

    /**
     * A creative-mode account and any account that is not a player's SoulAccount pass through
     * unchanged. Otherwise Goety's soul-loss event decides the amount, floored at 0.
     */
    public static ResourceCharge activation(ResourceCharge quote) {
        if (quote.account().free()) return quote;

        if (quote.account()
            instanceof SoulAccount account
                && account.player != null) {
            int activation = GoetyEventFactory.onSoulEnergyLoss(
                account.player, quote.amount());

            return new ResourceCharge(
                account, Math.max(0, activation));
        }

        return quote;
    }

    /**
     * A Soul Energy pool captured at construction: either the player's active Soul Energy or a
     * totem stack.
     */
    private static final class SoulAccount
            implements ResourceAccount {
        private final Player player;
        private final boolean active;
        private final ItemStack totem;

        private SoulAccount(Player player) {
            this.player = player;
            // The totem is looked up only when Soul Energy is not active, so exactly one pool is
            // chosen.
            this.active =
                    player != null
                            && SEHelper.getSEActive(player);
            this.totem =
                    player != null && !active
                            ? TotemFinder.FindTotem(player)
                            : ItemStack.EMPTY;
        }

        /**
         * Keys the reservation by the player when Soul Energy is active and by the totem stack
         * otherwise, so casts that draw on the same pool share a key.
         */
        public Object reservationKey() {
            return ResourcePoolKey.of(
                "goety:soul_energy",
                active ? player : totem);
        }

        @Override public boolean free() {
            return player != null
                && player.isCreative();
        }

        /**
         * Refuses a null player, the client side, and any change in Soul Energy activation since
         * construction, because the captured pool would then be wrong.
         */
        @Override public boolean canSpend(int amount) {
            if (player == null
                || player.level().isClientSide
                || active != SEHelper.getSEActive(
                player)) return false;

            if (active) {
                return SEHelper.getSESouls(player)
                        >= amount;
            }

            // The totem must still be the very same stack instance that FindTotem returns,
            // compared by reference, and it must hold at least the amount.
            return !totem.isEmpty()
                    && TotemFinder.FindTotem(player)
                    == totem
                    && ITotem.currentSouls(totem)
                    >= amount;
        }

        /**
         * Performs no balance check of its own and decreases the pool chosen at construction. The
         * Soul Energy path also sends the update packet after the decrease.
         */
        public void spend(int amount) {
            if (active) {
                SEHelper.decreaseSESouls(
                    player, amount);
                SEHelper.sendSEUpdatePacket(player);
            } else {
                ITotem.decreaseSouls(totem, amount);
            }
        }
    }
}
