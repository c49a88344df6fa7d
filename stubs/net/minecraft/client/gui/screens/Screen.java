// Stand-in for Minecraft's Screen (stubs/, see README): keeps its widgets and draws each as a text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	protected Font font;
	private final List<AbstractWidget> children = new ArrayList<>();
	private AbstractWidget focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(int width, int height) {
		this.width = width;
		this.height = height;
		this.font = Minecraft.getInstance().font;
		children.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public List<AbstractWidget> children() {
		return children;
	}

	protected void setInitialFocus(AbstractWidget widget) {
		focused = widget;
	}

	public AbstractWidget getFocused() {
		return focused;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
		children.forEach(widget -> graphics.texts.add(widget.toString()));
	}

	/**
	 * Draws nothing, where Minecraft's darkens the world behind the screen.
	 */
	public void extractTransparentBackground(GuiGraphicsExtractor graphics) {
	}

	public void onClose() {
		Minecraft.getInstance().setScreen(null);
	}

	public boolean isPauseScreen() {
		return true;
	}
}
