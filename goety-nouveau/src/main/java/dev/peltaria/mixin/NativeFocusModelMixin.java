/*
 * Lets NativeFocusResources supply block model JSON for an id ahead of the usual loading; ids for
 * which it returns null fall through to normal loading unchanged.
 */
package dev.peltaria.mixin;

import dev.peltaria.compat.NativeFocusResources;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ModelBakery.class)
public abstract class NativeFocusModelMixin {
    @Inject(method = "loadBlockModel", at = @At("HEAD"), cancellable = true)
    private void peltaRia$model(ResourceLocation id, CallbackInfoReturnable<BlockModel> cir) {
        var json = NativeFocusResources.model(id);
        if (json == null) return;
        var model = BlockModel.fromString(json);
        model.name = id.toString();
        // Setting a return value on this cancellable callback cancels the rest of loadBlockModel,
        // so this parsed model is used instead of the normal file lookup.
        cir.setReturnValue(model);
    }
}
