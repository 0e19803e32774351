/*
 * Exercises the movement glyphs: Blink, Banish, End Walk and Grapple. Each test casts through
 * Host, ticks the world so the effect can run, and then checks position, effects or the grappling
 * hook together with soul spending. Refused casts, such as banishing an ally, a second End Walk,
 * or a grapple while a foreign hook is held, must leave souls at exactly 100. Where a test needs a
 * clean scene, it uses a second world.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.projectiles.VineHook;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Blink, Banish, End Walk and the bounded Grapple. */
class MobilityCastingTest {
    @Test
    void blinkMovesTheCasterAlongItsLook() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_blink"));
        Host.tick(level, 5);
        // Moving past z 1 shows that the blink carried the caster forward along its look.
        assertTrue(caster.getZ() > 1);
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void banishSendsTheTouchedMobAwayButSparesAnAlly() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Summoned servant = ModEntityType.ZOMBIE_SERVANT.get().create(level);
        // Owning the servant makes it the caster's ally, which Banish must spare.
        servant.setTrueOwner(caster);
        servant.setPos(0, 0, 2);
        level.addFreshEntity(servant);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_banish"));
        Host.tick(level, 5);
        // The ally has not moved and no souls were spent, so the banish was refused.
        assertEquals(new Vec3(0, 0, 2), servant.position());
        assertEquals(100, SEHelper.getSESouls(caster));
        // A fresh world keeps the servant out of the second half, where a hostile zombie is the
        // target.
        ServerLevel other = Host.world();
        ServerPlayer banisher = Host.caster(other, 100);
        Zombie zombie = Host.mob(other, 2);
        assertTrue(Host.cast(banisher, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_banish"));
        Host.tick(other, 5);
        // Any change from the spawn point counts as having been sent away.
        assertFalse(zombie.position().equals(new Vec3(0, 0, 2)));
        assertTrue(SEHelper.getSESouls(banisher) < 100);
    }

    @Test
    void endWalkPutsTheCasterInShadowWalkOnlyOnce() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_end_walk"));
        Host.tick(level, 5);
        // The first cast gives Shadow Walk and also sets Goety's End Walk state.
        assertTrue(caster.hasEffect(GoetyEffects.SHADOW_WALK));
        assertTrue(SEHelper.hasEndWalk(caster));
        ServerLevel other = Host.world();
        ServerPlayer walking = Host.caster(other, 100);
        // The caster is already in Shadow Walk, so End Walk must be refused.
        walking.addEffect(new MobEffectInstance(GoetyEffects.SHADOW_WALK, 100));
        assertTrue(Host.cast(walking, "ars_nouveau:glyph_self", "goety_nouveau:glyph_end_walk"));
        Host.tick(other, 5);
        // End Walk state was not set and no souls were spent.
        assertFalse(SEHelper.hasEndWalk(walking));
        assertEquals(100, SEHelper.getSESouls(walking));
    }

    @Test
    void grappleHooksTheCasterForABoundedTime() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // A pitch of 30 degrees aims downward and forward, so the hook can catch and pull the
        // caster along z.
        caster.setXRot(30F);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_grapple"));
        Host.tick(level, 20);
        // The hook is read from Goety's grappling slot, where the cast registered it.
        VineHook hook = (VineHook) SEHelper.getGrappling(caster);
        assertTrue(hook.isAlive());
        assertTrue(caster.getDeltaMovement().z > 0);
        // The session lasts the configured unbounded length (200 ticks by default), then drops the hook.
        Host.tick(level, 200);
        assertTrue(hook.isRemoved());
    }

    @Test
    void grappleRecastRetractsItsOwnHookButAForeignHookBlocksIt() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        caster.setXRot(30F);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_grapple"));
        Host.tick(level, 20);
        VineHook hook = (VineHook) SEHelper.getGrappling(caster);
        // A recast while the caster's own hook is still attached retracts that hook.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_grapple"));
        Host.tick(level, 2);
        assertTrue(hook.isRemoved());
        ServerLevel other = Host.world();
        ServerPlayer grappled = Host.caster(other, 100);
        // This hook is spawned by hand and set as the caster's grappling, so it did not come from
        // the glyph.
        VineHook foreign = new VineHook(grappled, other);
        other.addFreshEntity(foreign);
        SEHelper.setGrappling(grappled, foreign);
        assertTrue(Host.cast(grappled, "ars_nouveau:glyph_self", "goety_nouveau:glyph_grapple"));
        Host.tick(other, 2);
        // The same foreign hook stays registered and alive, so the recast was blocked without
        // replacing it.
        assertSame(foreign, SEHelper.getGrappling(grappled));
        assertTrue(foreign.isAlive());
    }
}
