package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.projectiles.HellBolt;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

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
        // The unholy set turns the fireball into a hell bolt.
        caster.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.UNHOLY_ROBE.get()));
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_fireball"));
        assertEquals(1, level.getEntitiesOfClass(HellBolt.class, caster.getBoundingBox().inflate(8)).size());
    }

    @Test
    void soulBoltCarriesTheRestOfTheSpellToItsHit() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_soul_bolt",
            "goety_nouveau:glyph_ignite"));
        Host.tick(level, 40);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.getRemainingFireTicks() > 0);
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void lavaballResolvesTheFollowingGoetyEffectAtItsHit() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_lavaball",
            "goety_nouveau:glyph_weakening"));
        Host.tick(level, 40);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS));
        assertTrue(!caster.hasEffect(MobEffects.WEAKNESS));
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void invalidAugmentsLeaveTheBoltInertAndASwordBoltNeedsASword() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // Run the form as a run-time cast would, past the spell-book validation.
        Host.resolver(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_lavaball",
            "goety_nouveau:glyph_soul_eater").castForm(level);
        Host.tick(level, 40);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals(100, SEHelper.getSESouls(caster));
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_projectile", "goety_nouveau:glyph_sword"));
        Host.tick(level, 40);
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertEquals("goety_nouveau.cast.unavailable", caster.actionBarMessages.get(0).getString());
    }
}
