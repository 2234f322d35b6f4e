// Stand-in for Minecraft's clickable widget (class_339): the box, label and focus that buttons and
// text fields share.
package net.minecraft;

public abstract class class_339 implements class_364 {
    private final String kind;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private final class_2561 message;
    private boolean focused;

    protected class_339(String kind, int x, int y, int width, int height, class_2561 message) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25365(boolean focused) { this.focused = focused; }

    public boolean method_25370() { return focused; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Unlike Minecraft, inactive or hidden widgets still count as under the mouse here.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void type(char c) {}

    /** What the widget shows: its message, or a text field's text. */
    public String label() { return message.getString(); }

    public void render(class_332 context) {
        context.drawn.add(String.format("%s \"%s\" %d,%d %dx%d%s", kind, label(), x, y, width, height,
                focused ? " focused" : ""));
    }
}
