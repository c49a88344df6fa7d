// Stand-in for Minecraft's RegistryFriendlyByteBuf (stubs/, see README): a growing byte array, read back from the start.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
	private ByteBuffer buffer = ByteBuffer.allocate(64);
	private int readerIndex;

	private ByteBuffer room(int bytes) {
		if (buffer.remaining() < bytes) {
			buffer = ByteBuffer.allocate((buffer.capacity() + bytes) * 2).put(buffer.flip());
		}
		return buffer;
	}

	public void writeBoolean(boolean value) {
		room(1).put((byte) (value ? 1 : 0));
	}

	public boolean readBoolean() {
		return buffer.get(readerIndex++) != 0;
	}

	/**
	 * This stub always writes four bytes, not Minecraft's variable 1-to-5-byte VarInt.
	 */
	public void writeVarInt(int value) {
		room(4).putInt(value);
	}

	public int readVarInt() {
		int value = buffer.getInt(readerIndex);
		readerIndex += 4;
		return value;
	}

	/**
	 * Three ints here; Minecraft packs the position into one long.
	 */
	public void writeBlockPos(BlockPos pos) {
		writeVarInt(pos.getX());
		writeVarInt(pos.getY());
		writeVarInt(pos.getZ());
	}

	public BlockPos readBlockPos() {
		return new BlockPos(readVarInt(), readVarInt(), readVarInt());
	}

	public void writeUtf(String value, int maxLength) {
		if (value.length() > maxLength) {
			throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		room(bytes.length).put(bytes);
	}

	public String readUtf(int maxLength) {
		int length = readVarInt();
		String value = new String(buffer.array(), readerIndex, length, StandardCharsets.UTF_8);
		readerIndex += length;
		if (value.length() > maxLength) {
			throw new IllegalArgumentException("The received string is longer than the maximum allowed (" + value.length() + " > " + maxLength + ")");
		}
		return value;
	}
}
