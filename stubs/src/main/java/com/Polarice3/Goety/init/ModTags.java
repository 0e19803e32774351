// Stand-in for Goety's ModTags: only what the mod uses.
package com.Polarice3.Goety.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Goety's tags. */
public class ModTags {
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("goety", path); }

    /** Entity type tags. */
    public static class EntityTypes {
        public static final TagKey<EntityType<?>> UNBLOWABLE_ENTITIES = TagKey.create(Registries.ENTITY_TYPE, id("unblowable_entities"));
        public static final TagKey<EntityType<?>> UNTANGLEABLE = TagKey.create(Registries.ENTITY_TYPE, id("untangleable"));
    }

    /** Item tags. */
    public static class Items {
        public static final TagKey<Item> MAGIC_SWORD_SHOOTABLE = TagKey.create(Registries.ITEM, id("magic_sword_shootable"));
    }

    /** Structure tags. */
    public static class Structures {
        public static final TagKey<Structure> CRYPT = TagKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/structure")), id("crypt"));
    }
}
