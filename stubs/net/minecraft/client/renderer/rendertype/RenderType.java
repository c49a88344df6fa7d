// Stand-in for Minecraft's RenderType (stubs/, see README).
package net.minecraft.client.renderer.rendertype;

public final class RenderType {
}
