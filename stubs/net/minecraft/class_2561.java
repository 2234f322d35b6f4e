// Stand-in for Minecraft's text (class_2561): here a literal string.
package net.minecraft;

@FunctionalInterface
public interface class_2561 {
    String getString();

    static class_2561 method_43470(String text) { return () -> text; }
}
