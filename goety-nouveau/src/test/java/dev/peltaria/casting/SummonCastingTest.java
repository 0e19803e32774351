/*
 * Checks the zombie summon glyph end to end through Host. A touch cast on a mob raises one
 * Summoned servant that is owned by the caster, aimed at that mob and paid for in souls. A
 * sneaking self cast of the same glyph then pulls that servant back to the caster for a further
 * soul cost. The second test shows that a sneaking caster with no servants of its own moves nobody
 * else's, spends nothing and summons nothing.
 */
package dev.peltaria.casting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.utils.SEHelper;

import dev.peltaria.Host;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Summon glyphs raise owned Goety servants; sneaking recalls the caster's own instead. */
class SummonCastingTest {
    private static final String TOUCH = "ars_nouveau:glyph_touch";
    private static final String ZOMBIE = "goety_nouveau:glyph_zombie";

    @Test
    void zombieFocusSummonsAServantOnTheTargetAndSneakingRecallsIt() {
        ServerLevel level = Host.world();
        ServerPlayer caster = caster(level);
        Zombie zombie = Host.mob(level, 2);
        assertTrue(Host.cast(caster, TOUCH, ZOMBIE));
        Host.tick(level, 21); // the summon chant
        List<Summoned> servants = servants(level);
        // Exactly one servant must exist in the search cube, so the cast spawned no extras.
        assertEquals(1, servants.size());
        Summoned servant = servants.get(0);
        assertSame(caster, servant.getTrueOwner());
        assertSame(zombie, servant.getTarget());
        int souls = SEHelper.getSESouls(caster);
        assertTrue(souls < 100);

        // Moving the servant to (6, 0, 12) puts it well over one block from the caster, so the
        // later distance check can only pass if the recall brought it back.
        servant.setPos(6, 0, 12);
        Host.tick(level, 120); // past the focus cooldown
        // Sneaking is what turns a second cast of the same glyph into a recall instead of a new
        // summon.
        caster.setShiftKeyDown(true);
        assertTrue(Host.cast(caster, "ars_nouveau:glyph_self", ZOMBIE));
        Host.tick(level, 21);
        // Still the same single servant: the recall moved it rather than summoning a second one.
        assertEquals(List.of(servant), servants(level));
        assertTrue(servant.position().distanceTo(caster.position()) < 1);
        assertTrue(SEHelper.getSESouls(caster) < souls);
    }

    @Test
    void sneakingRecallsOnlyTheCastersOwnServantsAndFailsFreeWithoutAny() {
        ServerLevel level = Host.world();
        ServerPlayer owner = caster(level);
        Host.mob(level, 2);
        assertTrue(Host.cast(owner, TOUCH, ZOMBIE));
        Host.tick(level, 21);
        Summoned servant = servants(level).get(0);
        Vec3 before = servant.position();
        ServerPlayer other = caster(level);
        other.setPos(-4, 0, 0);
        other.setShiftKeyDown(true);
        // The result is not asserted; the checks below show the cast had no effect and cost
        // nothing.
        Host.cast(other, "ars_nouveau:glyph_self", ZOMBIE);
        Host.tick(level, 21);
        assertEquals(before, servant.position());
        assertEquals(100, SEHelper.getSESouls(other));
        assertFalse(servants(level).stream().anyMatch(s -> s.getTrueOwner() == other));
    }

    /**
     * Finds Summoned entities in a cube 128 blocks wide centred on the origin, which covers the
     * mob and the casters placed near it.
     */
    private static List<Summoned> servants(ServerLevel level) {
        return level.getEntitiesOfClass(Summoned.class, new AABB(-64, -64, -64, 64, 64, 64));
    }

    private static ServerPlayer caster(ServerLevel level) {
        ServerPlayer caster = Host.caster(level, 100);
        // Seeded worlds give every Host caster one UUID, so focus cooldowns would carry over.
        caster.setUUID(UUID.randomUUID());
        return caster;
    }
}
