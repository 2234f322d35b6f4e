// Part of the stand-in launcher: a vertex-consumer provider that records each vertex's
// camera-relative position and colour, summed into runs of consecutive vertices of one colour.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexRecorder implements class_4597, class_4588 {
    public final List<Run> runs = new ArrayList<>();
    private final Vector3f position = new Vector3f();

    /** Consecutive vertices of one ARGB colour: how many, and their mean camera-relative position. */
    public static final class Run {
        public final int color;
        public int count;
        private double sumX;
        private double sumY;
        private double sumZ;

        private Run(int color) { this.color = color; }

        public double x() { return sumX / count; }

        public double y() { return sumY / count; }

        public double z() { return sumZ / count; }
    }

    /**
     * Every layer shares this one recorder, whereas the game's providers hand out a separate
     * buffer for each layer.
     */
    public class_4588 getBuffer(class_1921 layer) { return this; }

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        matrix.transformPosition(x, y, z, position);
        return this;
    }

    /** The colour comes after the position in each vertex, so it closes the vertex. */
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        int color = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
        if (runs.isEmpty() || runs.get(runs.size() - 1).color != color) runs.add(new Run(color));
        Run run = runs.get(runs.size() - 1);
        run.count++;
        run.sumX += position.x;
        run.sumY += position.y;
        run.sumZ += position.z;
        return this;
    }

    private static int channel(float value) { return Math.round(value * 255); }

    public class_4588 method_22913(float u, float v) { return this; }

    public class_4588 method_22922(int overlay) { return this; }

    public class_4588 method_60803(int light) { return this; }

    public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) { return this; }
}
