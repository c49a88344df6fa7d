// Stand-in for Minecraft's Tag (stubs/, see README): toString writes SNBT.
package net.minecraft.nbt;

public interface Tag {
	default Tag copy() {
		return this;
	}
}
