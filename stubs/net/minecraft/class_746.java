// Stand-in for Minecraft's own client player (class_746), with its connection to the server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public final class_634 field_3944 = new class_634();

    public class_746(GameProfile profile) { super(profile); }
}
