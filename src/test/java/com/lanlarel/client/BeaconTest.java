/*
 * Checks the beacons the mod draws over nearby players by rendering one frame through TestGame and
 * comparing the colours, vertex counts and positions of the recorded runs. Before each test the
 * roles and beacon mode are reset and the four players placed again, so a test sees only its own
 * roles, mode changes and moves. Tests that move Carl give him the only TEAM role, so greenX finds
 * his diamond alone.
 */
package com.lanlarel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.lanlarel.client.LanlaRel.BeaconMode;
import com.lanlarel.client.LanlaRel.PlayerRole;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.VertexRecorder;
import org.joml.Matrix4f;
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
        // Placing all four again puts any player a test moved back where the class comment says.
        List.of("player Me 0 64 0", "player Bob 3 64 4", "player Carl 100 64 0", "player Eve 0 64 3").forEach(Main::handle);
    }

    private static List<VertexRecorder.Run> frame() { return TestGame.frame(new class_332(), 1f); }

    private static List<Integer> colors() { return frame().stream().map(run -> run.color).toList(); }

    @Test
    void teamPlayerGetsGreenDiamondOverDarkerRimAboveHeadOthersGrey() {
        // Roles are kept under lower-case names, so the key bob applies to the player Bob.
        LanlaRel.roleManager.setRole("bob", PlayerRole.TEAM);
        List<VertexRecorder.Run> runs = frame();
        // Each beacon is two runs, the darker rim before its diamond: Bob's green pair, then Eve's
        // grey pair as she has no role; Carl is out of range and you get none.
        assertEquals(List.of(0xFF008C00, 0xFF00FF00, 0xFF464646, 0xFF808080), runs.stream().map(run -> run.color).toList());
        VertexRecorder.Run green = runs.get(1);
        assertEquals(64, green.count);
        // Positions are relative to the camera at 0 64 0: Bob at 3 64 4 gives x 3, z 4 and y 0 +
        // 1.8 + 0.75 = 2.55, above the head.
        assertEquals(3, green.x(), 1e-4);
        assertEquals(1.8 + 0.75, green.y(), 1e-4);
        assertEquals(4, green.z(), 1e-4);
    }

    @Test
    void noGrayHidesGreyButKeepsRedNoBeaconHidesAll() {
        LanlaRel.roleManager.setRole("eve", PlayerRole.ENEMY_PERMANENT);
        LanlaRel.beaconMode = BeaconMode.NO_GRAY;
        // Eve's red rim and diamond stay in NO_GRAY while roleless Bob's grey pair goes.
        assertEquals(List.of(0xFF8C0000, 0xFFFF0000), colors());
        LanlaRel.beaconMode = BeaconMode.NO_BEACON;
        assertEquals(List.of(), colors());
    }

    @Test
    void sneakingOrInvisiblePlayersGetNoBeacon() {
        // Both are roleless, so without these flags two grey beacons would show, as in the first
        // test.
        Main.handle("player Bob 3 64 4 sneaking");
        Main.handle("player Eve 0 64 3 invisible");
        assertEquals(List.of(), colors());
    }

    @Test
    void smoothingClosesPartOfSmallGapAndTakesJumpsAtOnce() {
        // Carl starts 100 blocks out, past the range, so his first drawn position comes from this
        // test's moves.
        LanlaRel.roleManager.setRole("carl", PlayerRole.TEAM);
        Main.handle("player Carl -3 64 0");
        // The move from 100 to -3 is a jump, drawn at once.
        assertEquals(-3, greenX(1f), 1e-4);
        Main.handle("player Carl -2 64 0");
        // A 1-block gap closes by 0.35 of itself: -3 + 0.35 = -2.65.
        assertEquals(-3 + 0.35, greenX(1f), 1e-4);
        Main.handle("player Carl 5 64 0");
        // From -2.65 to 5 the 7.65-block gap counts as a jump again.
        assertEquals(5, greenX(1f), 1e-4);
    }

    @Test
    void frameBetweenTicksDrawsFromWhereTheTickBegan() {
        LanlaRel.roleManager.setRole("carl", PlayerRole.TEAM);
        Main.handle("player Carl 10 64 0");
        assertEquals(10, greenX(1f), 1e-4);
        Main.handle("player Carl 11 64 0");
        // Smoothing moves 10 toward 11 by 0.35, to 10.35, and tick delta 0.5 draws halfway from
        // 10: 10 + 0.35 × 0.5 = 10.175.
        assertEquals(10 + 0.35 * 0.5, greenX(0.5f), 1e-4);
    }

    @Test
    void eachQuadOfTheEntityLayerIsOneFaceSeenFromOneSide() {
        List<List<Float>> vertices = new ArrayList<>(); // x, y, z, then the normal's y
        float[] at = new float[3];
        // For each vertex the position call comes before the normal call, so at holds the position
        // until the normal completes the entry.
        TestGame.CLIENT.field_1773.renderFrame(new VertexRecorder() {
            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                at[0] = x;
                at[1] = y;
                at[2] = z;
                return this;
            }

            @Override
            public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
                vertices.add(List.of(at[0], at[1], at[2], y));
                return this;
            }
        }, new class_332(), 1f);
        // Bob and Eve each give two runs of 64 vertices: 2 × 2 × 64 = 256.
        assertEquals(2 * 2 * 8 * 8, vertices.size());
        for (int i = 0; i < vertices.size(); i += 4) {
            List<List<Float>> quad = vertices.subList(i, i + 4);
            // One normal y per quad, so each quad is a single flat face.
            assertEquals(1, quad.stream().map(vertex -> vertex.get(3)).distinct().count());
            // Three distinct corners out of four: each quad repeats one corner and so covers a
            // triangle.
            assertEquals(3, quad.stream().map(vertex -> vertex.subList(0, 3)).distinct().count());
        }
    }

    private static double greenX(float tickDelta) {
        // Takes the first pure-green run, the diamond, and throws if no green beacon is drawn.
        return TestGame.frame(new class_332(), tickDelta).stream().filter(run -> run.color == 0xFF00FF00)
                .findFirst().orElseThrow().x();
    }
}
