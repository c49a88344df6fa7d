// Stand-in for Minecraft's TagParser (stubs/, see README): reads the SNBT that the tags write.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class TagParser {
	private final String text;
	private int cursor;

	private TagParser(String text) {
		this.text = text;
	}

	public static CompoundTag parseCompoundFully(String text) throws CommandSyntaxException {
		TagParser parser = new TagParser(text);
		Tag tag = parser.value();
		if (!(tag instanceof CompoundTag compound) || parser.peek() != 0) {
			throw parser.error("Expected a single compound tag");
		}
		return compound;
	}

	private Tag value() throws CommandSyntaxException {
		if (accept('{')) {
			CompoundTag compound = new CompoundTag();
			if (!accept('}')) {
				do {
					String key = peek() == '"' || peek() == '\'' ? quoted() : word();
					expect(':');
					compound.put(key, value());
				} while (accept(','));
				expect('}');
			}
			return compound;
		}
		// A typed array such as [I;1,2] fails to parse here, where Minecraft reads it as an int
		// array.
		if (accept('[')) {
			ListTag list = new ListTag();
			if (!accept(']')) {
				do {
					list.add(value());
				} while (accept(','));
				expect(']');
			}
			return list;
		}
		if (peek() == '"' || peek() == '\'') {
			return new StringTag(quoted());
		}
		String word = word();
		String number = word.substring(0, word.length() - 1);
		try {
			// The suffixes l and s are not handled in this stub, so 5L becomes a string here,
			// while Minecraft makes long and short tags.
			return switch (Character.toLowerCase(word.charAt(word.length() - 1))) {
				case 'b' -> new ByteTag(Byte.parseByte(number));
				case 'f' -> FloatTag.valueOf(Float.parseFloat(number));
				case 'd' -> DoubleTag.valueOf(Double.parseDouble(number));
				default -> word.contains(".") ? DoubleTag.valueOf(Double.parseDouble(word)) : new IntTag(Integer.parseInt(word));
			};
		} catch (NumberFormatException exception) {
			return word.equals("true") || word.equals("false") ? new ByteTag((byte) (word.equals("true") ? 1 : 0)) : new StringTag(word);
		}
	}

	private String word() throws CommandSyntaxException {
		peek();
		int start = cursor;
		while (cursor < text.length() && String.valueOf(text.charAt(cursor)).matches("[A-Za-z0-9._+-]")) {
			cursor++;
		}
		if (start == cursor) {
			throw error("Expected a value");
		}
		return text.substring(start, cursor);
	}

	private String quoted() throws CommandSyntaxException {
		char quote = text.charAt(cursor++);
		StringBuilder builder = new StringBuilder();
		while (cursor < text.length() && text.charAt(cursor) != quote) {
			char next = text.charAt(cursor++);
			builder.append(next == '\\' && cursor < text.length() ? text.charAt(cursor++) : next);
		}
		expect(quote);
		return builder.toString();
	}

	// Skips whitespace and returns the next character, or 0 at the end.
	private char peek() {
		while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) {
			cursor++;
		}
		return cursor < text.length() ? text.charAt(cursor) : 0;
	}

	private boolean accept(char expected) {
		if (peek() != expected) {
			return false;
		}
		cursor++;
		return true;
	}

	private void expect(char expected) throws CommandSyntaxException {
		if (!accept(expected)) {
			throw error("Expected '" + expected + "'");
		}
	}

	private CommandSyntaxException error(String message) {
		return new CommandSyntaxException(message + " at position " + cursor + ": " + text);
	}
}
