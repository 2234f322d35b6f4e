/*
 * Drives the mod's screen as a user would: it is opened with the O key, buttons are clicked by
 * label, text is typed into the focused field, and results are read from the role manager, the
 * saved players file and the button columns. Each test starts from no roles, all beacons and a
 * freshly opened screen, while the players stay as placed once for the class.
 */
package com.lanlarel.client;

import static com.lanlarel.client.TestGame.CLIENT;
import static com.lanlarel.client.TestGame.click;
import static com.lanlarel.client.TestGame.labelsAt;
import static com.lanlarel.client.TestGame.screen;
import static com.lanlarel.client.TestGame.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import com.lanlarel.client.LanlaRel.BeaconMode;
import com.lanlarel.client.LanlaRel.PlayerRole;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreenTest {
    /**
     * The x of the left panel's name buttons and of the saved-role column; labelsAt reads a column
     * by exact x.
     */
    private static final int LEFT_NAMES = 16;
    private static final int RIGHT_NAMES = 262;

    @BeforeAll
    static void start() throws Exception {
        // Players are placed once; reset before each test clears only roles, beacon mode and the
        // screen.
        List.of("player Me 0 64 0", "player Bob 3 64 4", "player alex 5 64 5", "player Carl 100 64 0").forEach(Main::handle);
        TestGame.start();
    }

    @BeforeEach
    void open() {
        TestGame.reset();
        TestGame.open();
    }

    /**
     * Characters go to whichever child has focus, so tests click the field first.
     */
    private static void type(String text) { text.chars().forEach(c -> screen().type((char) c)); }

    /**
     * The text field must be the first child, or the cast fails.
     */
    private static String field() { return ((class_342) screen().children().get(0)).method_1882(); }

    private static Set<String> savedLines() throws Exception {
        // A set, as the order of the file's lines isn't checked.
        return Set.copyOf(Files.readAllLines(TestGame.CONFIG.resolve("lanlarel_players.txt")));
    }

    @Test
    void leftPanelListsOthersFilteredByTypedTextAndNameClickFillsField() {
        // Me is left out and the rest sort without regard to case.
        assertEquals(List.of("alex", "Bob", "Carl"), labelsAt(LEFT_NAMES));
        // 20,20 falls on the text field, which then takes focus.
        screen().click(20, 20);
        type("A");
        // Filtering ignores case: A keeps alex and Carl, not Bob.
        assertEquals(List.of("alex", "Carl"), labelsAt(LEFT_NAMES));
        click("Carl");
        assertEquals("Carl", field());
        // Filling the field filters the list down to that name.
        assertEquals(List.of("Carl"), labelsAt(LEFT_NAMES));
    }

    @Test
    void addThroughAddOrEnterSavesChosenRoleUnderLowerCaseName() throws Exception {
        // widget takes the first button labelled Add; the expected map shows it chose alex.
        click("Add");
        click("Ally");
        // x 170 on Bob's row opens the role choice for Bob, as the expected ENEMY_PERMANENT shows.
        screen().click(170, widget("Bob").y + 1);
        click("Enemy");
        screen().click(170, widget("Carl").y + 1);
        // Cancel leaves Carl unsaved.
        click("Cancel");
        screen().click(20, 20);
        CLIENT.pressKey(GLFW.GLFW_KEY_ENTER);
        // Enter on an empty field offers no role buttons.
        assertThrows(NoSuchElementException.class, () -> widget("Team"));
        // The spaces are trimmed and the name lower-cased, so it is saved as dave.
        type(" Dave ");
        CLIENT.pressKey(GLFW.GLFW_KEY_ENTER);
        click("Team");

        assertEquals(Map.of("alex", PlayerRole.ALLY, "bob", PlayerRole.ENEMY_PERMANENT, "dave", PlayerRole.TEAM),
                LanlaRel.roleManager.getAll());
        assertEquals(Set.of("alex,ALLY", "bob,ENEMY_PERMANENT", "dave,TEAM"), savedLines());
        // The right column lists the saved names in lower case, sorted.
        assertEquals(List.of("alex", "bob", "dave"), labelsAt(RIGHT_NAMES));
    }

    @Test
    void modifyChangesSavedRoleAndSwatchDeleteRemovesIt() throws Exception {
        LanlaRel.roleManager.setRole("Bob", PlayerRole.TEAM);
        // Reopening builds the right column again, so it shows the role set outside the screen.
        TestGame.open();
        click("Modify");
        click("Enemy");
        assertEquals(PlayerRole.ENEMY_PERMANENT, LanlaRel.roleManager.getRole("bob"));
        class_332 gui = new class_332();
        TestGame.frame(gui, 1f);
        // The 16 by 16 swatch left of the right column, from x 246 to 262, turns red for the enemy
        // role; the drawn list serves as the failure message.
        assertTrue(gui.drawn.contains("fill 246,42 to 262,58 #FFFF0000"), gui.drawn.toString());

        click("Delete");
        assertEquals(Map.of(), LanlaRel.roleManager.getAll());
        assertEquals(Set.of(), savedLines());
        assertEquals(List.of(), labelsAt(RIGHT_NAMES));
    }

    @Test
    void beaconButtonCyclesModesAndItsLabel() {
        click("all beacon");
        assertEquals(BeaconMode.NO_GRAY, LanlaRel.beaconMode);
        click("no gray");
        assertEquals(BeaconMode.NO_BEACON, LanlaRel.beaconMode);
        click("no beacon");
        assertEquals(BeaconMode.ALL_BEACON, LanlaRel.beaconMode);
        // Each click advances the mode and relabels the button; this lookup throws if the label
        // didn't come back to all beacon.
        widget("all beacon");
    }

    @Test
    void closeButtonClosesScreen() {
        click("Close");
        assertNull(CLIENT.currentScreen);
    }

    @Test
    void wheelScrollsRightListWithinItsRows() {
        // Names from r10 to r21 all have two digits, so their text order matches their numbers.
        for (int i = 10; i < 22; i++) LanlaRel.roleManager.setRole("r" + i, PlayerRole.ALLY);
        TestGame.open();
        // Five notches down over the right list stop at r12, two rows on, so scrolling is clamped
        // to the list.
        screen().method_25401(300, 100, 0, -5);
        assertEquals("r12", labelsAt(RIGHT_NAMES).get(0));
        // One notch up moves back exactly one row.
        screen().method_25401(300, 100, 0, 1);
        assertEquals("r11", labelsAt(RIGHT_NAMES).get(0));
    }
}
