// Stand-in for Minecraft's RecipeManager: only what the mod uses.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

/** The loaded recipes, kept as their JSON by id. */
public class RecipeManager {
    private final Map<ResourceLocation, JsonElement> recipes = new LinkedHashMap<>();

    /** Loads the recipes read from data packs, replacing earlier ones. */
    public void apply(Map<ResourceLocation, JsonElement> loaded, ResourceManager resources, ProfilerFiller profiler) {
        recipes.clear();
        recipes.putAll(loaded);
    }

}
