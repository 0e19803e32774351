/*
 * Covers channels held on the caster: Whirlwind, Flying, Burrowing, Telekinesis, Fire Breath,
 * Arrow Rain and Bombardment. A channel bills once when cast and again every twentieth pulse, and
 * a second channel is refused while one runs; free checks whether the caster has been released by
 * casting Flying and seeing the souls drop. shots reads a focus's pulse count from Goety's
 * charging spell, so tests can tick exactly as long as a channel runs, and seen gathers each
 * entity of a type present on any tick, catching projectiles that land and vanish between checks.
 */
package dev.peltaria.casting;

import static dev.peltaria.casting.AreaMovingCastingTest.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.common.entities.projectiles.DeathArrow;
import com.Polarice3.Goety.common.entities.projectiles.HellBlast;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;
import dev.peltaria.api.EffectFocus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** Held channels on a host, through the shared channel engine. */
class ChannelCastingTest {
    private static final String SELF = "ars_nouveau:glyph_self";
    private static final String WHIRLWIND = "goety_nouveau:glyph_whirlwind";
    private static final String FLYING = "goety_nouveau:glyph_flying";
    private static final String BURROWING = "goety_nouveau:glyph_burrowing";

    /**
     * Number of shots the focus's spell reports for this caster and their current main-hand item,
     * used as the channel's length in pulses.
     */
    static int shots(EffectFocus focus, ServerPlayer caster) {
        return ((IChargingSpell) focus.spell()).shotsNumber(caster, caster.getMainHandItem());
    }

    // A caster held by no channel starts (and pays for) a new one.
    static boolean free(ServerPlayer caster) {
        // Souls are reset to 100 first, so any drop after the Flying cast can only come from a new
        // channel being billed.
        SEHelper.setSESouls(caster, 100);
        Host.cast(caster, SELF, FLYING);
        return SEHelper.getSESouls(caster) < 100;
    }

    /**
     * Places a caster at the given X with a pitch of 60 degrees, looking downward, so Burrowing
     * has a block below to dig; different X values keep the diggers apart.
     */
    private static ServerPlayer digger(ServerLevel level, int x) {
        ServerPlayer caster = Host.caster(level, 100);
        caster.setPos(x, 0, 0);
        caster.setXRot(60F);
        return caster;
    }

    @Test
    void aChannelPulsesAtOnceBillsEveryTwentiethPulseAndHoldsTheCasterUntilItsShotsRunOut() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        int shots = shots(EffectFocus.WHIRLWIND, caster);
        assertTrue(Host.cast(caster, SELF, WHIRLWIND));
        // Cost of one billing, taken from the charge made when the channel starts.
        int cost = 100 - SEHelper.getSESouls(caster);
        assertTrue(cost > 0);
        assertTrue(caster.getDeltaMovement().y > 0);
        // A second channel is refused while the first one runs, and nothing is billed for it.
        Host.cast(caster, SELF, FLYING);
        assertEquals(100 - cost, SEHelper.getSESouls(caster));
        // Pulse n + 1 runs on tick n; every twentieth pulse after the first is billed again.
        Host.tick(level, 19);
        assertEquals(100 - cost, SEHelper.getSESouls(caster));
        Host.tick(level, 1);
        assertEquals(100 - 2 * cost, SEHelper.getSESouls(caster));
        // Worked example: with 60 shots, pulses 1, 21 and 41 are billed, and 1 + (60 - 1) / 20 = 3
        // charges are expected in all.
        Host.tick(level, shots - 20);
        assertEquals(100 - cost * (1 + (shots - 1) / 20), SEHelper.getSESouls(caster));
        // The whirlwind has lifted the caster above Y 1, and once its shots are spent the caster
        // is free to start another channel.
        assertTrue(caster.getY() > 1);
        assertTrue(free(caster));
    }

    @Test
    void aChannelNeedsAnAlliedHost() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // Cast through the projectile form, the whirlwind lands on a zombie, which is not an
        // allied host: the zombie stays at Y 0 and nothing is billed.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", WHIRLWIND));
        Host.tick(level, 20);
        assertEquals(0, zombie.getY());
        assertEquals(100, SEHelper.getSESouls(caster));
    }

    @Test
    void aChannelEndsOnceTheCasterCannotPayOrItsGlyphIsTurnedOff() throws Exception {
        ServerLevel level = Host.world();
        ServerPlayer broke = Host.caster(level, 100);
        assertTrue(Host.cast(broke, SELF, WHIRLWIND));
        // With the souls at zero, one tick is enough for the channel to end and release the
        // caster.
        SEHelper.setSESouls(broke, 0);
        Host.tick(level, 1);
        assertTrue(free(broke));
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, SELF, WHIRLWIND));
        // A temporary config file with enabled = false turns the whirlwind glyph off for one tick;
        // the finally block deletes the file and then loads the deleted path again.
        Path off = Files.writeString(Files.createTempFile("glyph_whirlwind", ".toml"), "enabled = false\n");
        try {
            Host.part(WHIRLWIND).CONFIG.load(off);
            Host.tick(level, 1);
        } finally {
            Files.delete(off);
            Host.part(WHIRLWIND).CONFIG.load(off);
        }
        assertTrue(free(caster));
    }

    @Test
    void burrowingDigsUnderALeaseButRefusesAHostAlreadyMiningOrUsingAWand() {
        ServerLevel level = Host.world();
        ServerPlayer digger = digger(level, 0);
        assertTrue(Host.cast(digger, SELF, BURROWING));
        // The cast records the block being mined on the caster; twenty ticks later that block is
        // air and both the mining position and the progress are cleared.
        BlockPos dug = SEHelper.getMiningPos(digger);
        assertNotNull(dug);
        Host.tick(level, 20);
        assertTrue(level.getBlockState(dug).isAir());
        assertEquals(0, SEHelper.getMiningProgress(digger));
        assertNull(SEHelper.getMiningPos(digger));
        // A caster already mining, set through SEHelper.setMining, and one using its main-hand
        // item must both be refused, so their souls stay at 100.
        ServerPlayer mining = digger(level, 3);
        SEHelper.setMining(mining, dug, 1);
        Host.cast(mining, SELF, BURROWING);
        ServerPlayer wielding = digger(level, -3);
        wielding.startUsingItem(InteractionHand.MAIN_HAND);
        Host.cast(wielding, SELF, BURROWING);
        assertEquals(100, SEHelper.getSESouls(mining));
        assertEquals(100, SEHelper.getSESouls(wielding));
    }

    @Test
    void telekinesisHoldsAVictimBeforeTheHostAndNeedsOne() {
        ServerLevel empty = Host.world();
        // With no mob nearby, Telekinesis has no victim and bills nothing.
        ServerPlayer lonely = Host.caster(empty, 100);
        Host.cast(lonely, SELF, "goety_nouveau:glyph_telekinesis");
        assertEquals(100, SEHelper.getSESouls(lonely));
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 6);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_telekinesis"));
        Host.tick(level, 10);
        // After ten ticks the zombie must be at a Z below 6 and above Y 0.
        assertTrue(zombie.getZ() < 6 && zombie.getY() > 0);
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void fireBreathBurnsWhatFacesTheHostForTheChannel() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_fire_breath"));
        // Ticks for exactly the channel's shots; the caster's own health must stay full, and
        // particles must have been sent.
        Host.tick(level, shots(EffectFocus.FIRE_BREATH, caster));
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        assertTrue(level.particles.size() > 0);
        assertTrue(free(caster));
    }

    @Test
    void arrowRainDropsOneArrowPerShotOwnedByTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        int shots = shots(EffectFocus.ARROW_RAIN, caster);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_arrow_rain"));
        // A hundred ticks, sampled one at a time, collect arrows that may land and be removed
        // between checks: there must be one arrow per shot, each owned by the caster.
        Set<DeathArrow> arrows = seen(level, DeathArrow.class, 100);
        assertEquals(shots, arrows.size());
        assertTrue(arrows.stream().allMatch(arrow -> arrow.getOwner() == caster));
    }

    @Test
    void bombardmentDropsOneBlastAPulseAndOneFullCastWhenItEnds() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        int shots = shots(EffectFocus.BOMBARDMENT, caster);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_bombardment"));
        // One blast per pulse plus one from the full cast at the end, gathered over two hundred
        // ticks.
        assertEquals(shots + 1, seen(level, HellBlast.class, 200).size());
    }

    /** Every entity of the type that was in the world after any of the next ticks. */
    private static <T extends Entity> Set<T> seen(ServerLevel level, Class<T> type, int ticks) {
        // A set keeps each entity once, however many ticks it stays in the world.
        Set<T> seen = new HashSet<>();
        for (int tick = 0; tick < ticks; tick++) {
            Host.tick(level, 1);
            seen.addAll(all(level, type));
        }
        return seen;
    }
}
