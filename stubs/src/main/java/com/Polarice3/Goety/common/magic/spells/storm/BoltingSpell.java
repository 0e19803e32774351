// Stand-in for Goety's BoltingSpell: only what the mod uses.
package com.Polarice3.Goety.common.magic.spells.storm;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.events.TimedEvents;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.ModDamageSource;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Dashes the caster forward as lightning. */
public class BoltingSpell extends Spell {
    public BoltingSpell() { super(SpellType.STORM, 10, 0, 60, new SpellStat(0, 1, 16, 3.0D, 0, 1.0F)); }

    /** The dash: for ten ticks the caster shocks whatever it touches. */
    public static class BoltingDashTask extends TimedEvents.Task {
        public final UUID owner;
        public final boolean staff;
        public final float damage;

        public BoltingDashTask(UUID owner, ServerLevel level, boolean staff, float damage) {
            super(level);
            this.owner = owner;
            this.staff = staff;
            this.damage = damage;
        }

        @Override public void tickTask() {
            this.ticks++;
            if (!(level.getEntity(owner) instanceof LivingEntity caster)) return;
            for (Entity entity : level.getEntities(caster, caster.getBoundingBox().inflate(staff ? 1.25D : 1.0D))) {
                entity.hurt(ModDamageSource.directShock(caster), 4.0F + damage);
            }
        }

        @Override public boolean isFinished() { return ticks >= 10; }
    }
}
