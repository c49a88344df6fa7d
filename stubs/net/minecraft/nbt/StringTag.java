// Stand-in for Minecraft's StringTag (stubs/, see README).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	public static String quoteAndEscape(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	@Override
	public String toString() {
		return quoteAndEscape(value);
	}
}
