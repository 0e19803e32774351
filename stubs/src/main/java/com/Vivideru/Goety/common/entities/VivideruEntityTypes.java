// Stand-in for the Goety add-on's VivideruEntityTypes: only what the mod uses.
package com.Vivideru.Goety.common.entities;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** The add-on's entity types, registered when the class loads. */
public class VivideruEntityTypes {
    public static final Supplier<EntityType<Summoned>> BREEZE_SERVANT = register("breeze_servant");

    private static Supplier<EntityType<Summoned>> register(String name) {
        EntityType<Summoned> type = EntityType.Builder.<Summoned>of(Summoned::new, MobCategory.MISC).sized(0.6F, 1.77F)
                .build("goety:" + name);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("goety", name), type);
        return () -> type;
    }
}
