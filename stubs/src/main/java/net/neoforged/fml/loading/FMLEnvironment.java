// Stand-in for NeoForge's FMLEnvironment: only what the mod uses.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The running side; a host may set it before the mod loads. */
public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
