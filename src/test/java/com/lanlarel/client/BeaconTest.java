package com.lanlarel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.lanlarel.client.LanlaRel.BeaconMode;
import com.lanlarel.client.LanlaRel.PlayerRole;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.VertexRecorder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** You stand at 0 64 0; Bob and Eve are near, Carl is over 64 blocks away. */
class BeaconTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start();
    }

    @BeforeEach
    void place() {
        TestGame.reset();
        List.of("player Me 0 64 0", "player Bob 3 64 4", "player Carl 100 64 0", "player Eve 0 64 3").forEach(Main::handle);
    }

    private static List<VertexRecorder.Run> frame() { return TestGame.frame(new class_332()); }

    private static List<Integer> colors() { return frame().stream().map(run -> run.color).toList(); }

    @Test
    void teamPlayerGetsGreenDiamondOverDarkerRimAboveHeadOthersGrey() {
        LanlaRel.roleManager.setRole("bob", PlayerRole.TEAM);
        List<VertexRecorder.Run> runs = frame();
        assertEquals(List.of(0xFF008C00, 0xFF00FF00, 0xFF464646, 0xFF808080), runs.stream().map(run -> run.color).toList());
        VertexRecorder.Run green = runs.get(1);
        assertEquals(48, green.count);
        assertEquals(3, green.x(), 1e-4);
        assertEquals(1.8 + 0.75, green.y(), 1e-4);
        assertEquals(4, green.z(), 1e-4);
    }

    @Test
    void noGrayHidesGreyButKeepsRedNoBeaconHidesAll() {
        LanlaRel.roleManager.setRole("eve", PlayerRole.ENEMY_PERMANENT);
        LanlaRel.beaconMode = BeaconMode.NO_GRAY;
        assertEquals(List.of(0xFF8C0000, 0xFFFF0000), colors());
        LanlaRel.beaconMode = BeaconMode.NO_BEACON;
        assertEquals(List.of(), colors());
    }

    @Test
    void sneakingOrInvisiblePlayersGetNoBeacon() {
        Main.handle("player Bob 3 64 4 sneaking");
        Main.handle("player Eve 0 64 3 invisible");
        assertEquals(List.of(), colors());
    }

    @Test
    void smoothingClosesPartOfSmallGapAndTakesJumpsAtOnce() {
        LanlaRel.roleManager.setRole("carl", PlayerRole.TEAM);
        Main.handle("player Carl -3 64 0");
        assertEquals(-3, greenX(), 1e-4);
        Main.handle("player Carl -2 64 0");
        assertEquals(-3 + 0.35, greenX(), 1e-4);
        Main.handle("player Carl 5 64 0");
        assertEquals(5, greenX(), 1e-4);
    }

    private static double greenX() {
        return frame().stream().filter(run -> run.color == 0xFF00FF00).findFirst().orElseThrow().x();
    }
}
