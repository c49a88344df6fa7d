// Stand-in for Minecraft's RenderTypes (stubs/, see README).
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
	private static final RenderType SECONDARY_BLOCK_OUTLINE = new RenderType();

	public static RenderType secondaryBlockOutline() {
		return SECONDARY_BLOCK_OUTLINE;
	}
}
