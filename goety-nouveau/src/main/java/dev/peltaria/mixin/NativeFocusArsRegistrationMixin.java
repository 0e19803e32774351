/*
 * Substitutes the glyph map that ItemsRegistry.onItemRegistry reads from
 * GlyphRegistry.getGlyphItemMap with whatever NativeFocusIndex.itemsForArsRegistration returns.
 * The rest of onItemRegistry then works on that returned map.
 */
package dev.peltaria.mixin;

import com.hollingsworth.arsnouveau.common.items.Glyph;
import com.hollingsworth.arsnouveau.setup.registry.ItemsRegistry;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.peltaria.compat.NativeFocusIndex;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets NativeFocusIndex choose which glyph items Ars registers as items.
 */
@Mixin(value = ItemsRegistry.class, remap = false)
public abstract class NativeFocusArsRegistrationMixin {
    /**
     * Only the value seen at this one call site inside onItemRegistry is replaced. Other callers
     * of getGlyphItemMap are not affected by this injector.
     */
    @ModifyExpressionValue(
        method = "onItemRegistry",
        at = @At(
            value = "INVOKE",
            target = "Lcom/hollingsworth/arsnouveau/api/registry/GlyphRegistry;getGlyphItemMap()Ljava/util/Map;"
        )
    )
    private static Map<ResourceLocation, Supplier<Glyph>> peltaRia$alreadyRegistered(
        Map<ResourceLocation, Supplier<Glyph>> original
    ) {
        return NativeFocusIndex.itemsForArsRegistration(original);
    }
}
