/*
 * Exercises bolt glyphs cast through the projectile or orbit form. Each must fire Goety's
 * projectile, damage a zombie and charge the caster's souls, and any glyphs after the bolt must
 * resolve where it hits rather than on the caster. The private weakensAtItsHit helper casts one
 * bolt in a fresh world with Weakening after it and reports whether the zombie was both hurt and
 * weakened, so the later loops only vary the form, bolt id and off-hand item. Several cases tick
 * once at a time until health or fire changes, stopping after forty ticks, so they read the first
 * hit rather than a fixed time.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.projectiles.HellBolt;
import com.Polarice3.Goety.common.entities.projectiles.ModFireball;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Bolt glyphs replace the Ars projectile with Goety's own. */
class BoltCastingTest {
    @Test
    void fireballReplacesTheArsProjectileAndHurtsTheMob() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball"));
        // Forty ticks let the projectile reach the zombie; souls below 100 show the cast was
        // billed.
        Host.tick(level, 40);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(SEHelper.getSESouls(caster) < 100);
        // The unholy set turns the fireball into a hell bolt.
        caster.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.UNHOLY_ROBE.get()));
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball"));
        // Hell bolts are counted within eight blocks of the caster straight after the cast, with
        // no tick in between.
        assertEquals(1, level.getEntitiesOfClass(HellBolt.class, caster.getBoundingBox().inflate(8)).size());
    }

    @Test
    void soulBoltCarriesTheRestOfTheSpellToItsHit() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // Ignite comes after the bolt, so fire ticks on the zombie show the rest of the spell ran
        // at the bolt's hit.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_soul_bolt",
            "goety_nouveau:glyph_ignite"));
        Host.tick(level, 40);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.getRemainingFireTicks() > 0);
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void lavaballResolvesTheFollowingGoetyEffectAtItsHit() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_lavaball",
            "goety_nouveau:glyph_weakening"));
        Host.tick(level, 40);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS));
        // The caster must not get Weakness, because the glyph after the bolt applies to what was
        // hit, not to the caster.
        assertTrue(!caster.hasEffect(MobEffects.WEAKNESS));
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void invalidAugmentsLeaveTheBoltInertAndASwordBoltNeedsASword() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // Run the form as a run-time cast would, past the spell-book validation.
        Host.resolver(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_lavaball",
            "goety_nouveau:glyph_soul_eater").castForm(level);
        // Soul Eater is not a valid augment for the lavaball, so the bolt hurts nothing and bills
        // nothing: health stays full and souls stay at 100.
        Host.tick(level, 40);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals(100, SEHelper.getSESouls(caster));
        // Without a sword the cast still returns true but deals no damage, and the first
        // action-bar message is the unavailable key.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_sword"));
        Host.tick(level, 40);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals("goety_nouveau.cast.unavailable", caster.actionBarMessages.get(0).getString());
    }

    /** Casts the bolt from the projectile form with Weakening after it; true when Weakening resolved on the mob. */
    private static boolean weakensAtItsHit(String form, String bolt, ItemStack offhand) {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // The off-hand item is set before the cast, so the sword bolt can find its weapon there.
        caster.setItemInHand(InteractionHand.OFF_HAND, offhand);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, form, "goety_nouveau:glyph_" + bolt, "goety_nouveau:glyph_weakening"));
        // Sixty ticks, more than the forty used elsewhere, leave room for bolts whose damage lands
        // late, such as a bomb that must burst first.
        Host.tick(level, 60);
        // Both conditions are needed: Weakness alone would not prove a hit landed, and damage
        // alone would not prove the following glyph resolved.
        return zombie.hasEffect(MobEffects.WEAKNESS) && zombie.getHealth() < zombie.getMaxHealth();
    }

    @Test
    void thrownBoltsCarryBoltStateAndResolveAtTheirHit() {
        // Spell throwables are target projectiles, so they take the bolt state their hit routing needs.
        for (String bolt : new String[]{"smack_stone", "blossom", "magma"}) {
            // The bolt id is the failure message, so a failed pass names the bolt that broke.
            assertTrue(weakensAtItsHit("ars_nouveau:glyph_projectile", bolt, ItemStack.EMPTY), bolt);
        }
    }

    @Test
    void arrowBoltsFlyingThemselvesHandTheirHitsOn() {
        assertTrue(weakensAtItsHit("ars_nouveau:glyph_projectile", "poison_dart", ItemStack.EMPTY));
        assertTrue(weakensAtItsHit("ars_nouveau:glyph_projectile", "ice_spike", ItemStack.EMPTY));
        // The sword bolt gets an iron sword in the off hand, since without one it is refused.
        assertTrue(weakensAtItsHit("ars_nouveau:glyph_projectile", "sword", new ItemStack(Items.IRON_SWORD)));
    }

    @Test
    void boltsWhoseDamageComesLateOrElsewhereStillResolve() {
        // Surging hurts in its own hit, Death Arrow in the arrow's, Ill Bomb through an explosion,
        // and Void Bomb once it bursts.
        for (String bolt : new String[]{"surging", "death_arrow", "ill_bomb", "void_bomb"}) {
            assertTrue(weakensAtItsHit("ars_nouveau:glyph_projectile", bolt, ItemStack.EMPTY), bolt);
        }
    }

    @Test
    void anOrbitDrivesTheBoltAndBillsEachHit() {
        // The orbit form is first run through the helper, then an orbit with a poison dart is
        // watched pass by pass.
        assertTrue(weakensAtItsHit("ars_nouveau:glyph_orbit", "blossom", ItemStack.EMPTY));
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_orbit", "goety_nouveau:glyph_poison_dart"));
        // Nothing is billed until the orbit first touches the mob; a piercing dart is hit into it
        // again on the next pass, and billed again.
        assertEquals(100, SEHelper.getSESouls(caster));
        int souls = 100;
        // Each pass waits up to forty single ticks for the zombie's health to drop, then requires
        // both lower health and fewer souls than at the start of that pass, so the second pass
        // proves a repeat hit is billed again.
        for (int pass = 0; pass < 2; pass++) {
            float health = zombie.getHealth();
            int before = souls;
            for (int tick = 0; tick < 40 && zombie.getHealth() == health; tick++) Host.tick(level, 1);
            souls = SEHelper.getSESouls(caster);
            assertTrue(zombie.getHealth() < health && souls < before, "pass " + pass);
        }
    }

    @Test
    void fireballTakesPotencyAndBurningAndARightStaffFiresASalvo() {
        // Index 0 holds the plain fireball and index 1 the fireball with Amplify and Burning; each
        // runs in its own world, so the two readings never share a zombie.
        int[] fire = new int[2];
        float[] health = new float[2];
        for (int i = 0; i < 2; i++) {
            ServerLevel level = Host.world();
            ServerPlayer caster = Host.caster(level, 100);
            Zombie zombie = Host.mob(level, 3);
            assertTrue(i == 0 ? Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball")
                : Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball",
                    "ars_nouveau:glyph_amplify", "goety_nouveau:glyph_burning"));
            // Stops at the first tick the zombie is burning, at most forty ticks, so both readings
            // are taken when the fire first lands, before it wears down.
            for (int tick = 0; tick < 40 && zombie.getRemainingFireTicks() == 0; tick++) Host.tick(level, 1);
            fire[i] = zombie.getRemainingFireTicks();
            health[i] = zombie.getHealth();
        }
        // The augmented cast must leave more fire ticks and less health than the plain one.
        assertTrue(fire[1] > fire[0]);
        assertTrue(health[1] < health[0]);
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // With a nether staff in the main hand, one fireball cast must put three ModFireball
        // entities near the caster at once.
        caster.setItemInHand(InteractionHand.MAIN_HAND,
            new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("goety:nether_staff"))));
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball"));
        assertEquals(3, level.getEntitiesOfClass(ModFireball.class, caster.getBoundingBox().inflate(8)).size());
    }

    @Test
    void smackStoneSetsItsTargetAlightOnlyWithBurning() {
        // Runs once without Burning and once with it: both casts must hurt the zombie, but only
        // the one with Burning may leave it on fire.
        for (boolean burning : new boolean[]{false, true}) {
            ServerLevel level = Host.world();
            ServerPlayer caster = Host.caster(level, 100);
            Zombie zombie = Host.mob(level, 3);
            assertTrue(burning ? Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_smack_stone",
                    "goety_nouveau:glyph_burning")
                : Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_smack_stone"));
            // Waits for the first drop in health, at most forty ticks, so the fire check is made
            // right after the hit.
            for (int tick = 0; tick < 40 && zombie.getHealth() == zombie.getMaxHealth(); tick++) Host.tick(level, 1);
            assertTrue(zombie.getHealth() < zombie.getMaxHealth());
            assertEquals(burning, zombie.getRemainingFireTicks() > 0);
        }
    }
}
