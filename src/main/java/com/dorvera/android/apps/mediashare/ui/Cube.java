/*
 * Copies fixed corner positions, corner colours and triangle indices into direct buffers once per
 * instance. draw then hands them to GL10 as client-side arrays for one indexed triangle draw. Each
 * buffer is rewound after filling and never moved again, so every draw reads it from the start.
 */
package com.dorvera.android.apps.mediashare.ui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A cube with a colour at each corner, drawn by CubeRenderer.
 */
class Cube {

    /**
     * Three floats per corner, as glVertexPointer is told. COLORS holds four floats per corner in
     * the same corner order, and INDICES holds three corner numbers per triangle.
     */
    private static final float[] VERTICES = {
            -0.5f, -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, -0.5f, -0.5f, 0.5f, -0.5f,
            -0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f};

    private static final float[] COLORS = {
            0f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f, 1f, 0f, 1f, 0f, 1f,
            0f, 0f, 1f, 1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f, 1f, 0f, 1f, 1f, 1f};

    private static final byte[] INDICES = {
            0, 4, 5, 0, 5, 1, 1, 5, 6, 1, 6, 2, 2, 6, 7, 2, 7, 3,
            3, 7, 4, 3, 4, 0, 4, 7, 6, 4, 6, 5, 3, 0, 1, 3, 1, 2};

    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer colorBuffer = floatBuffer(COLORS);
    private final ByteBuffer indexBuffer = ByteBuffer.allocateDirect(INDICES.length);

    Cube() {
        indexBuffer.put(INDICES).position(0);
    }

    /**
     * Four bytes per float, in native byte order because GL reads the raw memory. position(0)
     * rewinds after put; without it GL would start reading past the data.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * The client states are enabled only around this one draw and disabled after it, so later
     * drawing does not read these arrays.
     */
    void draw(GL10 gl) {
        gl.glFrontFace(GL10.GL_CW);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDrawElements(GL10.GL_TRIANGLES, INDICES.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }
}
