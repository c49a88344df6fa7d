// Stand-in for Minecraft's GameRenderer (stubs/, see README).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.state.GameRenderState;

public record GameRenderer(Camera mainCamera, GameRenderState gameRenderState) {
}
