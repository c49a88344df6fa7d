// Stand-in for Minecraft's ListTag (stubs/, see README).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class ListTag extends ArrayList<Tag> implements Tag {
	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		forEach(tag -> copy.add(tag.copy()));
		return copy;
	}

	@Override
	public String toString() {
		return stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
	}
}
