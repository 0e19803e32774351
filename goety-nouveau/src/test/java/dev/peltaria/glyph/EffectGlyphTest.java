/*
 * Tests that a frost-nova glyph on a touch spell runs the Goety spell on the mob it hits. The mob
 * loses health and gains an effect, and the caster's soul energy drops by the spell's soul cost
 * scaled by the caster's soul discount. A second test resolves the spell in a different level from
 * the caster's and expects no damage and no souls spent. A third checks the role tags and target
 * conditions reported for several glyph ids. Each test builds its world, caster and mob through
 * Host.
 */
package dev.peltaria.glyph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;

import dev.arsconflux.api.glyph.AbilityTags;
import dev.arsconflux.api.glyph.GlyphAbilities;
import dev.arsconflux.api.glyph.GlyphConditions;
import dev.peltaria.Host;
import dev.peltaria.api.EffectFocus;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.Test;

/** An effect glyph runs its Goety spell on the hit; glyphs declare hints for automated casters. */
class EffectGlyphTest {
    /**
     * The touch form puts the effect glyph on whatever entity the spell touches.
     */
    private static final String TOUCH = "ars_nouveau:glyph_touch";

    /**
     * Builds the mod's glyph ids, so id("soul_heal") gives goety_nouveau:glyph_soul_heal.
     */
    private static ResourceLocation id(String glyph) {
        return ResourceLocation.parse("goety_nouveau:glyph_" + glyph);
    }

    @Test
    void frostNovaRunsGoetysSpellOnTheHitMobForItsSoulCost() {
        ServerLevel level = Host.world();
        // The caster starts with 1000 souls, which is the starting value the soul assertions below
        // subtract from.
        ServerPlayer caster = Host.caster(level, 1000);
        Zombie zombie = Host.mob(level, 2);
        // The expected deduction is the spell's soul cost for the caster's wand times the
        // discount, and the int cast drops any fraction: a cost of 10 with a discount of 0.85
        // gives 8.5, which becomes 8.
        int cost = (int) (EffectFocus.FROST_NOVA.spell().soulCost(caster, WandUtil.findWand(caster)) * SEHelper.soulDiscount(caster));
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_frost_nova"));
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertFalse(zombie.getActiveEffects().isEmpty());
        assertEquals(1000 - cost, SEHelper.getSESouls(caster));
    }

    @Test
    void resolvingInAnotherLevelThanTheCasterDoesNothing() {
        ServerPlayer caster = Host.caster(Host.world(), 1000);
        // This is a second call to Host.world(), and the test relies on it being a level other
        // than the caster's.
        ServerLevel elsewhere = Host.world();
        Zombie zombie = Host.mob(elsewhere, 2);
        Host.resolver(caster, TOUCH, "goety_nouveau:glyph_frost_nova").onResolveEffect(elsewhere, new EntityHitResult(zombie));
        // Ticks the other level so that any delayed part of the spell would have had time to land
        // before the checks.
        Host.tick(elsewhere, 5);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals(1000, SEHelper.getSESouls(caster));
    }

    @Test
    void glyphsDeclareRoleTagsAndTargetConditions() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 1000);
        Zombie zombie = Host.mob(level, 2);
        assertEquals(Set.of(AbilityTags.HEALING, AbilityTags.SELF, AbilityTags.ALLY), GlyphAbilities.tags(id("soul_heal")));
        assertEquals(Set.of(AbilityTags.ATTACK, AbilityTags.ENEMY), GlyphAbilities.tags(id("fireball")));
        // A glyph with no roles gives an empty set rather than failing.
        assertEquals(Set.of(), GlyphAbilities.tags(id("tunnel")));
        // The soul_heal condition for this caster and zombie is false at first and becomes true
        // only after the frost-nova cast below.
        assertFalse(GlyphConditions.test(id("soul_heal"), caster, zombie));
        Host.cast(caster, TOUCH, "goety_nouveau:glyph_frost_nova");
        assertTrue(GlyphConditions.test(id("soul_heal"), caster, zombie));
        assertTrue(GlyphConditions.test(id("iron_hide"), caster, caster));
        // Casting iron hide on the caster turns its own condition from true to false.
        Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_iron_hide");
        assertFalse(GlyphConditions.test(id("iron_hide"), caster, caster));
    }
}
