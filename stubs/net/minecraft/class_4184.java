// Stand-in for Minecraft's camera (class_4184): it sits at your player's position.
package net.minecraft;

public class class_4184 {
    public class_243 method_19326() {
        class_742 you = class_310.method_1551().field_1724;
        // The camera sits at the feet here, while Minecraft's sits at eye height.
        return new class_243(you.method_23317(), you.method_23318(), you.method_23321());
    }
}
