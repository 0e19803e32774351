/*
 * Gives every Goety SpellEntity a synced boolean flag and exposes it through ArsTriggeredEntity's
 * getter and setter. The flag's id is registered with a false default when the entity defines its
 * synched data. It is written to NBT as "PeltaRiaTriggered" only when true, and read back on load.
 * A save without the key therefore loads as false.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.entities.projectiles.SpellEntity;

import dev.peltaria.casting.ArsTriggeredEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SpellEntity.class, remap = false)
public abstract class NativeSpellEntityStateMixin implements ArsTriggeredEntity
{
    /**
     * The id is allocated once for the SpellEntity class, not per entity. It must be defined in
     * each entity's builder before get or set touch it.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> peltaRia$ARS =
            SynchedEntityData.defineId(SpellEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * TAIL keeps the native entries defined first, and this flag is added after them with a
     * default of false.
     */
    @Inject(method = "defineSynchedData", remap = true, at = @At("TAIL"))
    private void peltaRia$define(SynchedEntityData.Builder builder, CallbackInfo ci)
    {
        builder.define(peltaRia$ARS, false);
    }

    @Override
    public boolean peltaRia$arsTriggered()
    {
        // Backing the flag with synched entity data lets the server's value reach clients as well.
        return ((SpellEntity)(Object)this).getEntityData().get(peltaRia$ARS);
    }

    @Override
    public void peltaRia$arsTriggered(boolean triggered)
    {
        ((SpellEntity)(Object)this).getEntityData().set(peltaRia$ARS, triggered);
    }

    @Inject(method = "addAdditionalSaveData", remap = true, at = @At("TAIL"))
    private void peltaRia$save(CompoundTag tag, CallbackInfo ci)
    {
        // A false flag is stored by leaving the key out, which keeps saves of untriggered entities
        // unchanged.
        if (peltaRia$arsTriggered())
            tag.putBoolean("PeltaRiaTriggered", true);
    }

    @Inject(method = "readAdditionalSaveData", remap = true, at = @At("TAIL"))
    private void peltaRia$load(CompoundTag tag, CallbackInfo ci)
    {
        // getBoolean yields false for a missing key, so an absent tag clears the flag.
        peltaRia$arsTriggered(tag.getBoolean("PeltaRiaTriggered"));
    }
}
