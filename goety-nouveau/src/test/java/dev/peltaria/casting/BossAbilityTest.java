/*
 * Tests the boss-derived glyphs: Hysteria on the caster, Hell Cloud and Void Lightning Trap placed
 * by touch, and Ill Bomb and Death Arrow fired as projectiles. Most cases check a zombie's health
 * and the caster's souls, and for placed entities they check that one entity of the expected Goety
 * class lies inside the AROUND box. The two private helpers each give one reading from a fresh
 * world: illBombLoss compares the health lost with and without an augment, and deathArrowLoss
 * compares the loss at two max healths.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.projectiles.HellCloud;
import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
import com.Polarice3.Goety.common.entities.util.VoidLightningTrap;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Boss-derived abilities (Hysteria, Hell Cloud, Void Lightning Trap, Ill Bomb, Death Arrow). */
class BossAbilityTest {
    /**
     * Box from -8 to 8 on X, -2 to 8 on Y and -8 to 16 on Z, searched for the clouds, traps and
     * bomb fragments the casts spawn.
     */
    private static final AABB AROUND = new AABB(-8, -2, -8, 8, 8, 16);
    /**
     * This key and the next are persistent-data keys read off each Ill Bomb fragment: the caster's
     * UUID and a damage bonus that must be above zero.
     */
    private static final String SOURCE = "goety_nouveau:area_source";
    private static final String BONUS = "goety_nouveau:boss_damage_bonus";

    @Test
    void hysteriaEmpowersTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_hysteria"));
        Host.tick(level, 40);
        // 900 ticks per (1 + duration multiplier), here none, less the ticks since it was given.
        assertTrue(caster.getEffect(GoetyEffects.HYSTERIA).getDuration() > 900 - 40);
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void hysteriaRefusesAFoeAndAnAlreadyStrongerHysteriaWithoutCharge() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 2);
        // Hysteria cast on the zombie by touch must be refused: the zombie gets no effect and no
        // souls are spent.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_hysteria"));
        Host.tick(level, 40);
        assertFalse(zombie.hasEffect(GoetyEffects.HYSTERIA));
        assertEquals(100, SEHelper.getSESouls(caster));
        ServerLevel other = Host.world();
        ServerPlayer strong = Host.caster(other, 100);
        // An existing Hysteria at amplifier 3 for 5000 ticks is stronger than what the glyph
        // gives, so after the cast the amplifier is still 3 and the souls are still 100.
        strong.addEffect(new MobEffectInstance(GoetyEffects.HYSTERIA, 5000, 3));
        assertTrue(Host.cast(strong, "ars_nouveau:glyph_self", "goety_nouveau:glyph_hysteria"));
        Host.tick(other, 40);
        assertEquals(3, strong.getEffect(GoetyEffects.HYSTERIA).getAmplifier());
        assertEquals(100, SEHelper.getSESouls(strong));
    }

    @Test
    void hellCloudBurnsAndHexesTheMobBelowIt() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_hell_cloud"));
        // Forty ticks after the touch, exactly one cloud lies within AROUND.
        Host.tick(level, 40);
        assertEquals(1, level.getEntitiesOfClass(HellCloud.class, AROUND).size());
        // The cloud activates after 100 ticks.
        Host.tick(level, 100);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.hasEffect(GoetyEffects.BURN_HEX));
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void voidLightningTrapStrikesTheMobWhenItEnds() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_void_lightning_trap"));
        // The trap is present after forty ticks and gone after ninety, and the zombie's lost
        // health shows it struck as it ended.
        Host.tick(level, 40);
        assertEquals(1, level.getEntitiesOfClass(VoidLightningTrap.class, AROUND).size());
        Host.tick(level, 50);
        assertTrue(level.getEntitiesOfClass(VoidLightningTrap.class, AROUND).isEmpty());
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
    }

    @Test
    void illBombSparesItsCasterAndHandsItsMarksAndBonusToItsFragments() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // Amplify here is what gives the fragments a bonus above zero to carry.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_ill_bomb",
            "ars_nouveau:glyph_amplify"));
        // Twenty-six ticks catch the fragments while they still exist within AROUND.
        Host.tick(level, 26);
        List<IllBomb> fragments = level.getEntitiesOfClass(IllBomb.class, AROUND);
        assertFalse(fragments.isEmpty());
        for (IllBomb fragment : fragments) {
            assertEquals(caster.getUUID(), fragment.getPersistentData().getUUID(SOURCE));
            assertTrue(fragment.getPersistentData().getFloat(BONUS) > 0);
        }
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        // The caster's full health shows the explosions spare whoever cast the bomb.
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void illBombPotencyAddsToItsExplosions() {
        // Amplify must raise the loss on a 1000-health zombie, showing potency reaches the
        // explosions.
        assertTrue(illBombLoss("ars_nouveau:glyph_amplify") > illBombLoss());
    }

    @Test
    void deathArrowHealthLossIsCappedAtAFixedAmount() {
        // A loss that scales with max health would differ between these two; the cap makes it equal.
        assertEquals(deathArrowLoss(1000), deathArrowLoss(2000));
    }

    /**
     * Casts Ill Bomb with the given augments at a zombie raised to 1000 health, so the blasts
     * cannot kill it and the loss stays measurable, then returns the health lost after a hundred
     * ticks.
     */
    private static float illBombLoss(String... augments) {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        zombie.setHealth(1000);
        // Copied into a mutable list so the varargs augments can be appended after the form and
        // bolt ids.
        List<String> ids = new ArrayList<>(List.of("ars_nouveau:glyph_projectile", "goety_nouveau:glyph_ill_bomb"));
        ids.addAll(List.of(augments));
        assertTrue(Host.cast(caster, ids.toArray(String[]::new)));
        Host.tick(level, 100);
        return zombie.getMaxHealth() - zombie.getHealth();
    }

    /**
     * Returns the health a zombie with the given max health lost forty ticks after one Death
     * Arrow; the assertion inside fails if the arrow never hit.
     */
    private static float deathArrowLoss(int maxHealth) {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        zombie.setHealth(maxHealth);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_death_arrow"));
        Host.tick(level, 40);
        assertTrue(zombie.getHealth() < maxHealth);
        return maxHealth - zombie.getHealth();
    }
}
