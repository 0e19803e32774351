package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** J14 and J15: bolt glyphs replace the Ars projectile with Goety's own. */
class BoltCastingTest {
    @Test
    void fireballReplacesTheArsProjectileAndHurtsTheMob() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball"));
        Host.tick(level, 40);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }
}
