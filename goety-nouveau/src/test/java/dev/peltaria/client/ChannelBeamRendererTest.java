/*
 * Draws a ChannelBeamEntity through the renderer registered for its entity type and inspects the
 * vertices written to test buffers. cast spawns a beam by self-casting a channel glyph and picks
 * the first beam near the origin after one tick. draw renders it once into a fresh BufferSource,
 * whose buffers map holds one BufferBuilder per layer used. The tests cover a water jet's two
 * layers, a prisma beam's vertex count and warming colour, culling that keeps a beam whose far end
 * is in view, and beams that are unbound or lack a target or a length.
 */
package dev.peltaria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.peltaria.Host;
import dev.peltaria.entity.ChannelBeamEntity;
import dev.peltaria.entity.GoetyBeamDisplay;
import dev.peltaria.entity.GoetyEntities;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

/** The channel beam display entity, drawn by the renderer the mod registers for it. */
class ChannelBeamRendererTest {
    @SuppressWarnings("unchecked")
    private static EntityRenderer<ChannelBeamEntity> renderer() {
        return (EntityRenderer<ChannelBeamEntity>) ModLoader.RENDERERS.renderers.get(GoetyEntities.CHANNEL_BEAM.get())
            .create(new EntityRendererProvider.Context());
    }

    private static MultiBufferSource.BufferSource draw(ChannelBeamEntity beam) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Renders at yaw 0 and partial tick 1, so vertex positions line up with beam.end(1F).
        renderer().render(beam, 0F, 1F, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    private static ChannelBeamEntity cast(ServerLevel level, String glyph) {
        assertTrue(Host.cast(Host.caster(level, 100), "ars_nouveau:glyph_self", glyph));
        Host.tick(level, 1);
        // Takes the first ChannelBeamEntity in the small box at the caster's spot; the cast must
        // have spawned one there.
        return (ChannelBeamEntity) level.getEntities(null, new AABB(-1, 0, -1, 1, 3, 1), e -> e instanceof ChannelBeamEntity).get(0);
    }

    @Test
    void aWaterJetIsDrawnAsTwoLayersReachingItsTarget() {
        ServerLevel level = Host.world();
        Zombie zombie = Host.mob(level, 3);
        ChannelBeamEntity beam = cast(level, "goety_nouveau:glyph_water_jet");
        assertSame(zombie, beam.target());
        // The beam's end relative to the entity, the frame the vertices are compared in below.
        Vec3 reach = beam.end(1F).subtract(beam.position());
        MultiBufferSource.BufferSource buffers = draw(beam);
        assertEquals(2, buffers.buffers.size());
        for (BufferBuilder layer : buffers.buffers.values()) {
            // Each layer must have some vertex within 0.1 block of the target end.
            assertTrue(layer.vertices.stream().anyMatch(v -> new Vec3(v.x, v.y, v.z).distanceTo(reach) < 0.1));
        }
    }

    @Test
    void aPrismaBeamIsTwoCrossedQuadsAndACapThatWarmsAsItRuns() {
        ServerLevel level = Host.world();
        Host.mob(level, 3);
        ChannelBeamEntity beam = cast(level, "goety_nouveau:glyph_prisma_beam");
        BufferBuilder early = draw(beam).buffers.values().iterator().next();
        // Twelve vertices: two crossed quads of four each, plus a four-vertex cap.
        assertEquals(12, early.vertices.size());
        Host.tick(level, 60);
        BufferBuilder late = draw(beam).buffers.values().iterator().next();
        // Compares bits 16 to 23 of the first vertex's argb, the red channel, so after 60 ticks
        // the beam is drawn redder.
        assertTrue((late.vertices.get(0).argb >> 16 & 0xFF) > (early.vertices.get(0).argb >> 16 & 0xFF));
    }

    @Test
    void aBeamStaysDrawnWhileOnlyItsFarEndIsInView() {
        ServerLevel level = Host.world();
        Zombie zombie = Host.mob(level, 3);
        ChannelBeamEntity beam = cast(level, "goety_nouveau:glyph_prisma_beam");
        // A frustum holding only the zombie's box sees just the far end of the beam, yet
        // shouldRender still passes.
        assertTrue(renderer().shouldRender(beam, new Frustum(zombie.getBoundingBox()), 0, 0, 0));
        // A frustum far from both ends culls the beam.
        assertFalse(renderer().shouldRender(beam, new Frustum(new AABB(40, 40, 40, 41, 41, 41)), 0, 0, 0));
    }

    @Test
    void anUnboundBeamIsDiscardedAndNothingIsDrawnWithoutAPrismaTargetOrALength() {
        ServerLevel level = Host.world();
        ServerPlayer host = Host.caster(level, 100);
        ChannelBeamEntity unbound = GoetyEntities.CHANNEL_BEAM.get().create(level);
        level.addFreshEntity(unbound);
        Host.tick(level, 1);
        // Never bound, the beam removes itself within one tick.
        assertTrue(unbound.isRemoved());
        ChannelBeamEntity prisma = GoetyEntities.CHANNEL_BEAM.get().create(level);
        prisma.bind(host, GoetyBeamDisplay.PRISMA, 20, 0.4F, () -> true);
        // A block hit gives the prisma beam a point but no entity target, so nothing is drawn.
        prisma.observe(new BlockHitResult(new Vec3(0, 0, 3), Direction.UP, BlockPos.containing(0, -1, 3), false));
        assertTrue(draw(prisma).buffers.isEmpty());
        ChannelBeamEntity water = GoetyEntities.CHANNEL_BEAM.get().create(level);
        water.bind(host, GoetyBeamDisplay.WATER, 20, 0.4F, () -> true);
        // A bound water beam that has observed nothing has no length and draws nothing.
        assertTrue(draw(water).buffers.isEmpty());
    }
}
