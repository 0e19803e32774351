// Stand-in for NeoForge's ModList: only what the mod uses.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** The loaded mods, filled by the host. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public void add(ModContainer mod) { mods.put(mod.getModId(), mod); }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }
}
