/*
 * Hands the raw recipe JSON map to NativeFocusResources at the start of RecipeManager.apply, so
 * whatever it does with that map happens before any recipe is parsed.
 */
package dev.peltaria.mixin;

import com.google.gson.JsonElement;

import dev.peltaria.compat.NativeFocusResources;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public abstract class NativeFocusRecipeMixin {
    @Inject(method = "apply", at = @At("HEAD"))
    private void peltaRia$recipes(Map<ResourceLocation, JsonElement> recipes, ResourceManager resources, ProfilerFiller profiler, CallbackInfo ci) {
        // The injection is not cancellable, so apply always continues afterwards with this same
        // map object, and any entries placed in it are parsed along with pack recipes.
        NativeFocusResources.recipes(recipes);
    }
}
