/*
 * Keeps one preview box received over the network and draws its outline in the world for a short
 * time. update replaces the box with each payload, or clears it when any size is zero or negative,
 * and sets an expiry 600 ms ahead. render runs during level rendering and drops the box once that
 * expiry passes, so the outline stays visible only while fresh payloads keep arriving. The box is
 * drawn as a black voxel-shape outline, translated from its block origin relative to the camera.
 */
package com.brileria.blueprintstrings.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brileria.blueprintstrings.BlueprintPreviewBoundsPayload;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlueprintPreviewRenderer {
    private static final long PREVIEW_TIMEOUT_MILLIS = 600L;
    private static final int OUTLINE_COLOR = ARGB.black(255);
    private static final float MIN_LINE_WIDTH = 3.0F;

    /**
     * Shared between update and render. A null value means nothing is drawn.
     */
    private static PreviewBounds activeBounds;

    private BlueprintPreviewRenderer() {
    }

    public static void update(BlueprintPreviewBoundsPayload payload) {
        // A zero or negative size on any axis clears the preview instead of storing an empty box.
        if (payload.sizeX() <= 0 || payload.sizeY() <= 0 || payload.sizeZ() <= 0) {
            activeBounds = null;
            return;
        }

        // immutable() keeps a mutable position from the payload from being held by reference.
        activeBounds = new PreviewBounds(
                payload.origin().immutable(),
                payload.sizeX(),
                payload.sizeY(),
                payload.sizeZ(),
                System.currentTimeMillis() + PREVIEW_TIMEOUT_MILLIS
        );
    }

    public static void render(LevelRenderContext context) {
        // Read once into a local variable so that the expiry check and the drawing use the same
        // instance.
        PreviewBounds bounds = activeBounds;
        if (bounds == null) {
            return;
        }

        if (bounds.isExpired()) {
            activeBounds = null;
            return;
        }

        PoseStack poseStack = context.poseStack();
        if (poseStack == null) {
            return;
        }
        Vec3 camera = context.gameRenderer().mainCamera().position();
        // Spans from 0 to the size in block units, so sizes 3, 2 and 4 cover whole blocks from the
        // origin corner to origin + (3, 2, 4).
        VoxelShape outline = Shapes.box(0.0D, 0.0D, 0.0D, bounds.sizeX(), bounds.sizeY(), bounds.sizeZ());

        poseStack.pushPose();
        // Level rendering is camera-relative, so the pose is moved by the origin minus the camera
        // position.
        poseStack.translate(
                bounds.origin().getX() - camera.x(),
                bounds.origin().getY() - camera.y(),
                bounds.origin().getZ() - camera.z()
        );
        context.submitNodeCollector().submitShapeOutline(
                poseStack,
                outline,
                RenderTypes.secondaryBlockOutline(),
                OUTLINE_COLOR,
                lineWidth(context),
                true
        );
        poseStack.popPose();
    }

    private static float lineWidth(LevelRenderContext context) {
        // Never thinner than 3.0, even when the window's suggested width is smaller.
        return Math.max(MIN_LINE_WIDTH, context.gameRenderer().gameRenderState().windowRenderState.appropriateLineWidth);
    }

    private record PreviewBounds(BlockPos origin, int sizeX, int sizeY, int sizeZ, long expiresAtMillis) {
        private boolean isExpired() {
            // Strictly greater, so the box is still drawn at the exact expiry millisecond.
            return System.currentTimeMillis() > this.expiresAtMillis;
        }
    }
}
