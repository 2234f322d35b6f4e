/*
 * Registers the client-side pieces that colour other players by a stored role. At start-up it
 * loads the config, binds a key that opens LanlaRelScreen from the end-of-tick handler, and hooks
 * the after-entities render pass. That pass looks up each other player's role by normalized name
 * and passes it to RenderHandler.drawBeacon together with the camera position and a tick delta.
 * The delta is found through a chain of reflective lookups. The static roleManager is shared with
 * the screen, and every setRole or removeRole rewrites the role file. The static beaconMode is
 * cycled from the screen's button.
 */
package com.lanlarel.client;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class LanlaRel implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("LanlaRel");

    private static class_304 openGuiKey;
    public static LanlaRelConfig config;

    public static final PlayerRoleManager roleManager = new PlayerRoleManager();
    private static final String CONFIG_FILE = "config/lanlarel_players.txt";

    @Override
    public void onInitializeClient() {
        // The config must load first because the key binding below reads config.guiOpenKey as its
        // default key.
        config = LanlaRelConfig.load();

        openGuiKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "Open LanlaRel GUI",
                        class_3675.class_307.field_1668,
                        config.guiOpenKey,
                        "LanlaRel"
                )
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true and opens a fresh screen on each pass. If the
            // direct call throws, openScreenReflective is tried with another new instance.
            while (openGuiKey.method_1436()) {
                try {
                    client.method_1507(new LanlaRelScreen());
                } catch (Throwable t) {
                    openScreenReflective(client, new LanlaRelScreen());
                }
            }
        });

        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> {
            class_310 mc = class_310.method_1551();
            // Nothing is drawn unless both field_1687 and field_1724 are set; field_1724 is also
            // the entry skipped in the loop below.
            if (mc.field_1687 == null || mc.field_1724 == null) return;

            class_4587 matrices = ctx.matrixStack();
            class_4597 vcp = ctx.consumers();
            // The camera coordinates and the tick delta are worked out once per frame and shared
            // by every drawBeacon call in the loop.
            class_243 cam = mc.field_1773.method_19418().method_19326();
            double camX = cam.field_1352;
            double camY = cam.field_1351;
            double camZ = cam.field_1350;
            float tickDelta = obtainTickDelta(ctx);

            for (class_742 p : mc.field_1687.method_18456()) {
                if (p == mc.field_1724) continue;
                // Names are normalized before lookup so that file keys and live profile names
                // match case-insensitively. getRole normalizes again, which changes nothing
                // because trim and lowercase give the same result when applied twice.
                PlayerRole role = roleManager.getRole(normalizeName(p.method_7334().getName()));
                RenderHandler.drawBeacon(matrices, vcp, p, role, tickDelta, camX, camY, camZ);
            }
        });

        // Entries read here are added to whatever the map already holds; the map is not cleared
        // before the load.
        roleManager.loadFromFile(CONFIG_FILE);
    }

    // BeaconMode 열거형 및 제어 (클라이언트 전역)
    @Environment(EnvType.CLIENT)
    public enum BeaconMode { ALL_BEACON, NO_GRAY, NO_BEACON }

    /**
     * Global, mutable and read by the screen for its button label; cycleBeaconMode is the only
     * method here that changes it.
     */
    public static BeaconMode beaconMode = BeaconMode.ALL_BEACON;

    public static void cycleBeaconMode() {
        // Rotates through the three modes in a fixed ring: ALL_BEACON to NO_GRAY to NO_BEACON and
        // back to ALL_BEACON.
        beaconMode = switch (beaconMode) {
            case ALL_BEACON -> BeaconMode.NO_GRAY;
            case NO_GRAY -> BeaconMode.NO_BEACON;
            case NO_BEACON -> BeaconMode.ALL_BEACON;
        };
        LOGGER.info("LanlaRel: beaconMode -> {}", beaconMode);
    }

    /**
     * Tries tick-delta sources in a fixed order and returns the first call whose result is a
     * Number. The order is: tickDelta or getTickDelta on the context, then methods on the
     * context's tickCounter, then getRenderTickCounter on the client, then static methods on
     * candidate holder classes. If none of them yields a Number, it returns 0.0f.
     */
    private static float obtainTickDelta(Object ctx) {
        if (ctx != null) {
            for (String name : new String[]{"tickDelta", "getTickDelta"}) {
                try {
                    Method m = ctx.getClass().getMethod(name);
                    Object val = m.invoke(ctx);
                    // A method that exists but returns a non-Number is passed over silently, and
                    // the next name is tried.
                    if (val instanceof Number) return ((Number) val).floatValue();
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Only failures raised by invoke itself are logged, at debug level; lookup
                    // failures such as a missing method fall into the silent catch that follows.
                    LOGGER.debug("obtainTickDelta: error calling {} on ctx", name, e);
                } catch (Throwable ignored) {}
            }
            try {
                Method tickCounterMethod = ctx.getClass().getMethod("tickCounter");
                Object counter = tickCounterMethod.invoke(ctx);
                if (counter != null) {
                    for (String mname : new String[]{"getLastTickDelta", "getTickDelta", "method_60637"}) {
                        try {
                            Method m = counter.getClass().getMethod(mname);
                            Object v = m.invoke(counter);
                            if (v instanceof Number) return ((Number) v).floatValue();
                        } catch (NoSuchMethodException ignored) {
                            // The boolean overload of getTickDelta (method_60637 in the game) is
                            // tried only when the no-arg one is absent, and it is called with true.
                            if (!"getLastTickDelta".equals(mname)) {
                                try {
                                    Method m2 = counter.getClass().getMethod(mname, boolean.class);
                                    Object v2 = m2.invoke(counter, true);
                                    if (v2 instanceof Number) return ((Number) v2).floatValue();
                                } catch (NoSuchMethodException ignored2) {}
                            }
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            LOGGER.debug("obtainTickDelta: error calling {} on counter", mname, e);
                        } catch (Throwable ignored) {}
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                LOGGER.debug("obtainTickDelta: error calling tickCounter on ctx", e);
            } catch (Throwable ignored) {}
        }

        try {
            Method getRenderTickCounter = class_310.class.getMethod("getRenderTickCounter");
            Object renderCounter = getRenderTickCounter.invoke(class_310.method_1551());
            if (renderCounter != null) {
                for (String mname : new String[]{"getLastTickDelta", "getTickDelta"}) {
                    try {
                        Method m = renderCounter.getClass().getMethod(mname);
                        Object v = m.invoke(renderCounter);
                        if (v instanceof Number) return ((Number) v).floatValue();
                    } catch (NoSuchMethodException ignored) {
                        // Unlike the context branch, this fallback tries the boolean overload only
                        // for getTickDelta, again calling it with true.
                        if ("getTickDelta".equals(mname)) {
                            try {
                                Method m2 = renderCounter.getClass().getMethod("getTickDelta", boolean.class);
                                Object v2 = m2.invoke(renderCounter, true);
                                if (v2 instanceof Number) return ((Number) v2).floatValue();
                            } catch (NoSuchMethodException ignored2) {}
                        }
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        LOGGER.debug("obtainTickDelta: error calling {} on renderCounter", mname, e);
                    } catch (Throwable ignored) {}
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            LOGGER.debug("obtainTickDelta: error calling MinecraftClient.getRenderTickCounter()", e);
        } catch (Throwable ignored) {}

        String[] possibleHolderClasses = {
                "net.minecraft.util.math.AnimationTickHolder",
                "net.minecraft.client.util.math.AnimationTickHolder",
                "net.minecraft.client.util.AnimationTickHolder",
                "net.minecraft.client.render.AnimationTickHolder"
        };
        String[] possibleMethods = {"getTickDelta", "getPartialTicks", "getFrameTime", "getLastTickDelta"};

        for (String clsName : possibleHolderClasses) {
            try {
                // A class that cannot be loaded throws into the outer Throwable catch, and the
                // next candidate name is tried.
                Class<?> holder = Class.forName(clsName);
                for (String methodName : possibleMethods) {
                    try {
                        Method m = holder.getMethod(methodName);
                        // Each method is invoked with a null receiver, so only static methods can
                        // succeed here.
                        Object val = m.invoke(null);
                        if (val instanceof Number) return ((Number) val).floatValue();
                    } catch (NoSuchMethodException ignored) {}
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                LOGGER.debug("obtainTickDelta: error calling method on holder {}", clsName, e);
            } catch (Throwable ignored) {}
        }

        return 0.0f;
    }

    /**
     * Tries three routes in order: the public setScreen found by getMethod, then a declared
     * setScreen made accessible, then a direct method_1507 call. Only the last failure is logged.
     */
    private static void openScreenReflective(class_310 client, class_437 screen) {
        try {
            Method m = class_310.class.getMethod("setScreen", class_437.class);
            m.invoke(client, screen);
        } catch (Throwable e) {
            try {
                Method m = class_310.class.getDeclaredMethod("setScreen", class_437.class);
                m.setAccessible(true);
                m.invoke(client, screen);
                return;
            } catch (Throwable e2) { /* ignore */ }
            try {
                client.method_1507(screen);
            } catch (Throwable ex) {
                LOGGER.error("Could not open screen reflectively.", ex);
            }
        }
    }

    @Environment(EnvType.CLIENT)
    public enum PlayerRole {
        /**
         * Each constant's packed int already has 0xFF as its top byte, so the OR with 0xFF000000
         * in the screen leaves it unchanged.
         */
        TEAM(0xFF00FF00),
        ALLY(0xFF0000FF),
        OTHER(0xFF808080),
        ENEMY_PERMANENT(0xFFFF0000);

        private final int color;
        PlayerRole(int c) { this.color = c; }
        public int getColor() { return color; }
    }

    public static String normalizeName(String s) {
        // Gives the single key form used by every map access, so "  Steve " and "steve" are the
        // same entry. A null name yields an empty key instead of throwing.
        return (s == null) ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    @Environment(EnvType.CLIENT)
    public static class PlayerRoleManager {
        /**
         * Keys are always stored normalized. The concurrent map lets the render thread read while
         * a screen callback writes.
         */
        private final Map<String, PlayerRole> roles = new ConcurrentHashMap<>();

        public PlayerRole getRole(String name) {
            // Names with no entry get OTHER, so callers never receive null from this method.
            return roles.getOrDefault(normalizeName(name), PlayerRole.OTHER);
        }

        // 역할 설정/삭제 시에도 자동 저장
        public void setRole(String name, PlayerRole role) {
            roles.put(normalizeName(name), role);
            // Each change rewrites the whole file at once; nothing is appended.
            saveToFile(CONFIG_FILE);
        }

        public void removeRole(String name) {
            roles.remove(normalizeName(name));
            saveToFile(CONFIG_FILE);
        }

        public void loadFromFile(String path) {
            try {
                File f = new File(path);
                if (!f.exists()) return;
                for (String l : Files.readAllLines(f.toPath())) {
                    String[] p = l.split(",");
                    // Lines without exactly one comma, for example "a,b,c" or a blank line, are
                    // skipped and do not stop the load.
                    if (p.length != 2) continue;
                    // The role is trimmed and upper-cased like the name is normalized. An unknown
                    // role throws into the catch below, which stops the load but keeps the lines
                    // already read.
                    roles.put(normalizeName(p[0]), PlayerRole.valueOf(p[1].trim().toUpperCase(Locale.ROOT)));
                }
            } catch (Exception e) { LOGGER.error("Failed to load role file", e); }
        }

        public void saveToFile(String path) {
            try {
                File f = new File(path);
                File parent = f.getParentFile();
                // A failed mkdirs only logs a warning; the write below still runs and reports its
                // own failure through the catch.
                if (parent != null && !parent.exists()) {
                    if (!parent.mkdirs()) {
                        LOGGER.warn("Could not create config directory: {}", parent);
                    }
                }
                List<String> lines = new ArrayList<>();
                // Each line is written as "name,ROLE" with the enum name, which is the format
                // loadFromFile parses. Line order follows the map's iteration order and is not
                // sorted.
                for (var e : roles.entrySet()) lines.add(e.getKey() + "," + e.getValue().name());
                Files.write(f.toPath(), lines);
            } catch (Exception e) { LOGGER.error("Failed to save role file", e); }
        }

        public Map<String, PlayerRole> getAll() {
            // Returns a read-only view rather than a copy, so later setRole and removeRole calls
            // show through it.
            return Collections.unmodifiableMap(roles);
        }
    }
}
