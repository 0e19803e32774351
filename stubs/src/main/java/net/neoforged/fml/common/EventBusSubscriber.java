// Stand-in for NeoForge's EventBusSubscriber: only what the mod uses.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** Marks a class whose static @SubscribeEvent methods a host registers on the named bus. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    Bus bus() default Bus.GAME;

    /** GAME is NeoForge.EVENT_BUS; MOD is the mod's own bus. */
    enum Bus { GAME, MOD }
}
