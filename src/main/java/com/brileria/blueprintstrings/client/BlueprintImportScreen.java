/*
 * Shows a centered panel where the player pastes a blueprint string, by typing or from the
 * clipboard, and sends the trimmed text in a BlueprintImportPayload over the client networking
 * channel before closing. init places an edit box and three buttons at offsets from a shared
 * origin, and extractRenderState recomputes that same origin to draw the backdrop, title,
 * instructions and the rotation value passed to the constructor. The Import button's enabled state
 * follows the edit box's responder, so it is clickable only while the text has non-whitespace
 * content, and submit repeats that check. The game keeps running while the screen is open.
 */
package com.brileria.blueprintstrings.client;

import com.brileria.blueprintstrings.BlueprintImportPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BlueprintImportScreen extends Screen {
    private static final int PANEL_WIDTH = 520;
    private static final int FIELD_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 120;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Caps the edit box at 2 * 1024 * 1024 = 2,097,152 characters so that very long pasted strings
     * fit.
     */
    private static final int MAX_INPUT_LENGTH = 2 * 1024 * 1024;

    private final int rotation;
    private EditBox input;
    private Button importButton;

    public BlueprintImportScreen(int rotation) {
        super(Component.literal("Blueprint Import"));
        this.rotation = rotation;
    }

    @Override
    protected void init() {
        super.init();

        // The panel is at most 520 wide and keeps a 16 px margin on each side in narrow windows;
        // for example, width 400 gives panelWidth 368 and x 16. The same three values are
        // recomputed in extractRenderState and must stay in step with these.
        int panelWidth = Math.min(PANEL_WIDTH, this.width - 32);
        int x = (this.width - panelWidth) / 2;
        int y = this.height / 2 - 58;

        this.input = new EditBox(this.font, x, y + 42, panelWidth, FIELD_HEIGHT, Component.literal("Blueprint string"));
        this.input.setMaxLength(MAX_INPUT_LENGTH);
        this.input.setHint(Component.literal("Paste blueprint string here"));
        // The lambda reads importButton when it runs rather than when it is created, so it acts on
        // the button built below.
        this.input.setResponder(value -> this.importButton.active = !value.trim().isEmpty());
        this.addRenderableWidget(this.input);

        this.importButton = Button.builder(Component.literal("Import"), button -> submit())
            .bounds(x, y + 76, BUTTON_WIDTH, BUTTON_HEIGHT)
            .build();
        // Starts disabled because the new field is empty and the responder has not fired yet.
        this.importButton.active = false;
        this.addRenderableWidget(this.importButton);

        this.addRenderableWidget(Button.builder(Component.literal("Paste Clipboard"), button -> this.pasteClipboard())
            .bounds(x + BUTTON_WIDTH + 8, y + 76, 140, BUTTON_HEIGHT)
            .build());

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> this.onClose())
            .bounds(x + panelWidth - BUTTON_WIDTH, y + 76, BUTTON_WIDTH, BUTTON_HEIGHT)
            .build());

        this.setInitialFocus(this.input);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        this.extractTransparentBackground(graphics);

        int panelWidth = Math.min(PANEL_WIDTH, this.width - 32);
        int x = (this.width - panelWidth) / 2;
        int y = this.height / 2 - 58;
        // The backdrop reaches 12 px beyond the panel on every side; its height runs from y - 12
        // to y + 120, which is 132, the same height the outline uses.
        graphics.fill(x - 12, y - 12, x + panelWidth + 12, y + 120, 0xCC101010);
        graphics.outline(x - 12, y - 12, panelWidth + 24, 132, 0xFF808080);
        graphics.centeredText(this.font, this.title, this.width / 2, y, 0xFFFFFFFF);
        graphics.text(this.font, Component.literal("Paste the exported blueprint string below."), x, y + 20, 0xFFCCCCCC);
        graphics.text(this.font, Component.literal("Rotation: " + this.rotation), x, y + 98, 0xFFAAAAAA);
        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
    }

    private void pasteClipboard() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.keyboardHandler != null) {
            // Replaces the whole field rather than inserting at the cursor.
            this.input.setValue(minecraft.keyboardHandler.getClipboard());
        }
    }

    private void submit() {
        // Trimming drops whitespace picked up from a paste before sending, and a blank field sends
        // nothing and leaves the screen open.
        String blueprintString = this.input.getValue().trim();
        if (blueprintString.isEmpty()) {
            return;
        }

        ClientPlayNetworking.send(new BlueprintImportPayload(blueprintString));
        this.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
