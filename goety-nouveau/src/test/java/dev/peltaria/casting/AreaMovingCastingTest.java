/*
 * Casts glyphs that spawn Goety's moving area entities, such as tentacles, tidal surges, cyclones
 * and trident storms, and scans the whole level for them. The tests check that these entities are
 * owned by the caster, hurt the zombie three blocks ahead but never the caster, and go away when
 * the caster dies. Other tests show how a matching staff or an unholy robe changes what is
 * spawned, and that a trident storm whose target lies where chunks are treated as unloaded spawns
 * nothing and costs no souls.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;
import com.Polarice3.Goety.common.entities.projectiles.AbstractCyclone;
import com.Polarice3.Goety.common.entities.projectiles.Cyclone;
import com.Polarice3.Goety.common.entities.projectiles.FireTornado;
import com.Polarice3.Goety.common.entities.projectiles.TidalSurge;
import com.Polarice3.Goety.common.entities.util.TridentStorm;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Glyphs that put Goety's own area entities into the world. */
class AreaMovingCastingTest {
    private static final String SELF = "ars_nouveau:glyph_self";
    private static final String PROJECTILE = "ars_nouveau:glyph_projectile";

    /**
     * Scans every entity in the level instead of a box, so any spawned entity of the given type is
     * found wherever it is.
     */
    static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        return StreamSupport.stream(level.getAllEntities().spliterator(), false).filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void waterWhipRaisesATentacleTheHostOwnsThatLashesTheMobButNotTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // With amplify the spawned tentacle is expected to carry Goety's BUFF effect.
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_water_whip", "ars_nouveau:glyph_amplify"));
        List<GulfTentacle> tentacles = all(level, GulfTentacle.class);
        assertEquals(1, tentacles.size());
        assertSame(caster, tentacles.get(0).getTrueOwner());
        assertTrue(tentacles.get(0).hasEffect(GoetyEffects.BUFF));
        assertTrue(SEHelper.getSESouls(caster) < 100);
        // Twenty ticks give the tentacle time to lash the zombie.
        Host.tick(level, 20);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(caster.getMaxHealth(), caster.getHealth());
    }

    @Test
    void aTentacleVanishesOnceItsCasterIsGone() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_water_whip"));
        // The caster dies right after the cast; within 20 ticks the tentacle must be gone without
        // having hurt the zombie.
        caster.kill();
        Host.tick(level, 20);
        assertTrue(all(level, GulfTentacle.class).isEmpty());
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
    }

    @Test
    void tidalRollsAWaveFromTheCasterThatDrenchesTheMobAndSparesTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // With the self form exactly one wave starts, owned by the caster.
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_tidal"));
        assertEquals(1, all(level, TidalSurge.class).size());
        assertSame(caster, all(level, TidalSurge.class).get(0).getOwner());
        Host.tick(level, 20);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(caster.getMaxHealth(), caster.getHealth());
    }

    @Test
    void cycloneCastAtAnEnemySpinsUpOnItAndHurtsIt() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // The projectile form flies along +Z from the origin toward the zombie at z = 3.
        assertTrue(Host.cast(caster, PROJECTILE, "goety_nouveau:glyph_cyclone"));
        Host.tick(level, 15);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertEquals(caster.getMaxHealth(), caster.getHealth());
    }

    @Test
    void theCastersGearShapesTheMovingAreas() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // A staff of the spell's school fans the wave into three, ten degrees apart.
        caster.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("goety:abyss_staff"))));
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_tidal"));
        // Sorting the yaws lets the test check the two gaps between neighbouring waves.
        List<Float> yaws = all(level, TidalSurge.class).stream().map(Entity::getYRot).sorted().toList();
        assertEquals(3, yaws.size());
        // A tolerance of 1e-3 covers float rounding in the yaw arithmetic.
        assertEquals(10F, yaws.get(1) - yaws.get(0), 1e-3);
        assertEquals(10F, yaws.get(2) - yaws.get(1), 1e-3);
        // This second caster shares the level, so the earlier surges still exist; only cyclones
        // are counted next.
        ServerPlayer unholy = Host.caster(level, 100);
        // Wearing the unholy robe, the caster is expected to spawn a fire tornado instead of a
        // plain cyclone.
        unholy.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.UNHOLY_ROBE.get()));
        assertTrue(Host.cast(unholy, SELF, "goety_nouveau:glyph_cyclone"));
        List<AbstractCyclone> cyclones = all(level, AbstractCyclone.class);
        assertEquals(1, cyclones.size());
        // The spawned cyclone must be a FireTornado and must not be a Cyclone.
        assertTrue(cyclones.get(0) instanceof FireTornado && !(cyclones.get(0) instanceof Cyclone));
    }

    @Test
    void tridentStormRisesAtTheCastTargetAndOutlastsTheCast() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        Zombie zombie = Host.mob(level, 3);
        // The storm is expected at the zombie's exact position once the projectile hits.
        assertTrue(Host.cast(caster, PROJECTILE, "goety_nouveau:glyph_trident_storm"));
        Host.tick(level, 40);
        List<TridentStorm> storms = all(level, TridentStorm.class);
        assertEquals(1, storms.size());
        assertEquals(zombie.position(), storms.get(0).position());
        assertSame(caster, storms.get(0).getOwner());
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        // Killing the caster is expected to remove the storm within a single tick.
        caster.kill();
        Host.tick(level, 1);
        assertTrue(all(level, TridentStorm.class).isEmpty());
    }

    @Test
    void tridentStormNeedsTheChunksAroundItsTargetLoaded() {
        ServerLevel level = Host.world();
        ServerPlayer caster = Host.caster(level, 100);
        // The world ends 8 blocks out, so the chunks 9 blocks around the caster count as unloaded.
        level.getWorldBorder().setSize(16);
        // The cast still returns true, but after 40 ticks no storm exists and the 100 souls are
        // untouched, so nothing was charged.
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_trident_storm"));
        Host.tick(level, 40);
        assertTrue(all(level, TridentStorm.class).isEmpty());
        assertEquals(100, SEHelper.getSESouls(caster));
    }
}
