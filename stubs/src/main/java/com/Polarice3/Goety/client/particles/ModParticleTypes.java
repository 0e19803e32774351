// Stand-in for Goety's ModParticleTypes: only what the mod uses.
package com.Polarice3.Goety.client.particles;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Goety's particle types, registered as {@code goety:<name>} when the class loads. */
public class ModParticleTypes {
    public static final Supplier<SimpleParticleType> BIG_ELECTRIC = register("big_electric", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> ELECTRIC = register("electric", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> FLY = register("fly", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> FROST = register("frost", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> FROST_NOVA = register("frost_nova", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> LICH = register("lich", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> LICH_COLORED = register("lich_colored", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> SOUL_EXPLODE = register("soul_explode", new SimpleParticleType());
    public static final Supplier<SimpleParticleType> SPELL_SQUARE = register("spell_square", new SimpleParticleType());
    // The types of the particles that carry settings (colour, size, ...), one per option class.
    static final ParticleType<?> SHOCKWAVE = register("shockwave", new ParticleType<>()).get();
    static final ParticleType<?> REVERSE_SHOCKWAVE = register("reverse_shockwave", new ParticleType<>()).get();
    static final ParticleType<?> SOUL_SHOCKWAVE = register("soul_shockwave", new ParticleType<>()).get();
    static final ParticleType<?> TELEPORT_IN_SHOCKWAVE = register("teleport_in_shockwave", new ParticleType<>()).get();
    static final ParticleType<?> SPHERE_EXPLODE = register("sphere_explode", new ParticleType<>()).get();
    static final ParticleType<?> CIRCLE_EXPLODE = register("circle_explode", new ParticleType<>()).get();
    static final ParticleType<?> GATHER_TRAIL = register("gather_trail", new ParticleType<>()).get();
    static final ParticleType<?> ABSORB_TRAIL = register("absorb_trail", new ParticleType<>()).get();
    static final ParticleType<?> SMASH = register("smash", new ParticleType<>()).get();
    static final ParticleType<?> WIND_BLOW = register("wind_blow", new ParticleType<>()).get();

    private static <T extends ParticleType<?>> Supplier<T> register(String name, T type) {
        // Registers into the built-in registry as soon as this class loads, whereas Goety itself
        // registers its particle types through a NeoForge DeferredRegister on the mod event bus.
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.fromNamespaceAndPath("goety", name), type);
        return () -> type;
    }
}
