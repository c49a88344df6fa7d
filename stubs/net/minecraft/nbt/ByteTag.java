// Stand-in for Minecraft's ByteTag (stubs/, see README).
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
	@Override
	public String toString() {
		return value + "b";
	}
}
