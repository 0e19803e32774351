/*
 * Carries the tunnel-hole mark on a HoleBlockEntity through spreading and network sync. When a
 * marked hole spawns its next hole in tick, GoetyTunnelHoles.child builds it instead of
 * TunnelSpell.createHole, so the chain stays under that helper. The mark travels in the network
 * tag under goety_nouveau:tunnel_hole. On read it is copied into the entity's persistent data, and
 * the direction is rebuilt from its stored ordinal.
 */
package dev.peltaria.mixin;

import com.Polarice3.Goety.common.blocks.entities.HoleBlockEntity;
import com.Polarice3.Goety.common.magic.spells.void_spells.TunnelSpell;

import dev.peltaria.casting.GoetyTunnelHoles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = HoleBlockEntity.class, remap = false)
public abstract class NativeTunnelHoleMixin {
    @Redirect(
            method = "tick",
            at = @At(value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/common/magic/spells/void_spells/TunnelSpell;createHole(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;IZI)Z"))
    private boolean peltaRia$child(
            Level world,
            BlockPos pos,
            Direction face,
            int count,
            boolean staff,
            int lifespan
    ) {
        // Both branches get the same arguments, so an unmarked hole behaves exactly as before.
        return GoetyTunnelHoles.marked((HoleBlockEntity) (Object) this)
                ? GoetyTunnelHoles.child(world, pos, face, count, staff, lifespan)
                : TunnelSpell.createHole(world, pos, face, count, staff, lifespan);
    }

    @Inject(method = "writeNetwork(Lnet/minecraft/nbt/CompoundTag;)Lnet/minecraft/nbt/CompoundTag;", at = @At("RETURN"))
    private void peltaRia$save(
            CompoundTag tag,
            CallbackInfoReturnable<CompoundTag> ci
    ) {
        if (GoetyTunnelHoles.marked((HoleBlockEntity) (Object) this)) {
            // The key is written into the returned tag after the native write has finished; a tag
            // without the key reads back as false.
            ci.getReturnValue().putBoolean("goety_nouveau:tunnel_hole", true);
        }
    }

    @Inject(method = "readNetwork(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"))
    private void peltaRia$load(
            CompoundTag tag,
            CallbackInfo ci
    ) {
        // Only a tag carrying the key reaches this block, so holes synced without it keep whatever
        // the native read produced.
        if (tag.getBoolean("goety_nouveau:tunnel_hole")) {
            HoleBlockEntity hole = (HoleBlockEntity) (Object) this;
            // Reading the same tag more than once sets the same flag again.
            hole.getPersistentData().putBoolean("goety_nouveau:tunnel_hole", true);
            // Direction is stored as an ordinal, and a missing key reads as 0, which is DOWN.
            int direction = tag.getInt("Direction");
            // Out-of-range values such as -1 or 6 give a null direction instead of an array index
            // exception, since Direction has six values.
            hole.direction = direction >= 0 && direction < Direction.values().length
                    ? Direction.values()[direction] : null;
        }
    }
}
