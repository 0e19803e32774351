/*
 * Casts ability glyphs through Host with the self and touch forms and checks their effects after
 * ticking the world. One test follows a berserk cloud on the caster, one a thorn trap and a
 * snareling trap on a zombie in touch reach, and one casts abilities with nothing to act on,
 * expecting no effect and no soul charge.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.projectiles.SnarelingGoop;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** Ability glyphs (brews, traps and fungus, bone pull) cast through the effect front end. */
class AbilityCastingTest {
    @Test
    void berserkCloudBurstsOnTheCasterAtOnce() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // The self form makes the caster the target; the 40 ticks give the cloud time to apply its
        // buff.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_berserk_cloud"));
        Host.tick(level, 40);
        assertTrue(caster.hasEffect(GoetyEffects.BUFF));
        // The caster started with 100 souls, so any lower value shows the cast was charged.
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void thornTrapBrewsOnTheTouchedMobAndSnarelingTrapSticksToIt() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // At z = 2 the zombie is within touch reach of the caster at the origin facing +Z.
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_thorn_trap"));
        Host.tick(level, 50);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_snareling_trap"));
        Host.tick(level, 30);
        // Exactly one goop is expected within one block of the zombie's box, so a second stuck
        // trap would fail here.
        assertEquals(1, level.getEntitiesOfClass(SnarelingGoop.class, zombie.getBoundingBox().inflate(1)).size());
        // Its life is 60 ticks plus 20 per duration level, none here.
        Host.tick(level, 61);
        // 30 ticks already passed plus 61 more makes 91, past the 60-tick life of a goop made
        // within the first 30 ticks.
        assertTrue(level.getEntitiesOfClass(SnarelingGoop.class, zombie.getBoundingBox().inflate(1)).isEmpty());
    }

    @Test
    void abilitiesThatFindNothingToActOnFailWithoutCharge() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // With no other entity in the world, bone pull has nothing to pull; the cast call still
        // returns true.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_bone_pull"));
        Host.tick(level, 50);
        // A pitch of 90 degrees looks straight down, so the touch lands on the floor, not on an
        // entity.
        caster.setXRot(90F);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_thorn_trap"));
        Host.tick(level, 50);
        // Souls still at 100 show that neither ability charged, even though both casts returned
        // true.
        assertEquals(100, SEHelper.getSESouls(caster));
        assertFalse(caster.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }
}
