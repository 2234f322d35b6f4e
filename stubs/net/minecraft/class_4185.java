// Stand-in for Minecraft's button (class_4185): made by its builder, runs its action when clicked.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 action;

    private class_4185(class_7840 builder) {
        super("button", builder.x, builder.y, builder.width, builder.height, builder.message);
        this.action = builder.action;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 action) {
        return new class_7840(message, action);
    }

    public void click() { action.onPress(this); }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 action;
        private int x;
        private int y;
        /**
         * Width and height stay 0 here unless method_46434 is called; Minecraft's builder starts
         * them at 150 by 20.
         */
        private int width;
        private int height;

        private class_7840(class_2561 message, class_4241 action) {
            this.message = message;
            this.action = action;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(this); }
    }
}
