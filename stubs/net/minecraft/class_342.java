// Stand-in for Minecraft's text field (class_342): keeps its text, takes typed characters and tells
// its listener of each change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> listener = text -> {};

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super("field", x, y, width, height, message);
    }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    public String method_1882() { return text; }

    public void method_1852(String text) {
        this.text = text;
        listener.accept(text);
    }

    public void click() {}

    @Override
    public void type(char c) { method_1852(text + c); }

    @Override
    public String label() { return text; }
}
