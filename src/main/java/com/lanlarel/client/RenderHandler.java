/*
 * Draws a two-colour, eight-faced diamond above a player, with the colour picked from the player's
 * role. Drawing is skipped when the beacon mode, a null argument, either of the two player checks
 * or a distance beyond 64 blocks says so. The position comes from the previous-tick coordinates,
 * read by reflection through a per-class field cache, blended with the current ones by tickDelta.
 * It is then eased toward a per-UUID stored point that persists across frames in a shared map. A
 * darker, slightly larger copy is emitted first and the main-colour diamond after it, both into
 * one buffer.
 */
package com.lanlarel.client;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public class RenderHandler {

    /**
     * Added on top of the player's height value when translating, so the diamond floats this far
     * above it.
     */
    private static final float OFFSET_Y = 0.75f; // Position en Y
    /**
     * Multiplies the geometry in drawFilledDiamond: half-height 0.8 becomes 0.2 and equator radius
     * 0.6 becomes 0.15.
     */
    private static final float SCALE = 0.25f;    // Taille du losange

    private static final class_2960 WHITE_TEXTURE =
            class_2960.method_60655("minecraft", "textures/misc/white.png");

    /**
     * Passed as the light argument on every vertex that fillTriangle emits.
     */
    private static final int FULLBRIGHT = 0xF000F0;
    /**
     * Kept squared so the distance test needs no square root; 64 * 64 = 4096.
     */
    private static final double MAX_DRAW_DIST2 = 64.0 * 64.0;

    // Lissage Client
    private static final double SMOOTH_FACTOR = 0.35;
    /**
     * Compared squared (4.0) against the jump between the stored and interpolated positions.
     */
    private static final double SNAP_DISTANCE = 2.0;
    /**
     * Keyed by player UUID; the three-element array is updated in place each frame, so it must
     * hold x, y, z in that order.
     */
    private static final Map<UUID, double[]> SMOOTH_POS = new ConcurrentHashMap<>();
    /**
     * Class to field name to lookup result; an empty Optional records a miss so failed names are
     * not searched again.
     */
    private static final Map<Class<?>, Map<String, Optional<Field>>> FIELD_CACHE = new ConcurrentHashMap<>();

    public static void drawBeacon(class_4587 matrices,
                                  class_4597 vertexConsumers,
                                  class_742 player,
                                  LanlaRel.PlayerRole role,
                                  float tickDelta,
                                  double camX, double camY, double camZ) {

        if (LanlaRel.beaconMode == LanlaRel.BeaconMode.NO_BEACON) return;

        // --- LOGIQUE NO_GRAY ---
        if (LanlaRel.beaconMode == LanlaRel.BeaconMode.NO_GRAY) {
            // Si on a le mode "Pas de balise grise", on bloque si c'est "Other".
            // S'il est "Enemy Permanent", on VEUT le dessiner (même en NO_GRAY).
            if (role == null || role == LanlaRel.PlayerRole.OTHER) {
                return;
            }
        }

        // Runs only after the mode checks, so those checks treat a null role before any null
        // player is seen.
        if (player == null || matrices == null || vertexConsumers == null) return;
        if (player.method_5767() || player.method_5715()) return;

        try {
            double dx = player.method_23317() - camX;
            // Measures from halfway up the same height value that the translation adds in full.
            double dy = (player.method_23318() + player.method_17682() * 0.5) - camY;
            double dz = player.method_23321() - camZ;
            // Example: dx 40, dy 30, dz 40 gives 1600 + 900 + 1600 = 4100 > 4096, so nothing is
            // drawn.
            if (dx * dx + dy * dy + dz * dz > MAX_DRAW_DIST2) return;

            // --- ANIMATION LISSÉE ---
            OptionalDouble px = tryFieldNamesDouble(player, new String[]{"lastRenderX", "prevX", "xo", "lastX", "field_6038"});
            OptionalDouble py = tryFieldNamesDouble(player, new String[]{"lastRenderY", "prevY", "yo", "lastY", "field_5971"});
            OptionalDouble pz = tryFieldNamesDouble(player, new String[]{"lastRenderZ", "prevZ", "zo", "lastZ", "field_5989"});

            double prevX = px.isPresent() ? px.getAsDouble() : player.method_23317();
            double prevY = py.isPresent() ? py.getAsDouble() : player.method_23318();
            double prevZ = pz.isPresent() ? pz.getAsDouble() : player.method_23321();

            // Example: prev 10, current 11, tickDelta 0.25 gives 10.25.
            double interpX = lerp(tickDelta, prevX, player.method_23317());
            double interpY = lerp(tickDelta, prevY, player.method_23318());
            double interpZ = lerp(tickDelta, prevZ, player.method_23321());

            UUID pid = player.method_5667();
            // A first sighting seeds the stored point with the interpolated position, so easing
            // does not start from the origin.
            double[] stored = SMOOTH_POS.computeIfAbsent(pid, k -> new double[]{interpX, interpY, interpZ});

            double ddx = interpX - stored[0];
            double ddy = interpY - stored[1];
            double ddz = interpZ - stored[2];
            double dist2 = ddx*ddx + ddy*ddy + ddz*ddz;

            double snapSq = SNAP_DISTANCE * SNAP_DISTANCE;
            // Example: a 3-block jump gives 9 > 4, so the stored point copies the target; a
            // 1-block gap eases instead.
            if (dist2 > snapSq) {
                stored[0] = interpX;
                stored[1] = interpY;
                stored[2] = interpZ;
            } else {
                stored[0] += (interpX - stored[0]) * SMOOTH_FACTOR;
                stored[1] += (interpY - stored[1]) * SMOOTH_FACTOR;
                stored[2] += (interpZ - stored[2]) * SMOOTH_FACTOR;
            }

            double renderX = stored[0];
            double renderY = stored[1];
            double renderZ = stored[2];

            // This call and the matching one after the main diamond bracket the camera-relative
            // translation and the scale, so neither leaks into later rendering.
            matrices.method_22903();
            matrices.method_22904(renderX - camX,
                    renderY + player.method_17682() + OFFSET_Y - camY,
                    renderZ - camZ);
            matrices.method_22905(SCALE, SCALE, SCALE);

            // A white texture leaves the per-vertex colour as the only visible tint.
            class_4588 consumer =
                    vertexConsumers.getBuffer(class_1921.method_23580(WHITE_TEXTURE));

            int mainColor = resolveMainColor(role);
            int outlineColor = darkenColor(mainColor);

            // The inner bracket limits the 1.09 enlargement to the outline; drawn first and
            // larger, it shows as a rim around the main diamond.
            matrices.method_22903();
            matrices.method_22905(1.09f, 1.09f, 1.09f); // Taille liseré
            drawFilledDiamond(matrices, consumer, outlineColor);
            matrices.method_22909();

            drawFilledDiamond(matrices, consumer, mainColor);
            matrices.method_22909();

        } catch (Throwable t) {
            LanlaRel.LOGGER.error("Erreur dans drawBeacon", t);
        }
    }

    /**
     * Searches the runtime class's hierarchy for each name; it accepts double, float or boxed
     * Double fields, swallows any access failure, moves on to the next name, and returns empty if
     * none succeeds.
     */
    private static OptionalDouble tryFieldNamesDouble(Object obj, String[] names) {
        Class<?> cls = obj.getClass();
        for (String name : names) {
            try {
                Field f = findFieldCached(cls, name);
                if (f == null) continue;
                if (f.getType() == double.class) return OptionalDouble.of(f.getDouble(obj));
                if (f.getType() == float.class) {
                    Object v = f.get(obj);
                    if (v instanceof Float fv) return OptionalDouble.of(fv.doubleValue());
                }
                if (f.getType() == Double.class) {
                    Object val = f.get(obj);
                    if (val instanceof Double d) return OptionalDouble.of(d);
                }
            } catch (Throwable ignored) { }
        }
        return OptionalDouble.empty();
    }

    /**
     * Lookups are cached per class and name; a field whose setAccessible call fails is still
     * cached, and a later read failure is caught by tryFieldNamesDouble.
     */
    private static Field findFieldCached(Class<?> cls, String name) {
        Map<String, Optional<Field>> inner = FIELD_CACHE.computeIfAbsent(cls, c -> new ConcurrentHashMap<>());
        Optional<Field> cached = inner.get(name);
        if (cached != null) return cached.orElse(null);
        Field f = findFieldRecursive(cls, name);
        if (f != null) {
            try { f.setAccessible(true); } catch (Throwable ignored) {}
            inner.put(name, Optional.of(f));
        } else {
            inner.put(name, Optional.empty());
        }
        return f;
    }

    /**
     * Walks from the given class up through its superclasses and returns the first declared match,
     * or null once the chain ends.
     */
    private static Field findFieldRecursive(Class<?> cls, String name) {
        Class<?> c = cls;
        while (c != null) {
            try { return c.getDeclaredField(name); } catch (NoSuchFieldException e) { c = c.getSuperclass(); }
        }
        return null;
    }

    /**
     * Builds an octahedron with apex points at y ±0.8 and four equator points at radius 0.6 on the
     * x and z axes; the upper faces go apex, p(i), p(i+1).
     */
    private static void drawFilledDiamond(class_4587 matrices,
                                          class_4588 consumer,
                                          int color) {
        float h = 0.8f;
        float half = 0.6f;
        float topX = 0, topY = h, topZ = 0;
        float btmX = 0, btmY = -h, btmZ = 0;
        float p0x = half, p0y = 0, p0z = 0;
        float p1x = 0, p1y = 0, p1z = half;
        float p2x = -half, p2y = 0, p2z = 0;
        float p3x = 0, p3y = 0, p3z = -half;

        fillTriangle(matrices, consumer, topX, topY, topZ, p0x, p0y, p0z, p1x, p1y, p1z, color);
        fillTriangle(matrices, consumer, topX, topY, topZ, p1x, p1y, p1z, p2x, p2y, p2z, color);
        fillTriangle(matrices, consumer, topX, topY, topZ, p2x, p2y, p2z, p3x, p3y, p3z, color);
        fillTriangle(matrices, consumer, topX, topY, topZ, p3x, p3y, p3z, p0x, p0y, p0z, color);
        // The lower faces list the equator points in reverse order, mirroring the winding of the
        // upper faces.
        fillTriangle(matrices, consumer, btmX, btmY, btmZ, p1x, p1y, p1z, p0x, p0y, p0z, color);
        fillTriangle(matrices, consumer, btmX, btmY, btmZ, p2x, p2y, p2z, p1x, p1y, p1z, color);
        fillTriangle(matrices, consumer, btmX, btmY, btmZ, p3x, p3y, p3z, p2x, p2y, p2z, color);
        fillTriangle(matrices, consumer, btmX, btmY, btmZ, p0x, p0y, p0z, p3x, p3y, p3z, color);
    }

    private static void fillTriangle(class_4587 matrices,
                                     class_4588 consumer,
                                     float ax, float ay, float az,
                                     float bx, float by, float bz,
                                     float cx, float cy, float cz,
                                     int colorArgb) {

        class_4587.class_4665 entry = matrices.method_23760();

        float R, G, B, A;
        int argb = colorArgb;
        // A zero alpha byte is read as opaque: 0x00FF00 becomes 0xFF00FF00, so colours given
        // without alpha still show.
        if ((argb & 0xFF000000) == 0) argb |= 0xFF000000;
        R = ((argb >> 16) & 0xFF) / 255.0f;
        G = ((argb >> 8) & 0xFF) / 255.0f;
        B = (argb & 0xFF) / 255.0f;
        A = ((argb >> 24) & 0xFF) / 255.0f;
        // One fixed normal is used for the front side and its negation for the back, whatever the
        // face's real orientation.
        float nx = 0f, ny = 1f, nz = 0f;

        // Chaque face est émise dans les deux sens pour être visible des deux côtés
        // The entity layer takes quads, so each side repeats its last vertex as the fourth.
        consumer.method_22918(entry.method_23761(), ax, ay, az).method_22915(R, G, B, A).method_22913(0f, 0f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, nx, ny, nz);
        consumer.method_22918(entry.method_23761(), bx, by, bz).method_22915(R, G, B, A).method_22913(1f, 0f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, nx, ny, nz);
        consumer.method_22918(entry.method_23761(), cx, cy, cz).method_22915(R, G, B, A).method_22913(1f, 1f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, nx, ny, nz);
        consumer.method_22918(entry.method_23761(), cx, cy, cz).method_22915(R, G, B, A).method_22913(1f, 1f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, nx, ny, nz);
        // The back side emits c, b, a, the reverse of the front order.
        consumer.method_22918(entry.method_23761(), cx, cy, cz).method_22915(R, G, B, A).method_22913(0f, 0f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, -nx, -ny, -nz);
        consumer.method_22918(entry.method_23761(), bx, by, bz).method_22915(R, G, B, A).method_22913(1f, 0f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, -nx, -ny, -nz);
        consumer.method_22918(entry.method_23761(), ax, ay, az).method_22915(R, G, B, A).method_22913(1f, 1f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, -nx, -ny, -nz);
        consumer.method_22918(entry.method_23761(), ax, ay, az).method_22915(R, G, B, A).method_22913(1f, 1f).method_22922(class_4608.field_21444).method_60803(FULLBRIGHT).method_60831(entry, -nx, -ny, -nz);
    }

    /**
     * A null role or any role without its own case falls back to the OTHER colour.
     */
    private static int resolveMainColor(LanlaRel.PlayerRole role) {
        if (role == null) return LanlaRel.PlayerRole.OTHER.getColor(); // Gris
        return switch (role) {
            case TEAM -> LanlaRel.PlayerRole.TEAM.getColor();                       // Vert
            case ALLY -> LanlaRel.PlayerRole.ALLY.getColor();                       // Bleu
            case ENEMY_PERMANENT -> LanlaRel.PlayerRole.ENEMY_PERMANENT.getColor(); // Rouge
            default -> LanlaRel.PlayerRole.OTHER.getColor();                        // Gris
        };
    }

    /**
     * Each channel is scaled by 0.55 and truncated, and alpha is forced to 0xFF: for example
     * 0x55FF55 becomes 0xFF2E8C2E (85→46, 255→140).
     */
    private static int darkenColor(int color) {
        float f = 0.55f;
        int r = (int)(((color >> 16) & 0xFF) * f);
        int g = (int)(((color >> 8) & 0xFF) * f);
        int b = (int)((color & 0xFF) * f);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * t = 0 returns a and t = 1 returns b; values outside that range extrapolate.
     */
    private static double lerp(double t, double a, double b) { return a + (b - a) * t; }
}
