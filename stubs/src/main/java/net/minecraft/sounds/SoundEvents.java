// Stand-in for Minecraft's SoundEvents: only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds. */
public final class SoundEvents {
    public static final SoundEvent BASALT_PLACE = register("block.basalt.place");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent EVOKER_CAST_SPELL = register("entity.evoker.cast_spell");
    public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register("entity.generic.explode"));
    public static final SoundEvent GHAST_SHOOT = register("entity.ghast.shoot");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = register("entity.illusioner.mirror_move");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("entity.lightning_bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("entity.lightning_bolt.thunder");
    public static final SoundEvent PLAYER_HURT_FREEZE = register("entity.player.hurt_freeze");
    public static final SoundEvent PLAYER_SPLASH_HIGH_SPEED = register("entity.player.splash.high_speed");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom");
    public static final SoundEvent WITHER_SHOOT = register("entity.wither.shoot");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
