// Stand-in for Minecraft's CompoundTag (stubs/, see README): keys keep their insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Tag put(String key, Tag tag) {
		return tags.put(key, tag);
	}

	public void putInt(String key, int value) {
		put(key, new IntTag(value));
	}

	public void putString(String key, String value) {
		put(key, new StringTag(value));
	}

	public void putBoolean(String key, boolean value) {
		put(key, new ByteTag((byte) (value ? 1 : 0)));
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		// Only a ByteTag counts in this stub; Minecraft reads any numeric tag, so an IntTag of 1
		// is true there.
		return tags.get(key) instanceof ByteTag tag ? tag.value() != 0 : fallback;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.put(key, tag.copy()));
		return copy;
	}

	@Override
	public String toString() {
		return tags.entrySet().stream()
			.map(entry -> (entry.getKey().matches("[A-Za-z0-9._+-]+") ? entry.getKey() : StringTag.quoteAndEscape(entry.getKey())) + ":" + entry.getValue())
			.collect(Collectors.joining(",", "{", "}"));
	}
}
