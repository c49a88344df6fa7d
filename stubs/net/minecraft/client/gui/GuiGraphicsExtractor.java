// Stand-in for Minecraft's GuiGraphicsExtractor (stubs/, see README): keeps the texts drawn in a frame; nothing is rasterised.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
	public final List<String> texts = new ArrayList<>();

	/**
	 * The size is fixed at 427 by 240, where Minecraft's follows the window and the GUI scale.
	 */
	public int guiWidth() {
		return Minecraft.GUI_WIDTH;
	}

	public int guiHeight() {
		return Minecraft.GUI_HEIGHT;
	}

	public void fill(int minX, int minY, int maxX, int maxY, int color) {
	}

	public void outline(int x, int y, int width, int height, int color) {
	}

	public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		texts.add(text.getString());
	}

	public void text(Font font, Component text, int x, int y, int color) {
		texts.add(text.getString());
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		texts.add(text.getString());
	}
}
