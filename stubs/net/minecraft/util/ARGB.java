// Stand-in for Minecraft's ARGB (stubs/, see README).
package net.minecraft.util;

public final class ARGB {
	public static int black(int alpha) {
		return alpha << 24;
	}
}
