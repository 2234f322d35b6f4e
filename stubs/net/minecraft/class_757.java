// Stand-in for Minecraft's game renderer (class_757): its camera, and a frame that runs the world's
// AFTER_ENTITIES handlers, at a given fraction of the tick, and then draws the open screen.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() { return camera; }

    public record Context(class_4587 matrixStack, class_4597 consumers, class_9779 tickCounter)
            implements WorldRenderContext {}

    public void renderFrame(class_4597 consumers, class_332 gui, float tickDelta) {
        Context context = new Context(new class_4587(), consumers, new class_9779(tickDelta));
        WorldRenderEvents.AFTER_ENTITIES.handlers().forEach(handler -> handler.afterEntities(context));
        class_437 screen = class_310.method_1551().currentScreen;
        // The game passes the real pointer and delta, not zeros.
        if (screen != null) screen.method_25394(gui, 0, 0, 0f);
    }
}
