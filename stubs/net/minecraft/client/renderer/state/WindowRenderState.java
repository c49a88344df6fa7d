// Stand-in for Minecraft's WindowRenderState (stubs/, see README).
package net.minecraft.client.renderer.state;

public class WindowRenderState {
	public float appropriateLineWidth = 2.5F;
}
