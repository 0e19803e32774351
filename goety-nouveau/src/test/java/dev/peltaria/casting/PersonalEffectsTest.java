/*
 * Covers personal-effect glyphs: Trembling around the caster, and Killing on a touched foe with
 * its health backlash. Killing must fail without cost on the caster itself or when the caster has
 * one health. Temblor Clap must be absent from the glyph registry. Each caster gets 100 souls, and
 * exactly 100 left afterwards marks a cast that was not charged.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** Utility and personal effects, and the disabled Temblor Clap. */
class PersonalEffectsTest {
    private static final String TOUCH = "ars_nouveau:glyph_touch";
    private static final String KILLING = "goety_nouveau:glyph_killing";

    @Test
    void tremblingAroundTheCasterSlowsAndThrowsFoesButNotTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_trembling"));
        // The zombie must get both slowness and mining fatigue, and a push away along z.
        assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(zombie.hasEffect(MobEffects.DIG_SLOWDOWN));
        assertTrue(zombie.getDeltaMovement().z > 0);
        // The caster is the centre of the effect but must not slow itself.
        assertFalse(caster.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void killingSlaysTheTouchedFoeAtTheCostOfABacklash() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, KILLING));
        assertFalse(zombie.isAlive());
        // The backlash costs the caster health, on top of the soul cost.
        assertTrue(caster.getHealth() < caster.getMaxHealth());
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void killingFailsFreeOnTheCasterOrWhenTheCasterIsAtOneHealth() {
        ServerLevel level = Host.world();
        Zombie zombie = Host.mob(level, 2);
        ServerPlayer self = caster(level);
        // The result is not asserted. Full health and unchanged souls show that self-targeted
        // Killing did nothing.
        Host.cast(self, "ars_nouveau:glyph_self", KILLING);
        assertEquals(self.getMaxHealth(), self.getHealth());
        assertEquals(100, SEHelper.getSESouls(self));
        ServerPlayer dying = caster(level);
        // At one health the backlash could not be paid, so Killing must leave the zombie, the
        // caster and the souls as they were.
        dying.setHealth(1);
        Host.cast(dying, TOUCH, KILLING);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals(1, dying.getHealth());
        assertEquals(100, SEHelper.getSESouls(dying));
    }

    @Test
    void temblorClapIsNeverRegisteredAsAGlyph() {
        // Host.part returns null for an id that was never registered. The Trembling check shows
        // the lookup works for a registered glyph.
        assertNull(Host.part("goety_nouveau:glyph_temblor_clap"));
        assertNotNull(Host.part("goety_nouveau:glyph_trembling"));
    }

    private static ServerPlayer caster(ServerLevel level) {
        ServerPlayer caster = Host.caster(level, 100);
        // Seeded worlds give every Host caster one UUID, so focus cooldowns would carry over.
        caster.setUUID(UUID.randomUUID());
        return caster;
    }
}
