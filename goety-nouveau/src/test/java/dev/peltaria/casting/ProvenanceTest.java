/*
 * Checks visual replay and provenance for Goety entities spawned by glyphs. A player who starts
 * tracking a glyph-spawned Earth Fist after it has risen is sent only its rise event. A fist
 * spawned directly gets nothing. Spawned areas record the caster's UUID in persistent data, and a
 * marked area is removed when its caster goes, while an unmarked cloud stays.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.EarthFist;
import com.Polarice3.Goety.common.entities.projectiles.HellCloud;
import com.Polarice3.Goety.common.entities.projectiles.ScatterMine;

import dev.peltaria.Host;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** Visual replay for late trackers; provenance and source lifetime of spawned areas. */
class ProvenanceTest {
    /**
     * The box spans the space around the caster and the mob at z 2, wide enough to find the
     * entities the glyphs spawn.
     */
    private static final AABB AROUND = new AABB(-8, -2, -8, 8, 8, 16);

    @Test
    void aLateViewerOfARisenArsFistIsSentItsRiseEventOnly() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Host.mob(level, 2);
        // A fist spawned directly, not through the glyph, serves as the control that a late
        // tracker must not be sent anything for.
        EarthFist plain = new EarthFist(level, new Vec3(3, 0, 5), caster);
        level.addFreshEntity(plain);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_earth_fist"));
        Host.tick(level, 2);
        // Excluding the control leaves the glyph's fist.
        EarthFist fist = level.getEntitiesOfClass(EarthFist.class, AROUND, f -> f != plain).get(0);
        ServerPlayer early = new ServerPlayer(level, "Early");
        // Tracking starts before the fist has risen, so there is nothing to replay yet.
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(early, fist));
        assertTrue(early.connection.sent.isEmpty());
        // After 12 more ticks the fist has risen, so a new tracker must be caught up.
        Host.tick(level, 12);
        ServerPlayer late = new ServerPlayer(level, "Late");
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(late, fist));
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(late, plain));
        // Only the glyph fist's rise event, byte 4, is sent. The control fist adds nothing.
        assertEquals(List.of(new ClientboundEntityEventPacket(fist, (byte) 4)), late.connection.sent);
    }

    @Test
    void spawnedAreasCarryTheirCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_scatter"));
        Host.tick(level, 60);
        List<ScatterMine> mines = level.getEntitiesOfClass(ScatterMine.class, AROUND);
        assertFalse(mines.isEmpty());
        for (ScatterMine mine : mines) {
            // Each mine carries its caster's UUID under goety_nouveau:area_source.
            assertEquals(caster.getUUID(), mine.getPersistentData().getUUID("goety_nouveau:area_source"));
        }
    }

    @Test
    void aBossAreaDiesWithItsCasterButAnUnmarkedCloudStays() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Host.mob(level, 2);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_touch", "goety_nouveau:glyph_hell_cloud"));
        Host.tick(level, 45);
        HellCloud marked = level.getEntitiesOfClass(HellCloud.class, AROUND).get(0);
        // This cloud is owned by the caster but built by hand, so it has no area-source mark.
        HellCloud unmarked = new HellCloud(ModEntityType.HELL_CLOUD.get(), level);
        unmarked.setOwner(caster);
        unmarked.setPos(3, 4, 5);
        level.addFreshEntity(unmarked);
        // Two ticks with the caster present show that the marked cloud is not removed early.
        Host.tick(level, 2);
        assertTrue(marked.isAlive());
        caster.discard();
        // One tick after the caster is discarded, the marked area is gone while the unmarked one
        // remains.
        Host.tick(level, 1);
        assertTrue(marked.isRemoved());
        assertTrue(unmarked.isAlive());
    }
}
