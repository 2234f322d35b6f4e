// Stand-in for Minecraft's game renderer (class_757): its camera, and a frame that runs the world's
// AFTER_ENTITIES handlers and then draws the open screen.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() { return camera; }

    public void renderFrame(class_4597 consumers, class_332 gui) {
        record Context(class_4587 matrixStack, class_4597 consumers) implements WorldRenderContext {}
        Context context = new Context(new class_4587(), consumers);
        WorldRenderEvents.AFTER_ENTITIES.handlers().forEach(handler -> handler.afterEntities(context));
        class_437 screen = class_310.method_1551().currentScreen;
        if (screen != null) screen.method_25394(gui, 0, 0, 0f);
    }
}
