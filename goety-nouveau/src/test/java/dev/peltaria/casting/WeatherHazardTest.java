/*
 * Exercises Thunderbolt and Eruption. A touch cast of Thunderbolt damages the mob within the cast
 * itself, while a self cast is refused with no damage and no soul cost. A lightning rod near the
 * target draws the strike away, though the souls are still paid. Eruption places a Volcano owned
 * by the caster at the touched mob, which hurts and ignites the mob within 20 ticks and spares the
 * caster.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.neutral.Volcano;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Weather strikes and hazards placed at the host. */
class WeatherHazardTest {
    private static final String TOUCH = "ars_nouveau:glyph_touch";
    private static final String THUNDERBOLT = "goety_nouveau:glyph_thunderbolt";

    @Test
    void thunderboltShocksTheTouchedFoe() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, THUNDERBOLT));
        // No tick is run, so the strike lands during the cast itself.
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        // The caster stays at full health even though it touched the zombie next to it.
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void thunderboltRefusesTheCasterAndIsDrawnToALightningRod() {
        ServerLevel level = Host.world();
        ServerPlayer self = caster(level);
        Host.cast(self, "ars_nouveau:glyph_self", THUNDERBOLT);
        // Self-targeting is refused: no damage is taken and all 100 souls are left.
        assertEquals(self.getMaxHealth(), self.getHealth());
        assertEquals(100, SEHelper.getSESouls(self));
        Zombie zombie = Host.mob(level, 2);
        // A lightning rod at (4, 0, 6), placed before the second caster casts so that it can
        // divert the strike.
        level.setBlock(new BlockPos(4, 0, 6), Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        ServerPlayer caster = caster(level);
        assertTrue(Host.cast(caster, TOUCH, THUNDERBOLT));
        // The zombie is unhurt because the rod took the strike, yet the check below shows the
        // souls are still spent.
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void eruptionRaisesTheCastersVolcanoThatBurnsFoesButNotTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_eruption"));
        // Takes the first Volcano in the box; the cast must have made one, or get(0) fails.
        Volcano volcano = level.getEntitiesOfClass(Volcano.class, new AABB(-8, -2, -8, 8, 8, 16)).get(0);
        assertEquals(zombie.blockPosition(), volcano.blockPosition());
        assertSame(caster, volcano.getTrueOwner());
        // Twenty ticks give the volcano time to damage and ignite the zombie.
        Host.tick(level, 20);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.getRemainingFireTicks() > 0);
        assertEquals(caster.getMaxHealth(), caster.getHealth());
    }

    private static ServerPlayer caster(ServerLevel level) {
        ServerPlayer caster = Host.caster(level, 100);
        // Seeded worlds give every Host caster one UUID, so focus cooldowns would carry over.
        caster.setUUID(UUID.randomUUID());
        return caster;
    }
}
