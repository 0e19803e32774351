/*
 * Checks in-place Goety glyph effects on the caster or a touched mob: Frost Nova, Soul Heal, Iron
 * Hide, Fangs, Ignite and Bulwark. Every caster starts with 100 souls, so a pool still at 100
 * marks a cast that was refused and not charged. Fang counts are taken over a long stone strip
 * built by longFloor. The fangs helper casts in a fresh world to get the count without augments,
 * which the Extension test compares against.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.projectiles.Fangs;
import com.Polarice3.Goety.utils.MiscCapHelper;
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

/** In-place Goety effects on the host (self, or the mob touched). */
class SimpleEffectsTest {
    private static final String TOUCH = "ars_nouveau:glyph_touch";
    private static final String SELF = "ars_nouveau:glyph_self";

    @Test
    void frostNovaHurtsAndFreezesFoesAroundTheHostButSparesTheCaster() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        // Cast on self, so the nova centres on the caster, and the zombie at z 2 is inside it.
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_frost_nova"));
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(zombie.hasEffect(GoetyEffects.FREEZING));
        // The caster keeps full health and gets no freezing, so the nova spares its own caster.
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        assertFalse(caster.hasEffect(GoetyEffects.FREEZING));
        assertTrue(SEHelper.getSESouls(caster) < 100);
    }

    @Test
    void soulHealNeedsAHurtSelfOrAllyAndCostsNothingOtherwise() {
        ServerLevel level = Host.world();
        Zombie zombie = Host.mob(level, 2);
        // The zombie is hurt by 4, so only its being an enemy can stop the heal.
        zombie.hurt(zombie.damageSources().generic(), 4);
        ServerPlayer enemyHealer = caster(level);
        Host.cast(enemyHealer, TOUCH, "goety_nouveau:glyph_soul_heal");
        // Health is still max minus 4 and no souls were spent, so an enemy is not healed.
        assertEquals(zombie.getMaxHealth() - 4, zombie.getHealth());
        assertEquals(100, SEHelper.getSESouls(enemyHealer));
        ServerPlayer unhurt = caster(level);
        Host.cast(unhurt, SELF, "goety_nouveau:glyph_soul_heal");
        // A caster at full health has nothing to heal, so the cast costs nothing.
        assertEquals(100, SEHelper.getSESouls(unhurt));
        ServerPlayer hurt = caster(level);
        hurt.hurt(hurt.damageSources().generic(), 4);
        assertTrue(Host.cast(hurt, SELF, "goety_nouveau:glyph_soul_heal"));
        // Any health above max minus 4 shows some healing took place.
        assertTrue(hurt.getHealth() > hurt.getMaxHealth() - 4);
        assertTrue(SEHelper.getSESouls(hurt) < 100);
    }

    @Test
    void ironHideGoesOnTheCasterButNeverOnAnEnemy() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_iron_hide"));
        assertTrue(caster.hasEffect(GoetyEffects.IRON_HIDE));
        assertTrue(SEHelper.getSESouls(caster) < 100);
        ServerPlayer other = caster(level);
        // Touching the zombie must not give it Iron Hide, and the refused cast is not charged.
        Host.cast(other, TOUCH, "goety_nouveau:glyph_iron_hide");
        assertFalse(zombie.hasEffect(GoetyEffects.IRON_HIDE));
        assertEquals(100, SEHelper.getSESouls(other));
    }

    @Test
    void fangsGrowOneFangPerExtensionAndLifeAbsorbFeedsTheCaster() {
        // The count without augments comes from a separate world, so its fangs do not mix with the
        // ones counted below.
        int plain = fangs(TOUCH, "goety_nouveau:glyph_fangs");
        ServerLevel level = longFloor(Host.world());
        ServerPlayer caster = caster(level);
        // Hurting the caster by 6 leaves room to see Life Absorb heal it.
        caster.hurt(caster.damageSources().generic(), 6);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_fangs", "goety_nouveau:glyph_extension",
            "goety_nouveau:glyph_extension", "goety_nouveau:glyph_life_absorb"));
        // Two Extensions add two fangs to the line, counted in a box reaching z 48 along the long
        // floor.
        assertEquals(plain + 2, level.getEntitiesOfClass(Fangs.class, new AABB(-8, -2, -8, 8, 4, 48)).size());
        Host.tick(level, 3);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        // Health above max minus 6 shows that Life Absorb fed damage back to the caster.
        assertTrue(caster.getHealth() > caster.getMaxHealth() - 6);
    }

    @Test
    void fangsNeedAFloorUnderTheHost() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        zombie.setPos(0, 6, 2);
        // Raising both caster and zombie off the ground leaves no floor under the caster for the
        // fangs.
        caster.setPos(0, 5, 0);
        Host.cast(caster, TOUCH, "goety_nouveau:glyph_fangs");
        assertTrue(level.getEntitiesOfClass(Fangs.class, new AABB(-8, -2, -8, 8, 12, 24)).isEmpty());
        // No fangs appear and no souls are spent.
        assertEquals(100, SEHelper.getSESouls(caster));
    }

    @Test
    void igniteSetsTheTouchedMobAlightOrLightsTheTouchedBlock() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, "goety_nouveau:glyph_ignite"));
        assertTrue(zombie.getRemainingFireTicks() > 0);
        ServerLevel other = Host.world();
        // Stone is placed at z 3, and the touch hits it. Fire must appear in the air block at z 2,
        // in front of it.
        other.setBlock(new BlockPos(0, 1, 3), Blocks.STONE.defaultBlockState(), 3);
        Host.cast(caster(other), TOUCH, "goety_nouveau:glyph_ignite");
        assertTrue(other.getBlockState(new BlockPos(0, 1, 2)).is(Blocks.FIRE));
    }

    @Test
    void bulwarkShieldsTheCasterOnceAndNeverStacks() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        assertTrue(Host.cast(caster, SELF, "goety_nouveau:glyph_bulwark"));
        assertTrue(MiscCapHelper.getShields(caster) > 0);
        assertTrue(SEHelper.getSESouls(caster) < 100);
        ServerPlayer shielded = caster(level);
        // A caster that already has a shield must not gain another or pay for the cast.
        MiscCapHelper.setShields(shielded, 1);
        Host.cast(shielded, SELF, "goety_nouveau:glyph_bulwark");
        assertEquals(1, MiscCapHelper.getShields(shielded));
        assertEquals(100, SEHelper.getSESouls(shielded));
    }

    /** Casts at a mob on a floor long enough for any fang line, and counts the fangs. */
    private static int fangs(String... ids) {
        // A fresh world per call keeps each count apart from other casts' fangs.
        ServerLevel level = longFloor(Host.world());
        ServerPlayer caster = caster(level);
        Host.mob(level, 2);
        assertTrue(Host.cast(caster, ids));
        return level.getEntitiesOfClass(Fangs.class, new AABB(-8, -2, -8, 8, 4, 48)).size();
    }

    private static ServerLevel longFloor(ServerLevel level) {
        // Lays stone at y -1 on x -1 and 0 from z 17 to 40 inclusive, 24 rows, so fang lines can
        // run that far.
        for (int z = 17; z <= 40; z++) {
            level.setBlock(new BlockPos(-1, -1, z), Blocks.STONE.defaultBlockState(), 3);
            level.setBlock(new BlockPos(0, -1, z), Blocks.STONE.defaultBlockState(), 3);
        }
        return level;
    }

    private static ServerPlayer caster(ServerLevel level) {
        // 100 souls is the baseline that the "not charged" checks compare against.
        ServerPlayer caster = Host.caster(level, 100);
        // Seeded worlds give every Host caster one UUID, so focus cooldowns would carry over.
        caster.setUUID(UUID.randomUUID());
        return caster;
    }
}
