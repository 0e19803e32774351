/*
 * Exposes the private piercing bookkeeping of PoisonQuill and IceSpear through accessors.
 * NativePiercingHistory's reset is implemented by clearing both collections in place.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.IceSpear;
import com.Polarice3.Goety.common.entities.projectiles.PoisonQuill;

import dev.peltaria.casting.NativePiercingHistory;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.List;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Lets Poison Quill and Ice Spear clear their piercing history. */
@Mixin(value = { PoisonQuill.class, IceSpear.class }, remap = false)
public abstract class NativePiercingHistoryMixin implements NativePiercingHistory {
    // The generated accessor reads the field by this name, so both target classes must declare it
    // with this type.
    @Accessor("piercingIgnoreEntityIds")
    protected abstract IntOpenHashSet peltaRia$piercingIds();

    @Accessor("piercedAndKilledEntities")
    protected abstract List<Entity> peltaRia$piercedAndKilled();

    // Clears the existing collections instead of replacing them, so any holder of the same
    // instances also sees them empty. A null field is skipped, so reset does nothing for a
    // collection that does not exist yet.
    @Override public void peltaRia$resetPiercing() {
        List<Entity> killed = peltaRia$piercedAndKilled();
        if (killed != null) killed.clear();
        IntOpenHashSet ignored = peltaRia$piercingIds();
        if (ignored != null) ignored.clear();
    }
}
