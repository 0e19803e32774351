/*
 * Checks how soul energy pays for Goety glyphs. A cast costs the focus's own soul cost plus the
 * configured price of each augment, scaled by the caster's soul discount and truncated to an int.
 * Creative casters cast for free, and a caster who cannot pay casts nothing and loses nothing.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;

import dev.peltaria.Host;
import dev.peltaria.api.EffectFocus;
import dev.peltaria.platform.GoetyConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** Goety glyphs are paid in soul energy; creative casts are free; an unpaid cast does not run. */
class ResourceTest {
    @Test
    void soulEnergyPaysTheFocusCostPlusAugmentPrices() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 1000);
        Zombie zombie = Host.mob(level, 2);
        // The base price is the fangs focus's soul cost for this caster and the wand it holds.
        int base = EffectFocus.FANGS.spell().soulCost(caster, WandUtil.findWand(caster));
        // Each augment adds its configured cost once, so two Extensions count twice. For example,
        // a base of 10, Burning 5 and Extension 2 give 10 + 5 + 2×2 = 19.
        int price = base + GoetyConfig.BURNING_COST.get() + 2 * GoetyConfig.EXTENSION_COST.get();
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_fangs", "goety_nouveau:glyph_burning",
            "goety_nouveau:glyph_extension", "goety_nouveau:glyph_extension"));
        Host.tick(level, 20);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        // The discounted price is truncated before it is taken from 1000. A discount of 0.9 on 19
        // gives (int) 17.1 = 17, leaving 983.
        assertEquals(1000 - (int) (price * SEHelper.soulDiscount(caster)), SEHelper.getSESouls(caster));
    }

    @Test
    void creativeIsFreeAndAnEmptyPoolCastsNothing() {
        ServerLevel level = Host.world();
        ServerPlayer creative = Host.caster(level, 0);
        creative.getAbilities().instabuild = true;
        Zombie zombie = Host.mob(level, 2);
        Host.cast(creative, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_frost_nova");
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        // The creative cast hurt the zombie with an empty pool, and the pool stays at 0.
        assertEquals(0, SEHelper.getSESouls(creative));

        ServerLevel other = Host.world();
        // One soul is below the frost nova's price, so the cast must not run.
        ServerPlayer poor = Host.caster(other, 1);
        Zombie spared = Host.mob(other, 2);
        Host.cast(poor, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_frost_nova");
        Host.tick(other, 20);
        assertEquals(spared.getMaxHealth(), spared.getHealth());
        // The failed cast takes nothing, and its single soul is still there.
        assertEquals(1, SEHelper.getSESouls(poor));
    }
}
