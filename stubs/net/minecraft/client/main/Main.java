// Stand-in launcher: plays the game's part and no more. It loads the mod named in fabric.mod.json
// as Fabric Loader does, then takes the player's input as lines on standard input and prints what
// the game would show. README.md lists the input lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_746;

public class Main {
    /**
     * Unlike the game's real launcher, which parses its command-line options, this one ignores
     * args and reads input lines until the end of standard input.
     */
    public static void main(String[] args) throws Exception {
        loadMod();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) handle(line.trim());
        }
    }

    /** Creates each class of fabric.mod.json's client entrypoint and calls onInitializeClient. */
    public static void loadMod() throws IOException, ReflectiveOperationException {
        try (Reader json = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only client entrypoints written as plain class-name strings load here, each built
            // with its no-argument constructor; Fabric Loader also accepts entries given as
            // objects with a language adapter, and runs main entrypoints too, which this skips.
            for (JsonElement entry : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
    }

    /** Hands one input line to the game; a line it can't read is answered with one line. */
    public static void handle(String line) {
        class_310 client = class_310.method_1551();
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "player" -> player(client, words);
                case "key" -> client.pressKey(Integer.parseInt(words[1]));
                case "type" -> line.substring("type ".length()).chars().forEach(c -> screen(client).type((char) c));
                case "click" -> screen(client).click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                case "scroll" -> screen(client).method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        0, Double.parseDouble(words[3]));
                case "frame" -> frame(client, words.length > 1 ? Float.parseFloat(words[1]) : 1f);
                default -> throw new IllegalArgumentException("unknown input");
            }
        } catch (RuntimeException e) {
            System.out.println("cannot read \"" + line + "\": " + e);
        }
    }

    private static class_437 screen(class_310 client) {
        if (client.currentScreen == null) throw new IllegalStateException("no screen is open");
        return client.currentScreen;
    }

    /** The first player named is you; every player is in the world and the tab list. */
    private static void player(class_310 client, String[] words) {
        String name = words[1];
        double x = Double.parseDouble(words[2]);
        double y = Double.parseDouble(words[3]);
        double z = Double.parseDouble(words[4]);
        if (client.field_1687 == null) client.field_1687 = new class_638();
        class_742 player = client.field_1687.method_18456().stream()
                .filter(p -> p.method_7334().getName().equals(name)).findFirst().orElse(null);
        if (player == null) {
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
            player = client.field_1724 == null ? (client.field_1724 = new class_746(profile)) : new class_742(profile);
            client.field_1687.method_18456().add(player);
            client.field_1724.field_3944.method_2880().add(new class_640(profile));
            player.x = x;
            player.y = y;
            player.z = z;
        }
        // A move is one tick: the frames that follow draw from where it began.
        player.field_6038 = player.x;
        player.field_5971 = player.y;
        player.field_5989 = player.z;
        player.x = x;
        player.y = y;
        player.z = z;
        List<String> flags = Arrays.asList(words).subList(5, words.length);
        player.sneaking = flags.contains("sneaking");
        player.invisible = flags.contains("invisible");
    }

    private static void frame(class_310 client, float tickDelta) {
        VertexRecorder world = new VertexRecorder();
        class_332 gui = new class_332();
        client.field_1773.renderFrame(world, gui, tickDelta);
        System.out.println("frame:");
        for (VertexRecorder.Run run : world.runs) {
            class_243 camera = client.field_1773.method_19418().method_19326();
            System.out.printf("  world #%08X %d vertices at %.2f %.2f %.2f%n", run.color, run.count,
                    run.x() + camera.field_1352, run.y() + camera.field_1351, run.z() + camera.field_1350);
        }
        gui.drawn.forEach(drawn -> System.out.println("  screen " + drawn));
    }
}
