// Stand-in for Minecraft's GUI element (class_364): its focus, and the clicks, typed characters and
// drawing that a screen hands it.
package net.minecraft;

public interface class_364 {
    void method_25365(boolean focused);

    boolean method_25370();

    boolean isMouseOver(double x, double y);

    void click();

    void type(char c);

    void render(class_332 context);
}
