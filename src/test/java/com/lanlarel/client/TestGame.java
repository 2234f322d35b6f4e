/*
 * Shared helpers that all three test classes use on one client instance: start cleans the config
 * folder and loads the mod, reset and open bring each test to a known state, and the remaining
 * helpers find, read and click widgets by label or column and render a frame into recorders. The
 * widget helpers read the current screen, so they need one open.
 */
package com.lanlarel.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.VertexRecorder;
import org.lwjgl.glfw.GLFW;

/** Drives the mod as the stand-in launcher does. */
final class TestGame {
    static final class_310 CLIENT = class_310.method_1551();

    /**
     * Relative to the working directory, as LanlaRelConfig's path is.
     */
    static final Path CONFIG = Path.of("config");

    static void cleanConfig() throws Exception {
        // The folder is made first so tests can write files into it.
        Files.createDirectories(CONFIG);
        Files.deleteIfExists(CONFIG.resolve("lanlarel.properties"));
        Files.deleteIfExists(CONFIG.resolve("lanlarel_players.txt"));
    }

    static void start() throws Exception {
        // Cleaning first makes loadMod start from the default key and no saved roles.
        cleanConfig();
        Main.loadMod();
    }

    /** No roles saved, all beacons shown, no screen open. */
    static void reset() {
        // The keys are copied first, so removing roles doesn't change the collection being looped
        // over.
        for (String name : new ArrayList<>(LanlaRel.roleManager.getAll().keySet())) LanlaRel.roleManager.removeRole(name);
        LanlaRel.beaconMode = LanlaRel.BeaconMode.ALL_BEACON;
        CLIENT.method_1507(null);
    }

    static void open() {
        // The screen is closed first because pressKey hands keys to an open screen instead of the
        // bindings; the tick it then runs acts on the press.
        CLIENT.method_1507(null);
        CLIENT.pressKey(GLFW.GLFW_KEY_O);
    }

    static class_437 screen() { return CLIENT.currentScreen; }

    /** The labels of the buttons in one column, top to bottom. */
    static List<String> labelsAt(int x) {
        // Only buttons count, so the text field never shows in a column.
        return screen().children().stream().filter(c -> c instanceof class_4185).map(c -> (class_339) c)
                .filter(w -> w.x == x).map(class_339::label).toList();
    }

    static class_339 widget(String label) {
        // The text field matches by its typed text; the first match in child order wins, and no
        // match throws NoSuchElementException.
        return screen().children().stream().map(c -> (class_339) c)
                .filter(w -> w.label().equals(label)).findFirst().orElseThrow();
    }

    static void click(String label) {
        class_339 w = widget(label);
        // One pixel inside the top-left corner lies in the box, and the screen focuses and clicks
        // the first child there.
        screen().click(w.x + 1, w.y + 1);
    }

    static List<VertexRecorder.Run> frame(class_332 gui, float tickDelta) {
        // World vertices go to this recorder and GUI draws to gui, so callers can check both from
        // one frame.
        VertexRecorder world = new VertexRecorder();
        CLIENT.field_1773.renderFrame(world, gui, tickDelta);
        return world.runs;
    }
}
