// Stand-in for Minecraft's client-side player (class_742): a profile, a position, and whether it is
// sneaking or invisible, and where the last tick began (the game's entity fields field_6038,
// field_5971 and field_5989). Players are 1.8 blocks high.
package net.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class class_742 {
    private final GameProfile profile;
    public double x;
    public double y;
    public double z;
    public double field_6038;
    public double field_5971;
    public double field_5989;
    public boolean sneaking;
    public boolean invisible;

    public class_742(GameProfile profile) { this.profile = profile; }

    public GameProfile method_7334() { return profile; }

    public UUID method_5667() { return profile.getId(); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    /**
     * Fixed here; in the game the height follows the pose, lower when sneaking.
     */
    public float method_17682() { return 1.8f; }

    public boolean method_5767() { return invisible; }

    public boolean method_5715() { return sneaking; }
}
