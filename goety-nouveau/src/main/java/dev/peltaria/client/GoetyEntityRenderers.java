/*
 * Registers ChannelBeamRenderer for the channel beam entity type on the mod event bus, on the
 * client only.
 */
package dev.peltaria.client;

import dev.peltaria.entity.GoetyEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "goety_nouveau", bus = EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class GoetyEntityRenderers {
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(GoetyEntities.CHANNEL_BEAM.get(),
                ChannelBeamRenderer::new);
    }
}
