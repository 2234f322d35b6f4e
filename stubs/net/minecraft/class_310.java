// Stand-in for Minecraft's client (class_310): one instance holding the world, your player, the
// game renderer and the open screen; it hands key presses on and runs the tick's handlers.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    /** The GUI size: a 1920 x 1080 window at GUI scale 3. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_757 field_1773 = new class_757();
    public class_437 currentScreen;

    public static class_310 method_1551() { return INSTANCE; }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        // The old screen is not told it closes here, unlike Minecraft's.
        if (screen != null) screen.open(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** A key press goes to the open screen, else to the key bindings; then one tick runs. */
    public void pressKey(int keyCode) {
        if (currentScreen != null) currentScreen.method_25404(keyCode, 0, 0);
        else class_304.press(keyCode);
        method_1574();
    }

    /** One client tick; here it only runs the END_CLIENT_TICK handlers. */
    public void method_1574() {
        ClientTickEvents.END_CLIENT_TICK.handlers().forEach(handler -> handler.onEndTick(this));
    }
}
