// Stand-in for Minecraft's DoubleTag (stubs/, see README).
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
	public static DoubleTag valueOf(double value) {
		return new DoubleTag(value);
	}

	@Override
	public String toString() {
		return value + "d";
	}
}
