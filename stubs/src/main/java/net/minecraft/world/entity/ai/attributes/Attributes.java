// Stand-in for Minecraft's Attributes: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla attributes. */
public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("generic.knockback_resistance", 0);
    public static final Holder<Attribute> ARMOR = register("generic.armor", 0);

    private Attributes() {}

    /**
     * Only a default is passed; Minecraft also gives each attribute a minimum and maximum.
     */
    private static Holder<Attribute> register(String name, double defaultValue) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name), new Attribute("attribute.name." + name, defaultValue));
    }
}
