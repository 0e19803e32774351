/*
 * Checks the Activate Charm glyph against a stub CharmAdapter registered for two test items. The
 * adapter reports every stack as a summoning charm, treats only the sealed item as sealed, and
 * records each release. An unsealed charm sits in the off hand and a sealed one in inventory slot
 * 7, and a touch cast at a mob must release only the sealed stack, once, at the mob's block
 * position with the mob as target. The glyph's icon must also be its own glyph item.
 */
package dev.peltaria.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.arsconflux.api.glyph.GlyphVisuals;
import dev.goetycharms.api.CharmAccess;
import dev.goetycharms.api.CharmAdapter;
import dev.peltaria.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Activate Charm releases the caster's first sealed summoning or conversion charm at the hit. */
class CharmTest {
    /** What Goety Charms was asked to release: the stack, where, and at whom. */
    private record Release(ItemStack stack, BlockPos origin, LivingEntity target) {
    }

    @Test
    void releasesTheFirstSealedCharmAtTheMobHit() {
        Item sealed = new Item(new Item.Properties());
        Item unsealed = new Item(new Item.Properties());
        List<Release> releases = new ArrayList<>();
        CharmAdapter adapter = new CharmAdapter() {
            @Override public Kind kind(ItemStack stack) { return Kind.SUMMONING; }

            @Override public boolean sealed(ItemStack stack) { return stack.is(sealed); }

            @Override public boolean release(ItemStack stack, ServerPlayer player, BlockPos origin, LivingEntity target) {
                // List.add returns true here, so each release reports success.
                return releases.add(new Release(stack, origin, target));
            }
        };
        CharmAccess.register(sealed, adapter);
        CharmAccess.register(unsealed, adapter);
        ServerLevel level = Host.world();
        // The caster has zero souls, yet the cast still succeeds and releases the charm.
        ServerPlayer caster = Host.caster(level, 0);
        Zombie zombie = Host.mob(level, 2);
        caster.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(unsealed));
        ItemStack charm = new ItemStack(sealed);
        caster.getInventory().setItem(7, charm);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_activate_charm"));
        // The same stack object, the zombie's block position and the zombie itself; the unsealed
        // off-hand item is never released.
        assertEquals(List.of(new Release(charm, zombie.blockPosition(), zombie)), releases);
        assertSame(Host.part("goety_nouveau:glyph_activate_charm").getGlyph(),
            GlyphVisuals.icon(Host.part("goety_nouveau:glyph_activate_charm")).stack().getItem());
    }
}
