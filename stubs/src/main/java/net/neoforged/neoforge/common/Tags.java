// Stand-in for NeoForge's Tags: only what the mod uses.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** Tags shared by mods, in the "c" namespace. */
public final class Tags {
    private Tags() {}

    /** Biome tags. */
    public static final class Biomes {
        public static final TagKey<Biome> IS_MOUNTAIN = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("c", "is_mountain"));
        public static final TagKey<Biome> IS_COLD_OVERWORLD = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("c", "is_cold/overworld"));

        private Biomes() {}
    }
}
