// Stand-in for Minecraft's GUI draw context (class_332): writes down each thing drawn, a line each.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Ignores the font; Minecraft centres by shifting left half the text's width.
     */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        drawn.add(String.format("text \"%s\" centred on %d,%d #%08X", text.getString(), centerX, y, color));
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text.getString(), x, y, color));
        return x + font.method_1727(text.getString());
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }
}
