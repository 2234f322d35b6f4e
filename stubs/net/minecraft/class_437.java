// Stand-in for Minecraft's screen (class_437): keeps its children in order, hands a click to the
// first child under the mouse and typed characters to the focused one, and draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 client;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {}

    /** Opening: the screen gets the client, its size and a text renderer, then builds itself. */
    public void open(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() { children.clear(); }

    public List<class_364> children() { return children; }

    public void method_25395(class_364 child) {
        if (focused != null) focused.method_25365(false);
        focused = child;
        if (child != null) child.method_25365(true);
    }

    public void click(double x, double y) {
        for (class_364 child : children) {
            if (child.isMouseOver(x, y)) {
                method_25395(child);
                child.click();
                return;
            }
        }
    }

    public void type(char c) {
        if (focused != null) focused.type(c);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) child.render(context);
    }

    /**
     * Always false here, whereas Minecraft's screen closes on Escape.
     */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public void method_25419() { client.method_1507(null); }
}
