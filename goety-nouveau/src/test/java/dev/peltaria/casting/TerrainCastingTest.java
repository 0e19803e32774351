/*
 * Casts the terrain glyphs Tunnel, Pulverize and Rotation with a touch aimed straight down at the
 * stone block under the caster, and casts Scatter and Illuminate on self, then checks the world
 * and the caster's souls after ticking. lookDown sets the aim that the touch casts depend on, and
 * lights counts glow light blocks in a fixed region around the origin. Refused or ineffective
 * casts must leave the soul count at its starting 100, while effective ones lower it.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.blocks.entities.HoleBlockEntity;
import com.Polarice3.Goety.common.entities.projectiles.ScatterMine;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Tunnel, Pulverize, Scatter, Rotation and the Illuminate channel. */
class TerrainCastingTest {
    /**
     * The block directly under a caster stood at (0.5, 0, 0.5), which lookDown's straight-down aim
     * hits.
     */
    private static final BlockPos FLOOR = new BlockPos(0, -1, 0);
    /**
     * Box searched for scatter mines; it reaches further along +z than along -z.
     */
    private static final AABB AROUND = new AABB(-8, -2, -8, 8, 8, 16);

    @Test
    void tunnelOpensAMarkedHoleThatClosesAfterItsLifespan() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        lookDown(caster);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_tunnel"));
        // Two ticks are enough for the hole block to appear at the touched block.
        Host.tick(level, 2);
        assertTrue(level.getBlockState(FLOOR).is(ModBlocks.HOLE_BLOCK.get()));
        // The persistent tag marks the hole as made by this mod's Tunnel rather than by any other
        // hole block.
        assertTrue(((HoleBlockEntity) level.getBlockEntity(FLOOR)).getPersistentData().getBoolean("goety_nouveau:tunnel_hole"));
        assertTrue(SEHelper.getSESouls(caster) < 100);
        // Lifespan: the configured default (100) plus 20 per duration level of the spell.
        Host.tick(level, 200);
        // With no duration augment the lifespan is 100 ticks, so 200 more ticks are well past it
        // and the stone is back.
        assertTrue(level.getBlockState(FLOOR).is(Blocks.STONE));
    }

    @Test
    void pulverizeBreaksTheTouchedBlockAndScatterLaysMines() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        lookDown(caster);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_pulverize"));
        Host.tick(level, 2);
        // Pulverize removes the floor block outright, leaving air.
        assertTrue(level.getBlockState(FLOOR).isAir());
        int souls = SEHelper.getSESouls(caster);
        assertTrue(souls < 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_scatter"));
        // Sixty ticks let the scatter spell lay its mines before the box is searched.
        Host.tick(level, 60);
        assertFalse(level.getEntitiesOfClass(ScatterMine.class, AROUND).isEmpty());
        assertTrue(SEHelper.getSESouls(caster) < souls);
    }

    @Test
    void terrainFociNeedABreakableBlock() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Host.mob(level, 2);
        // This touch hits the mob, not a block, and the glyph still reports the cast as accepted;
        // the unchanged souls below show it did nothing.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_tunnel"));
        // Bedrock replaces the stone floor; flag 3 makes setBlock update neighbours and send the
        // change to clients.
        level.setBlock(FLOOR, Blocks.BEDROCK.defaultBlockState(), 3);
        lookDown(caster);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_pulverize"));
        Host.tick(level, 2);
        assertTrue(level.getBlockState(FLOOR).is(Blocks.BEDROCK));
        // Neither the mob hit nor the bedrock hit spent a soul.
        assertEquals(100, SEHelper.getSESouls(caster));
    }

    @Test
    void rotationTurnsOnlyABlockThatCanTurn() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        lookDown(caster);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_rotation"));
        // The attempt still starts the focus cooldown, so the next cast waits it out.
        Host.tick(level, 20);
        // Stone has nothing to turn, so it stays plain stone and no souls are spent.
        assertTrue(level.getBlockState(FLOOR).is(Blocks.STONE));
        assertEquals(100, SEHelper.getSESouls(caster));
        level.setBlock(FLOOR, Blocks.FURNACE.defaultBlockState(), 3);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_rotation"));
        Host.tick(level, 2);
        assertTrue(level.getBlockState(FLOOR).is(Blocks.FURNACE));
        // Still a furnace but no longer in its default state, so a property such as its facing
        // changed.
        assertNotEquals(Blocks.FURNACE.defaultBlockState(), level.getBlockState(FLOOR));
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void illuminatePlacesLightsAroundTheCasterThenCoolsDown() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_illuminate"));
        Host.tick(level, 80);
        // After 80 ticks the 20-tick charge-up is over and the channel has already placed lights.
        assertTrue(lights(level) > 0);
        assertTrue(SEHelper.getSESouls(caster) < 100);
        // The channel lasts the configured unbounded length (200 ticks by default) after its
        // 20-tick charge-up, then stops and puts the focus on cooldown.
        Host.tick(level, 155);
        long placed = lights(level);
        // The Goety illuminate focus item, whose cooldown is read from the caster's focus cooldown
        // data.
        var focus = BuiltInRegistries.ITEM.get(ResourceLocation.parse("goety:illuminate_focus"));
        assertTrue(SEHelper.getFocusCoolDown(caster).remaining(focus) > 0);
        Host.tick(level, 100);
        // A hundred further ticks add no lights, so the channel has stopped.
        assertEquals(placed, lights(level));
    }

    @Test
    void illuminateNeedsAnAlliedHostAndSouls() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Host.mob(level, 2);
        // The touch lands on the mob and the cast is accepted, but no lights appear, since
        // Illuminate needs an allied host.
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_illuminate"));
        Host.tick(level, 80);
        assertEquals(0, lights(level));
        // A separate world keeps the soulless caster's count apart from the first world's.
        ServerLevel other = Host.world();
        ServerPlayer poor = Host.caster(other, 100);
        SEHelper.setSESouls(poor, 0);
        Host.cast(poor, "ars_nouveau:glyph_self", "goety_nouveau:glyph_illuminate");
        Host.tick(other, 80);
        assertEquals(0, lights(other));
    }

    /** Stands the caster on the middle of the floor block, looking straight down at it. */
    private static void lookDown(ServerPlayer caster) {
        caster.setPos(0.5, 0, 0.5);
        caster.setXRot(90F);
    }

    /**
     * Counts glow light blocks in the 19 by 6 by 19 region (2166 positions) from (-9, -1, -9) to
     * (9, 4, 9).
     */
    private static long lights(ServerLevel level) {
        long count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-9, -1, -9), new BlockPos(9, 4, 9))) {
            count += level.getBlockState(pos).is(ModBlocks.GLOW_LIGHT_BLOCK.get()) ? 1 : 0;
        }
        return count;
    }
}
