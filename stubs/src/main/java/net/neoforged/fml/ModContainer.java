// Stand-in for NeoForge's ModContainer: only what the mod uses.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/** A loaded mod: id, version, its mod event bus and the configs it registered (a host reads and loads them). */
public class ModContainer {
    public final List<ModConfig> configs = new ArrayList<>();
    private final String modId;
    private final IModInfo info;
    private final IEventBus eventBus = BusBuilder.builder().build();

    public ModContainer(String modId, String version) {
        this.modId = modId;
        DefaultArtifactVersion parsed = new DefaultArtifactVersion(version);
        this.info = () -> parsed;
    }

    public String getModId() { return modId; }

    public IModInfo getModInfo() { return info; }

    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) { configs.add(new ModConfig(type, spec, fileName)); }
}
