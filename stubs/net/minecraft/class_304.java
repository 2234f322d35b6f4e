// Stand-in for Minecraft's key binding (class_304): counts the presses of its key until they are
// taken one by one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The bindings that key presses are handed to. */
    public static final List<class_304> REGISTERED = new ArrayList<>();
    private final int keyCode;
    private int timesPressed;

    /**
     * Name, key type and category are dropped here.
     */
    public class_304(String name, class_3675.class_307 type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public static void press(int keyCode) {
        for (class_304 binding : REGISTERED) {
            if (binding.keyCode == keyCode) binding.timesPressed++;
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
