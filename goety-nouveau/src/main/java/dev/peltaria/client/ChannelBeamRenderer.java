/*
 * Draws a client beam entity in two looks, water and prisma, with geometry built in a frame whose
 * local +Y axis points from the beam's origin to its end. Culling uses the origin-end box, and the
 * texture choice follows the style. Rendering first rejects degenerate beams and moves the pose to
 * the origin relative to the interpolated entity position. It then rotates the pose and draws
 * either two water layers through NativeWaterRenderAccess or the prisma geometry. All prisma
 * vertices go through one helper that passes the current pose and normal matrices to
 * NativePrismaRenderAccess.
 */
package dev.peltaria.client;

import com.Polarice3.Goety.client.render.ModRenderType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.entity.GoetyBeamDisplay;
import dev.peltaria.mixin.client.NativePrismaRenderAccess;
import dev.peltaria.mixin.client.NativeWaterRenderAccess;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Renders native Goety beam geometry. */
public final class ChannelBeamRenderer<T extends GoetyBeamDisplay> extends EntityRenderer<T> {
    public ChannelBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean shouldRender(T beam, Frustum frustum, double x, double y, double z) {
        // The box spans both beam ends at full tick and is grown by one block per side, so a beam
        // whose entity position is off-screen still renders while any part of it is visible.
        return frustum.isVisible(new AABB(beam.origin(1.0f), beam.end(1.0f)).inflate(1.0));
    }

    @Override
    public ResourceLocation getTextureLocation(T beam) {
        return beam.style() == GoetyBeamDisplay.WATER ? NativeWaterRenderAccess.inner()
                : CarrierRegistry.id("minecraft:textures/entity/guardian_beam.png");
    }

    @Override
    public void render(T beam, float entityYaw, float partialTick, PoseStack pose,
            MultiBufferSource bufferSource, int packedLight) {
        // A prisma beam with no target is not drawn at all, whatever its origin and end are.
        if (beam.style() == GoetyBeamDisplay.PRISMA && beam.target() == null) {
            return;
        }
        Vec3 start = beam.origin(partialTick);
        Vec3 delta = beam.end(partialTick).subtract(start);
        double lengthSqr = delta.lengthSqr();
        // This skips NaN or infinite endpoints and near-zero lengths (under 1e-4 blocks), where
        // normalize would give no usable direction.
        if (!Double.isFinite(lengthSqr) || lengthSqr < 1.0E-8) {
            return;
        }
        // The pose stack arrives positioned at the interpolated entity position, so the beam start
        // must be made relative to that same lerped point to stay in place between ticks.
        Vec3 entityPosition = new Vec3(
                Mth.lerp(partialTick, beam.xo, beam.getX()),
                Mth.lerp(partialTick, beam.yo, beam.getY()),
                Mth.lerp(partialTick, beam.zo, beam.getZ()));
        Vec3 localStart = start.subtract(entityPosition);
        Vec3 direction = delta.normalize();
        pose.pushPose();
        pose.translate(localStart.x, localStart.y, localStart.z);
        // The yaw and then the pitch turn local +Y onto the beam direction. For a beam pointing
        // straight up, the pitch is acos(1) = 0, so the geometry stays vertical whatever the yaw.
        pose.mulPose(Axis.YP.rotationDegrees((float) (
                (Math.PI / 2.0 - Math.atan2(direction.z, direction.x)) * 180.0 / Math.PI)));
        pose.mulPose(Axis.XP.rotationDegrees((float) (Math.acos(Mth.clamp(
                direction.y, -1.0, 1.0)) * 180.0 / Math.PI)));
        if (beam.style() == GoetyBeamDisplay.WATER) {
            // Adding partialTick to the game time keeps the flow offset advancing smoothly between
            // ticks. The outer layer receives one fifth of the inner layer's offset.
            float time = beam.level().getGameTime() + partialTick;
            VertexConsumer inner = bufferSource.getBuffer(ModRenderType.magicBeam(
                    NativeWaterRenderAccess.inner()));
            NativeWaterRenderAccess.layer(inner, pose, 0.04f, (float) delta.length(),
                    16.0f, -time * beam.flow());
            VertexConsumer outer = bufferSource.getBuffer(ModRenderType.magicBeam(
                    NativeWaterRenderAccess.outer()));
            NativeWaterRenderAccess.layer(outer, pose, 0.05f, (float) delta.length(),
                    128.0f, -time * beam.flow() * 0.2f);
        } else {
            // The prisma length is one block longer than the distance between the endpoints.
            prisma(beam, partialTick, pose, bufferSource.getBuffer(
                    NativePrismaRenderAccess.type()), (float) delta.length() + 1.0f);
        }
        pose.popPose();
    }

    /**
     * Two crossed quads, each 0.2 from the axis and spinning with age, run along local +Y. A
     * four-vertex cap sits at the far end, with a colour that shifts with progress and a texture
     * that scrolls along the length.
     */
    private void prisma(T beam, float partialTick, PoseStack pose,
            VertexConsumer buffer, float length) {
        float age = beam.elapsed(partialTick);
        float beamV = age * 0.5f % 1.0f;
        float angle = age * 0.05f * -1.5f;
        float progress = beam.progress(partialTick);
        // Progress eases in quadratically, so at 0 the colour is (64, 32, 128), at 0.5 it is (111,
        // 79, 112), and at 1 it is (255, 223, 64).
        int red = 64 + (int) (progress * progress * 191f);
        int green = 32 + (int) (progress * progress * 191f);
        int blue = 128 - (int) (progress * progress * 64f);
        float topV = -1f + beamV;
        // The texture repeats 2.5 times per block of length, and beamV (the fractional part of age
        // × 0.5) shifts both ends together to scroll it.
        float bottomV = length * 2.5f + topV;
        float[] angles = {
                angle + 3.1415927f, angle,
                angle + 1.5707964f, angle + 4.712389f};
        float[] x = new float[4];
        float[] z = new float[4];
        for (int i = 0; i < 4; i++) {
            x[i] = Mth.cos(angles[i]) * 0.2f;
            z[i] = Mth.sin(angles[i]) * 0.2f;
        }
        // Side 0 joins points at angle + π and angle, and side 2 joins points at angle + π/2 and
        // angle + 3π/2. Each pair passes through the axis, so the two quads cross at right angles.
        for (int side : new int[]{0, 2}) {
            vertex(buffer, pose, x[side], length, z[side], red, green, blue,
                    0.4999f, bottomV);
            vertex(buffer, pose, x[side], 0f, z[side], red, green, blue,
                    0.4999f, topV);
            vertex(buffer, pose, x[side + 1], 0f, z[side + 1], red, green, blue,
                    0f, topV);
            vertex(buffer, pose, x[side + 1], length, z[side + 1], red, green, blue,
                    0f, bottomV);
        }
        // The cap's V range flips between the upper and lower halves of the texture on alternate
        // game ticks.
        float glintV = beam.level().getGameTime() % 2L == 0L ? 0.5f : 0f;
        // The cap corners sit at 45° offsets between the quad edges, at radius 0.282 (about 0.2 ×
        // √2), and all lie at the far end.
        float[] glints = {
                angle + 2.3561945f, angle + 0.7853982f,
                angle + 5.4977875f, angle + 3.926991f};
        float[] u = {0.5f, 1f, 1f, 0.5f};
        float[] v = {glintV + 0.5f, glintV + 0.5f, glintV, glintV};
        for (int i = 0; i < 4; i++) {
            vertex(buffer, pose, Mth.cos(glints[i]) * 0.282f, length,
                    Mth.sin(glints[i]) * 0.282f, red, green, blue, u[i], v[i]);
        }
    }

    private void vertex(VertexConsumer buffer, PoseStack pose,
            float x, float y, float z, int red, int green, int blue, float u, float v) {
        NativePrismaRenderAccess.vertex(buffer, pose.last().pose(), pose.last().normal(),
                x, y, z, red, green, blue, u, v);
    }
}
