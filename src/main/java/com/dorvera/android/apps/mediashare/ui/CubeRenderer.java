package com.dorvera.android.apps.mediashare.ui;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the cube on screen each frame.
 */
public class CubeRenderer implements GLSurfaceView.Renderer {
	/** The Cube mCube that will be rendered. */
	private Cube mCube = new Cube();

    /**
	 * The rotation angle of our cube
	 */
	private float rotation;

	/**
	 * Called when the surface is created or recreated.
	 */
	@Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
		// Set the background color to white ( rgba ).
		gl10.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);

		// Depth buffer setup.
		gl10.glClearDepthf(1.0f);

		// Test to check if the z-coordinate of a fragment is lower than the value in the depth buffer.
		gl10.glEnable(GL10.GL_DEPTH_TEST);

		// Set the type of depth test.
		gl10.glDepthFunc(GL10.GL_LEQUAL);

		// Nice perspective view.
		gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				GL10.GL_NICEST);
	}

	/**
	 * Here we do our drawing.
	 */
	@Override
    public void onDrawFrame(GL10 gl10) {
		// Clears the screen and depth buffer.
		gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Reset the Modelview Matrix.
		gl10.glLoadIdentity();

		// Translate 1.6 units into the screen.
		gl10.glTranslatef(0, 0, -1.6f);


		// Rotate the cube.
		gl10.glRotatef(rotation, 5.0f, 7.0f, 11.0f);

		// Draw our scene.
		mCube.draw(gl10);

		// Reset the Modelview Matrix.
		gl10.glLoadIdentity();

		// Advance the rotation.
		rotation -= 1.5f;
	}

	/**
	 * Called after onSurfaceCreated and again on every resize. It rebuilds the projection for the
	 * new aspect ratio, for example 1080 / 1920 = 0.5625.
	 */
	@Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
		// Sets the current view port to the new size.
		gl10.glViewport(0, 0, width, height);
		// Select the projection matrix
		gl10.glMatrixMode(GL10.GL_PROJECTION);
		// Reset the projection matrix
		gl10.glLoadIdentity();
		// Calculate the aspect ratio of the window
		GLU.gluPerspective(gl10, 45.0f, (float) width / (float) height,
				0.1f, 100.0f);

		// The same viewport is set again after the projection is computed.
		gl10.glViewport(0, 0, width, height);

		// Select and reset the modelview matrix
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		// Later frames load identity into the modelview matrix, because this is the mode left
		// selected.
		gl10.glLoadIdentity();
	}
}
