package dev.peltaria.entity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** NeoForge entity registration for Goety visual carriers. */
public final class GoetyEntities {
    private static final DeferredRegister<EntityType<?>> TYPES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "goety_nouveau");
    /**
     * The tiny hitbox, update interval 1 (so the position is sent every tick and the beam tracks
     * its host) and tracking range 8 chunks suit a display-only carrier. noSave and noSummon keep
     * it out of saves and commands.
     */
    public static final Supplier<EntityType<ChannelBeamEntity>> CHANNEL_BEAM =
        TYPES.register("channel_beam", () -> EntityType.Builder
            .<ChannelBeamEntity>of(ChannelBeamEntity::new, MobCategory.MISC)
            .sized(0.1f, 0.1f)
            .clientTrackingRange(8)
            .updateInterval(1)
            .noSave()
            .noSummon()
            .build("goety_nouveau:channel_beam"));

    /**
     * Installs the visual-entity register on the supplied mod-event bus.
     */
    public static void register(IEventBus bus) { TYPES.register(bus); }
    /**
     * Prevents construction of the static registration holder.
     */
    private GoetyEntities() {}
}
