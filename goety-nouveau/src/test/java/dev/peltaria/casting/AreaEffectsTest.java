/*
 * Casts area glyphs with the touch form on a zombie two blocks ahead and inspects what appears in
 * the world. It checks that fire blast, wind blast, spikes, barricade, earth fist and void rift
 * act on or around the zombie, that entities they spawn are owned by the caster, and that the
 * caster stays unharmed and is charged souls. The last test casts flame strike and spikes in the
 * self form while sneaking with a staff in hand and checks that no two of the many pillars or
 * spikes share a spot.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.neutral.AbstractMonolith;
import com.Polarice3.Goety.common.entities.projectiles.EarthFist;
import com.Polarice3.Goety.common.entities.projectiles.Spike;
import com.Polarice3.Goety.common.entities.util.FirePillar;
import com.Polarice3.Goety.common.entities.util.VoidRift;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Area, nature, spike, barricade and location effects around the host. */
class AreaEffectsTest {
    private static final String TOUCH = "ars_nouveau:glyph_touch";
    /**
     * The box spans x from -16 to 16, y from -4 to 12 and z from -16 to 32, enclosing the whole
     * stone floor (x from -8 to 8, z from -8 to 16) with room to spare.
     */
    private static final AABB AROUND = new AABB(-16, -4, -16, 16, 12, 32);

    @Test
    void fireBlastBurnsFoesAroundTheHostButSparesTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        // No tick runs after this cast, so the damage and fire must be applied within the cast
        // itself.
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_fire_blast"));
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.getRemainingFireTicks() > 0);
        // Health and fire ticks of the caster are checked separately, since the blast lands around
        // the zombie next to it.
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        assertEquals(0, caster.getRemainingFireTicks());
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void voidRiftOpensWithTheActiveVisualPhaseAndPublishesItsClosing() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_void_rift"));
        // get(0) throws if no rift was spawned, which fails the test.
        VoidRift rift = level.getEntitiesOfClass(VoidRift.class, AROUND).get(0);
        assertSame(caster, rift.getOwner());
        // The rift is cast to RiftVisualState to read the phase the mod tracks for it.
        assertEquals(RiftVisualState.ACTIVE, ((RiftVisualState) rift).peltaRia$visualPhase());
        assertTrue(rift.isActivated());
        Host.tick(level, 15); // past the rift's duration
        assertEquals(RiftVisualState.CLOSING, ((RiftVisualState) rift).peltaRia$visualPhase());
    }

    @Test
    void amplifiedWindBlastPushesTheTouchedFoeAwayButNotTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        // Amplify is added to test the stronger blast; a push of any size along +Z is enough to
        // pass.
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_wind_blast", "ars_nouveau:glyph_amplify"));
        // The caster stands at the origin facing +Z, so a positive z motion moves the zombie away
        // from the caster.
        assertTrue(zombie.getDeltaMovement().z > 0);
        assertEquals(Vec3.ZERO, caster.getDeltaMovement());
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void spikesRiseUnderTheHostAndBiteIt() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_spikes"));
        List<Spike> spikes = level.getEntitiesOfClass(Spike.class, AROUND);
        // At least one spike must stand within half a block of the zombie, and all of them must
        // belong to the caster.
        assertTrue(spikes.stream().anyMatch(spike -> spike.position().distanceTo(zombie.position()) < 0.5));
        assertTrue(spikes.stream().allMatch(spike -> spike.getOwner() == caster));
        // Three ticks are allowed for the spikes to hit.
        Host.tick(level, 3);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
    }

    @Test
    void barricadeWallsInTheHostWithTheCastersMonoliths() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_barricade"));
        // Walls are searched within 12 blocks of the zombie's box, and the check needs at least
        // one wall with every wall owned by the caster.
        List<AbstractMonolith> walls = level.getEntitiesOfClass(AbstractMonolith.class, zombie.getBoundingBox().inflate(12));
        assertTrue(!walls.isEmpty() && walls.stream().allMatch(wall -> wall.getTrueOwner() == caster));
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void earthFistStrikesFromUnderTheHostAsTheCastersMarkedFist() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_earth_fist"));
        EarthFist fist = level.getEntitiesOfClass(EarthFist.class, AROUND).get(0);
        // The fist appears exactly at the zombie's position, which is why the test compares
        // positions with equals.
        assertEquals(zombie.position(), fist.position());
        assertSame(caster, fist.getOwner());
        // The fist's persistent data must hold the goety_nouveau:ars_fist flag set to true.
        assertTrue(fist.getPersistentData().getBoolean("goety_nouveau:ars_fist"));
        Host.tick(level, 12); // the fist's warm-up
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
    }

    @Test
    void rightStaffRingsSpreadTheirPillarsAndSpikesWithoutStacking() {
        // The outer rings hold more than eight pieces, so none may land on another.
        for (String[] cast : new String[][]{{"flame_strike", "goety:nether_staff"}, {"spikes", "goety:wild_staff"}}) {
            ServerLevel level = Host.world();
            ServerPlayer caster = caster(level);
            caster.setItemInHand(InteractionHand.MAIN_HAND,
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(cast[1]))));
            // The casts run while sneaking with that staff in hand; the assertions expect more
            // than 16 pieces.
            caster.setShiftKeyDown(true);
            assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", "goety_nouveau:glyph_" + cast[0]));
            // Only fire pillars and spikes count; other entities in the box, such as the caster,
            // are filtered out.
            List<Vec3> spots = level.getEntitiesOfClass(Entity.class, AROUND).stream()
                    .filter(entity -> entity instanceof FirePillar || entity instanceof Spike).map(Entity::position).toList();
            assertTrue(spots.size() > 16, cast[0]);
            // Each spot must find only itself within 0.01 blocks; two pieces on one spot would
            // each count 2 and fail.
            assertTrue(spots.stream().allMatch(spot -> spots.stream().filter(other -> spot.distanceTo(other) < 0.01).count() == 1),
                    cast[0]);
        }
    }

    private static ServerPlayer caster(ServerLevel level) {
        ServerPlayer caster = Host.caster(level, 100);
        // Seeded worlds give every Host caster one UUID, so focus cooldowns would carry over.
        caster.setUUID(UUID.randomUUID());
        return caster;
    }
}
