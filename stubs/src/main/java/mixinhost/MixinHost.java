// Mixin host: boots the real Sponge Mixin and MixinExtras outside the game, as NeoForge's loader would.
package mixinhost;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Boots Mixin once per JVM with the mod's config and hands out the transforming class loader. */
public final class MixinHost {
    public static final String CONFIG = "goety_nouveau.mixins.json";
    private static TransformingLoader loader;

    private MixinHost() {
    }

    /** The loader through which every mixed class (stand-ins and the mod) must be loaded. */
    public static synchronized ClassLoader loader() {
        if (loader == null) {
            System.setProperty("mixin.service", HostService.class.getName());
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration(CONFIG);
            HostService service = (HostService) MixinService.getService();
            service.advance(MixinEnvironment.Phase.INIT);
            service.advance(MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = (IMixinTransformer) service.createTransformer();
            // MixinExtras needs the transformer to exist before it can bootstrap.
            MixinExtrasBootstrap.init();
            loader = new TransformingLoader(MixinHost.class.getClassLoader(), transformer);
            service.loader = loader;
        }
        return loader;
    }
}
