/*
 * Exercises three registries that let other mods use the casting code. StaffQualifications
 * providers let a non-player caster be handed a staff by WandUtil.findWand, SoulEnergyAccounts
 * providers pay the soul cost for a mob caster, with the highest priority provider that answers
 * chosen, and FocusSpells maps glyph ids and Goety focus item ids to Goety spells. Providers are
 * keyed by id and a second registration under a used id throws, so each test uses its own ids and
 * a provider only answers for the entity it was made for.
 */
package dev.peltaria.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.effects.brew.BrewEffects;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.spells.WardingSpell;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.resource.ResourceAccount;
import dev.peltaria.Host;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The APIs other mods call for non-player casters and spell lookups. */
class ApiTest {
    private static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    /** A soul pool another mod keeps for its servants. */
    private static final class Pool implements ResourceAccount {
        /**
         * Totals every amount passed to spend, so a test can tell which pool a cast drew from.
         */
        int spent;

        @Override public boolean free() { return false; }

        /**
         * Accepting any amount means the cast never stops for lack of souls in this pool.
         */
        @Override public boolean canSpend(int amount) { return true; }

        @Override public void spend(int amount) { spent += amount; }
    }

    @Test
    void qualifiedMobFindsAStaffThatCountsForItsSchoolAndItems() {
        ServerLevel level = Host.world();
        Zombie mage = Host.mob(level, 0);
        Spell frostNova = (Spell) EffectFocus.FROST_NOVA.spell();
        // The qualification admits frost nova's spell type and the ominous staff id; the test then
        // checks the resulting staff against both.
        var qualification = new StaffQualifications.Qualification(Set.of(frostNova.getSpellType()), Set.of(id("goety:ominous_staff")), false);
        // The provider answers only for this zombie and returns null for everyone else, which is
        // why the second zombie gets no staff.
        StaffQualifications.register(id("peltaria_test:mage"), caster -> caster == mage ? qualification : null);
        ItemStack staff = WandUtil.findWand(mage);
        assertTrue(frostNova.rightStaff(staff));
        assertTrue(frostNova.typeStaff(staff, SpellType.ILL));
        assertTrue(staff.is(ModItems.OMINOUS_STAFF.get()));
        assertFalse(staff.is(ModItems.NAMELESS_STAFF.get()));
        // A mob no provider answers for gets an empty stack, not a default staff.
        assertTrue(WandUtil.findWand(Host.mob(level, 4)).isEmpty());
        ServerPlayer player = Host.caster(level, 0);
        // Players keep the usual lookup: findWand returns the very stack in their main hand.
        assertSame(player.getMainHandItem(), WandUtil.findWand(player));
        // The id is already taken, so registering it again throws even with a different provider.
        assertThrows(IllegalArgumentException.class, () -> StaffQualifications.register(id("peltaria_test:mage"), caster -> null));
    }

    @Test
    void highestPriorityProviderPaysForAMobCaster() {
        ServerLevel level = Host.world();
        Zombie caster = Host.mob(level, 0);
        Zombie target = Host.mob(level, 2);
        Pool low = new Pool();
        Pool high = new Pool();
        // Both providers answer for the caster; priority 10 outranks 0, so only high should be
        // charged and low should stay at 0.
        SoulEnergyAccounts.register(id("peltaria_test:low"), 0, entity -> entity == caster ? low : null);
        SoulEnergyAccounts.register(id("peltaria_test:high"), 10, entity -> entity == caster ? high : null);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_frost_nova"));
        assertTrue(target.getHealth() < target.getMaxHealth());
        assertTrue(high.spent > 0);
        assertEquals(0, low.spent);
        // A used id is rejected whatever priority the new registration asks for.
        assertThrows(IllegalArgumentException.class, () -> SoulEnergyAccounts.register(id("peltaria_test:low"), 5, entity -> null));
    }

    @Test
    void mobWithoutProviderCannotPay() {
        ServerLevel level = Host.world();
        Zombie caster = Host.mob(level, 0);
        Zombie target = Host.mob(level, 2);
        // The result of the cast is not asserted; the check is that the touched zombie is still at
        // full health after 5 ticks.
        Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_frost_nova");
        Host.tick(level, 5);
        assertEquals(target.getMaxHealth(), target.getHealth());
    }

    @Test
    void focusIdsResolveToAbilitiesWardingOrTheRegisteredFocus() {
        Host.world();
        // A glyph id resolves to its ability spell, which carries a soul cost of 80 and a cooldown
        // of 300.
        Spell hellCloud = (Spell) FocusSpells.read(id("goety_nouveau:glyph_hell_cloud")).orElseThrow();
        assertEquals(80, hellCloud.defaultSoulCost());
        assertEquals(300, hellCloud.defaultSpellCooldown());
        // For a brew glyph the soul cost is taken from the Goety brew effect, so the two values
        // must match.
        assertEquals(BrewEffects.INSTANCE.getBrewEffect("effect.goety.corrosion").getSoulCost(),
            FocusSpells.read(id("goety_nouveau:glyph_corrosion")).orElseThrow().defaultSoulCost());
        assertInstanceOf(WardingSpell.class, FocusSpells.read(id("goety_nouveau:glyph_warding")).orElseThrow());
        // A focus item id yields the very spell instance the focus item holds, not a copy.
        assertSame(((IFocus) BuiltInRegistries.ITEM.get(id("goety:frost_nova_focus"))).getSpell(),
            FocusSpells.read(id("goety:frost_nova_focus")).orElseThrow());
        assertTrue(FocusSpells.read(id("goety:no_such_focus")).isEmpty());
        // Hell cloud's ability has no brew effect to give, and asking for one throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, AbilitySpells.Ability.HELL_CLOUD::brewEffect);
    }
}
