/*
 * Checks once, at class load, whether the goety mod is version 3.2.1 or newer; throws if that mod
 * is absent.
 */
package dev.peltaria.platform;

import net.neoforged.fml.ModList;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class NativeStatHooks {
    private NativeStatHooks() {
    }

    public static final boolean ADDITIVE_FLYING = ModList.get().getModContainerById("goety").orElseThrow()
            .getModInfo().getVersion().compareTo(new DefaultArtifactVersion("3.2.1")) >= 0;
}
