/*
 * Spell effect that, on a server-side hit, finds a sealed summoning or conversion charm carried by
 * the caster and releases it at the hit. onResolve checks the side and the caster, binds a cast
 * frame to the spell context and runs release with that frame active. release checks the hit and
 * the player, picks the charm through select and eligible, works out a target and an origin block,
 * and marks the inventory as changed only on success. The glyph costs no mana and accepts no
 * augments.
 */
package dev.peltaria.compat.charms;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;

import dev.arsconflux.api.context.CastContext;
import dev.arsconflux.api.context.CastContexts;
import dev.arsconflux.api.glyph.AbilityTags;
import dev.arsconflux.api.glyph.GlyphAbilities;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.goetycharms.api.CharmAccess;
import dev.goetycharms.api.CharmAdapter;
import dev.peltaria.ArsSchoolAssignments;
import dev.peltaria.casting.CharmInventoryOrder;
import dev.peltaria.platform.NativeMenuHooks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** Spell effect that releases a sealed summoning or conversion charm from the caster's inventory. */
public final class ActivateCharmGlyph extends AbstractEffect {
    public ActivateCharmGlyph() {
        super(CarrierRegistry.id("goety_nouveau:glyph_activate_charm"), "Activate Charm");
        ArsSchoolAssignments.apply(this);
        // Tags mark the glyph as a player-only utility usable on positions, enemies, allies and
        // the caster, and are declared under this instance's registry name.
        GlyphAbilities.declare(
            getRegistryName(),
            Set.of(
                AbilityTags.UTILITY,
                AbilityTags.PLAYER_ONLY,
                AbilityTags.POSITION,
                AbilityTags.ENEMY,
                AbilityTags.ALLY,
                AbilityTags.SELF));
    }

    @Override
    public int getDefaultManaCost() {
        return 0;
    }

    @Override
    public int getCastingCost() {
        return 0;
    }

    @Override
    public SpellTier defaultTier() {
        return SpellTier.ONE;
    }

    @Override
    protected Set<AbstractAugment> getCompatibleAugments() {
        return Set.of();
    }

    /**
     * Both the kind and the seal are required, so an unsealed summoning charm or a sealed charm of
     * any other kind is rejected.
     */
    public static boolean eligible(ItemStack stack) {
        CharmAdapter.Kind kind = CharmAccess.kind(stack);
        return (kind == CharmAdapter.Kind.SUMMONING || kind == CharmAdapter.Kind.CONVERSION)
            && CharmAccess.sealed(stack);
    }

    /**
     * The offhand stack and a slot accessor for the main inventory are passed to
     * CharmInventoryOrder.first, which decides the search order; release treats an empty result as
     * no charm found.
     */
    public static ItemStack select(ServerPlayer player) {
        return CharmInventoryOrder.first(
            player.getOffhandItem(), player.getInventory()::getItem, ActivateCharmGlyph::eligible);
    }

    /**
     * Returns false without touching the inventory when the hit is null or missed, or when the
     * player is dead, removed, a spectator or fails NativeMenuHooks.realPlayer.
     */
    public static boolean release(ServerPlayer player, HitResult hit) {
        if (hit == null
            || hit.getType() == HitResult.Type.MISS
            || !player.isAlive()
            || player.isRemoved()
            || player.isSpectator()
            || !NativeMenuHooks.realPlayer(player)) {
            return false;
        }
        ItemStack stack = select(player);
        if (stack.isEmpty()) {
            return false;
        }
        // A target is set only for an entity hit on a living entity; an entity hit on a non-living
        // entity falls through to the hit location.
        LivingEntity target =
            hit instanceof EntityHitResult entity && entity.getEntity() instanceof LivingEntity living
                ? living
                : null;
        // Origin choice: a living target's own block, else for a block hit the neighbour on the
        // struck face (hitting the top of the block at 0,64,0 gives 0,65,0), else the block
        // containing the hit point.
        BlockPos origin =
            target != null
                ? target.blockPosition()
                : hit instanceof BlockHitResult block
                    ? block.getBlockPos().relative(block.getDirection())
                    : BlockPos.containing(hit.getLocation());
        boolean result = CharmAccess.release(stack, player, origin, target);
        // The inventory is flagged as modified only when CharmAccess.release reports success,
        // since a failed release leaves the stack as it was here.
        if (result) {
            player.getInventory().setChanged();
        }
        return result;
    }

    @Override
    public void onResolve(
            HitResult hit,
            Level world,
            LivingEntity ignored,
            SpellStats stats,
            SpellContext context,
            SpellResolver resolver) {
        // Disabled glyphs and client-side resolves do nothing.
        if (!isEnabled() || !(world instanceof ServerLevel server)) {
            return;
        }
        CastContext frame = CastContext.of(context, hit, null);
        // Only a server player in the resolving level can release a charm; any other caster, or a
        // player in a different level, ends the resolve.
        if (!(frame.caster() instanceof ServerPlayer player) || player.level() != server) {
            return;
        }
        // The frame is first bound to the spell context and then made current only while release
        // runs.
        CastContexts.bind(context, frame);
        CastContexts.scoped(frame, () -> release(player, hit));
    }
}
