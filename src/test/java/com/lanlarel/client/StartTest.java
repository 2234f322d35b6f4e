/*
 * Checks start-up: loadMod reading the key and saved roles from the config folder, the default key
 * when the properties are missing or bad, and the mod's mixin resources. Each test first deletes
 * both config files and closes any screen, so it loads only what it writes.
 */
package com.lanlarel.client;

import static com.lanlarel.client.TestGame.CLIENT;
import static com.lanlarel.client.TestGame.CONFIG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlarel.client.mixin.ExampleMixin;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
    @BeforeEach
    void clean() throws Exception {
        TestGame.cleanConfig();
        CLIENT.method_1507(null);
    }

    @Test
    void configuredKeyOpensScreenAndSavedRolesLoadUntilAnUnknownRole() throws Exception {
        // 75 is GLFW's code for K.
        Files.writeString(CONFIG.resolve("lanlarel.properties"), "guiOpenKey=75\n");
        Files.writeString(CONFIG.resolve("lanlarel_players.txt"),
                "Alice,TEAM\nno comma here\nbob,ALLY\ncarl,FRIEND\ndave,ENEMY_PERMANENT\n");
        Main.loadMod();

        assertEquals(Map.of("alice", LanlaRel.PlayerRole.TEAM, "bob", LanlaRel.PlayerRole.ALLY),
                LanlaRel.roleManager.getAll());
        // O does nothing now, as the binding uses the configured K.
        CLIENT.pressKey(GLFW.GLFW_KEY_O);
        assertNull(CLIENT.currentScreen);
        CLIENT.pressKey(GLFW.GLFW_KEY_K);
        assertInstanceOf(LanlaRelScreen.class, CLIENT.currentScreen);
    }

    @Test
    void defaultKeyOpensScreenWithoutOrWithBadConfig() throws Exception {
        // With no properties file the default O applies.
        Main.loadMod();
        CLIENT.pressKey(GLFW.GLFW_KEY_O);
        assertInstanceOf(LanlaRelScreen.class, CLIENT.currentScreen);

        Files.writeString(CONFIG.resolve("lanlarel.properties"), "guiOpenKey=K\n");
        // K is not a number, so parsing throws, the error is logged and O stays.
        assertEquals(GLFW.GLFW_KEY_O, LanlaRelConfig.load().guiOpenKey);
    }

    @Test
    void mixinConfigOfTheModListsExampleMixin() throws Exception {
        JsonObject mod = json("/fabric.mod.json");
        // The mod's first mixin config must be this file.
        assertEquals("lanlarel.mixins.json", mod.getAsJsonArray("mixins").get(0).getAsString());
        JsonObject mixins = json("/lanlarel.mixins.json");
        // The package plus the first client entry must name ExampleMixin.
        String mixin = mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("client").get(0).getAsString();
        assertEquals(ExampleMixin.class, Class.forName(mixin));
    }

    private static JsonObject json(String resource) throws Exception {
        // A missing resource gives a null stream, and InputStreamReader then throws
        // NullPointerException.
        try (var reader = new InputStreamReader(StartTest.class.getResourceAsStream(resource))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
