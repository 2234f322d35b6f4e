// Stand-in for Minecraft's render tick counter (class_9779): how far the frame is between the last
// tick and the next.
package net.minecraft;

public class class_9779 {
    private final float tickDelta;

    public class_9779(float tickDelta) { this.tickDelta = tickDelta; }

    /**
     * The argument is ignored; the game's counter can differ while ticking is frozen.
     */
    public float method_60637(boolean ignoreFreeze) { return tickDelta; }
}
