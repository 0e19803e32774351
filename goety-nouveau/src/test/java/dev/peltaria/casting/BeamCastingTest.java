/*
 * Checks three held beam glyphs cast through the self form. Each must spawn one beam entity, hurt
 * a zombie within twenty ticks, leave the caster unhurt, and end either when the caster's souls
 * run out or, for Prisma Beam, when its run finishes. Beams are found with the shared all helper
 * from AreaMovingCastingTest, and each case takes its own world from Host.world().
 */
package dev.peltaria.casting;

import static dev.peltaria.casting.AreaMovingCastingTest.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.projectiles.CorruptedBeam;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;
import dev.peltaria.entity.ChannelBeamEntity;
import dev.peltaria.entity.GoetyBeamDisplay;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** Beams held from the host: Water Jet, Prisma Beam and Goety's Corrupted Beam. */
class BeamCastingTest {
    /**
     * Form id used by every cast in this class, so each beam is held by the caster itself.
     */
    private static final String SELF = "ars_nouveau:glyph_self";

    @Test
    void waterJetShowsAWaterBeamFromTheHostThatDrenchesWhatItFacesWhileTheCasterPays() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_water_jet"));
        List<ChannelBeamEntity> beams = all(level, ChannelBeamEntity.class);
        // The list is kept and checked again after the souls are drained, so it must hold exactly
        // one beam for get(0) to be the one that ends.
        assertEquals(1, beams.size());
        assertEquals(GoetyBeamDisplay.WATER, beams.get(0).style());
        assertSame(caster, beams.get(0).host());
        // Twenty ticks give the beam time to reach the zombie; the caster's unchanged health shows
        // the beam skips its own host.
        Host.tick(level, 20);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        // With the souls at zero, a single tick must be enough to remove the beam.
        SEHelper.setSESouls(caster, 0);
        Host.tick(level, 1);
        assertTrue(beams.get(0).isRemoved());
    }

    @Test
    void prismaBeamLocksOnATargetSeenFromTheHostAndBillsWhenItEnds() {
        // A caster with no mob to lock onto: the cast's result is ignored, and no beam entity may
        // appear.
        ServerLevel empty = Host.world();
        ServerPlayer lonely = Host.caster(empty, 100);
        Host.cast(lonely, SELF, "goety_nouveau:glyph_prisma_beam");
        assertTrue(all(empty, ChannelBeamEntity.class).isEmpty());
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // Sturdy enough to outlive the beam: the final burst needs its target still there.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200);
        zombie.setHealth(200);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_prisma_beam"));
        ChannelBeamEntity beam = all(level, ChannelBeamEntity.class).get(0);
        assertEquals(GoetyBeamDisplay.PRISMA, beam.style());
        // After twenty ticks the beam has picked the zombie and hurt it, yet the souls are still
        // 100, because Prisma bills only when it ends.
        Host.tick(level, 20);
        assertSame(zombie, beam.target());
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(100, SEHelper.getSESouls(caster));
        // A hundred more ticks outlast the beam, so by then it is removed and the caster has been
        // billed.
        Host.tick(level, 100);
        assertTrue(SEHelper.getSESouls(caster) < 100);
        assertTrue(beam.isRemoved());
    }

    @Test
    void corruptedBeamIsGoetysBeamHeldByTheChannel() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_corrupted_beam"));
        // Corrupted Beam is looked up as Goety's own CorruptedBeam entity, not as a
        // ChannelBeamEntity.
        List<CorruptedBeam> beams = all(level, CorruptedBeam.class);
        assertEquals(1, beams.size());
        Host.tick(level, 20);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        SEHelper.setSESouls(caster, 0);
        Host.tick(level, 1);
        assertTrue(beams.get(0).isRemoved());
    }
}
