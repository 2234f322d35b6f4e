// Stand-in for Minecraft's overlay texture (class_4608). The default overlay is set at class load,
// not as a constant, so the mod's jar reads the game's own value.
package net.minecraft;

public class class_4608 {
    public static final int field_21444;

    static { field_21444 = 0; }
}
