/*
 * Keeps each recorded call in public lists and counters that tests read directly after rendering;
 * resetDraws clears only drawCalls and the per-draw lists, while generated, deleted, binds and
 * clears keep growing and clearColor holds the last value set.
 */
package com.bridevan.wallpaper.stubs;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GL: the renderer and the device are not rebuilt here, and Robolectric
 * has no EGL. It records what the code asks of the GPU (texture names handed out and deleted,
 * binds, draw calls with the texture bound and the last glTranslatef for each, blend functions, colours (glColor4f), clears and the clear colour)
 * and answers plainly: glGenTextures hands out increasing names from 1, glGetError reports no
 * error, and glReadPixels fills the buffer from pixelColor, or from pixelPattern (ARGB values,
 * repeated, in the order GL writes pixels: rows bottom first) when that is set. Every other call
 * is accepted and ignored.
 */
public class RecordingGL10 implements GL10 {

	public final List<Integer> generated = new ArrayList<Integer>();
	public final List<Integer> deleted = new ArrayList<Integer>();
	public final List<Integer> binds = new ArrayList<Integer>();
	public final List<Integer> drawnTextures = new ArrayList<Integer>();
	public final List<int[]> blendFuncs = new ArrayList<int[]>();
	public final List<float[]> colors = new ArrayList<float[]>();
	/** For each glDrawArrays, the x and y of the last glTranslatef: where the quad was drawn. */
	public final List<float[]> drawnAt = new ArrayList<float[]>();
	private float translateX, translateY;
	public int boundTexture = 0;
	public int drawCalls = 0;
	public int clears = 0;
	public float[] clearColor = {0f, 0f, 0f, 0f};
	public int pixelColor = 0xFF000000;
	public int[] pixelPattern = null;
	private int lastTextureId = 0;

	/** Texture names handed out and not deleted since. */
	public List<Integer> liveTextures() {
		List<Integer> live = new ArrayList<Integer>(generated);
		live.removeAll(deleted);
		return live;
	}

	/** Forgets the draw calls so far, e.g. between frames. */
	public void resetDraws() {
		drawCalls = 0;
		drawnTextures.clear();
		blendFuncs.clear();
		colors.clear();
		drawnAt.clear();
	}

	public void glActiveTexture(int a0) {
	}

	public void glAlphaFunc(int a0, float a1) {
	}

	public void glAlphaFuncx(int a0, int a1) {
	}

	public void glBindTexture(int target, int texture) {
		boundTexture = texture;
		binds.add(texture);
	}

	public void glBlendFunc(int sfactor, int dfactor) {
		blendFuncs.add(new int[] {sfactor, dfactor});
	}

	public void glClear(int mask) {
		clears++;
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		clearColor = new float[] {red, green, blue, alpha};
	}

	public void glClearColorx(int a0, int a1, int a2, int a3) {
	}

	public void glClearDepthf(float a0) {
	}

	public void glClearDepthx(int a0) {
	}

	public void glClearStencil(int a0) {
	}

	public void glClientActiveTexture(int a0) {
	}

	public void glColor4f(float a0, float a1, float a2, float a3) {
		colors.add(new float[] {a0, a1, a2, a3});
	}

	public void glColor4x(int a0, int a1, int a2, int a3) {
	}

	public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {
	}

	public void glColorPointer(int a0, int a1, int a2, Buffer a3) {
	}

	public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) {
	}

	public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
	}

	public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
	}

	public void glCullFace(int a0) {
	}

	public void glDeleteTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++) {
			deleted.add(textures[offset + i]);
		}
	}

	public void glDeleteTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++) {
			deleted.add(textures.get(textures.position() + i));
		}
	}

	public void glDepthFunc(int a0) {
	}

	public void glDepthMask(boolean a0) {
	}

	public void glDepthRangef(float a0, float a1) {
	}

	public void glDepthRangex(int a0, int a1) {
	}

	public void glDisable(int a0) {
	}

	public void glDisableClientState(int a0) {
	}

	public void glDrawArrays(int mode, int first, int count) {
		drawCalls++;
		drawnTextures.add(boundTexture);
		drawnAt.add(new float[] {translateX, translateY});
	}

	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		drawCalls++;
		drawnTextures.add(boundTexture);
	}

	public void glEnable(int a0) {
	}

	public void glEnableClientState(int a0) {
	}

	public void glFinish() {
	}

	public void glFlush() {
	}

	public void glFogf(int a0, float a1) {
	}

	public void glFogfv(int a0, float[] a1, int a2) {
	}

	public void glFogfv(int a0, FloatBuffer a1) {
	}

	public void glFogx(int a0, int a1) {
	}

	public void glFogxv(int a0, int[] a1, int a2) {
	}

	public void glFogxv(int a0, IntBuffer a1) {
	}

	public void glFrontFace(int a0) {
	}

	public void glFrustumf(float a0, float a1, float a2, float a3, float a4, float a5) {
	}

	public void glFrustumx(int a0, int a1, int a2, int a3, int a4, int a5) {
	}

	public void glGenTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++) {
			textures[offset + i] = ++lastTextureId;
			generated.add(lastTextureId);
		}
	}

	public void glGenTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++) {
			textures.put(textures.position() + i, ++lastTextureId);
			generated.add(lastTextureId);
		}
	}

	public int glGetError() {
		return GL_NO_ERROR;
	}

	public void glGetIntegerv(int a0, int[] a1, int a2) {
	}

	public void glGetIntegerv(int a0, IntBuffer a1) {
	}

	public String glGetString(int name) {
		// Every name, vendor, renderer, version or extensions, gets this one fixed string, where a
		// device's GL answers each name with its own value.
		return "RecordingGL10";
	}

	public void glHint(int a0, int a1) {
	}

	public void glLightModelf(int a0, float a1) {
	}

	public void glLightModelfv(int a0, float[] a1, int a2) {
	}

	public void glLightModelfv(int a0, FloatBuffer a1) {
	}

	public void glLightModelx(int a0, int a1) {
	}

	public void glLightModelxv(int a0, int[] a1, int a2) {
	}

	public void glLightModelxv(int a0, IntBuffer a1) {
	}

	public void glLightf(int a0, int a1, float a2) {
	}

	public void glLightfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glLightfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glLightx(int a0, int a1, int a2) {
	}

	public void glLightxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glLightxv(int a0, int a1, IntBuffer a2) {
	}

	public void glLineWidth(float a0) {
	}

	public void glLineWidthx(int a0) {
	}

	public void glLoadIdentity() {
	}

	public void glLoadMatrixf(float[] a0, int a1) {
	}

	public void glLoadMatrixf(FloatBuffer a0) {
	}

	public void glLoadMatrixx(int[] a0, int a1) {
	}

	public void glLoadMatrixx(IntBuffer a0) {
	}

	public void glLogicOp(int a0) {
	}

	public void glMaterialf(int a0, int a1, float a2) {
	}

	public void glMaterialfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glMaterialfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glMaterialx(int a0, int a1, int a2) {
	}

	public void glMaterialxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glMaterialxv(int a0, int a1, IntBuffer a2) {
	}

	public void glMatrixMode(int a0) {
	}

	public void glMultMatrixf(float[] a0, int a1) {
	}

	public void glMultMatrixf(FloatBuffer a0) {
	}

	public void glMultMatrixx(int[] a0, int a1) {
	}

	public void glMultMatrixx(IntBuffer a0) {
	}

	public void glMultiTexCoord4f(int a0, float a1, float a2, float a3, float a4) {
	}

	public void glMultiTexCoord4x(int a0, int a1, int a2, int a3, int a4) {
	}

	public void glNormal3f(float a0, float a1, float a2) {
	}

	public void glNormal3x(int a0, int a1, int a2) {
	}

	public void glNormalPointer(int a0, int a1, Buffer a2) {
	}

	public void glOrthof(float a0, float a1, float a2, float a3, float a4, float a5) {
	}

	public void glOrthox(int a0, int a1, int a2, int a3, int a4, int a5) {
	}

	public void glPixelStorei(int a0, int a1) {
	}

	public void glPointSize(float a0) {
	}

	public void glPointSizex(int a0) {
	}

	public void glPolygonOffset(float a0, float a1) {
	}

	public void glPolygonOffsetx(int a0, int a1) {
	}

	public void glPopMatrix() {
	}

	public void glPushMatrix() {
	}

	/**
	 * Fills the buffer as a device does for GL_RGBA / GL_UNSIGNED_BYTE: the bytes R, G, B, A of
	 * each pixel, rows bottom first. An int buffer gets them as a little-endian device's int read
	 * sees them (0xAABBGGRR).
	 */
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		// x, y, format and type are ignored and pixels are written from index 0 whatever the
		// buffer's position, where a device reads the requested framebuffer region.
		for (int i = 0; i < width * height; i++) {
			int c = pixelPattern != null ? pixelPattern[i % pixelPattern.length] : pixelColor;
			if (pixels instanceof IntBuffer) {
				((IntBuffer) pixels).put(i, (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16));
			} else {
				ByteBuffer b = (ByteBuffer) pixels;
				b.put(i * 4, (byte) (c >> 16)).put(i * 4 + 1, (byte) (c >> 8)).put(i * 4 + 2, (byte) c)
						.put(i * 4 + 3, (byte) (c >>> 24));
			}
		}
	}

	public void glRotatef(float a0, float a1, float a2, float a3) {
	}

	public void glRotatex(int a0, int a1, int a2, int a3) {
	}

	public void glSampleCoverage(float a0, boolean a1) {
	}

	public void glSampleCoveragex(int a0, boolean a1) {
	}

	public void glScalef(float a0, float a1, float a2) {
	}

	public void glScalex(int a0, int a1, int a2) {
	}

	public void glScissor(int a0, int a1, int a2, int a3) {
	}

	public void glShadeModel(int a0) {
	}

	public void glStencilFunc(int a0, int a1, int a2) {
	}

	public void glStencilMask(int a0) {
	}

	public void glStencilOp(int a0, int a1, int a2) {
	}

	public void glTexCoordPointer(int a0, int a1, int a2, Buffer a3) {
	}

	public void glTexEnvf(int a0, int a1, float a2) {
	}

	public void glTexEnvfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glTexEnvfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glTexEnvx(int a0, int a1, int a2) {
	}

	public void glTexEnvxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glTexEnvxv(int a0, int a1, IntBuffer a2) {
	}

	/**
	 * Uploads and records nothing, unlike a device's GL, which fills the bound texture.
	 */
	public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glTexParameterf(int a0, int a1, float a2) {
	}

	public void glTexParameterx(int a0, int a1, int a2) {
	}

	public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glTranslatef(float a0, float a1, float a2) {
		// Each call replaces the stored x and y instead of multiplying the current matrix as a
		// device's GL does, and push, pop and glLoadIdentity leave them alone, so drawnAt shows
		// the last translate's arguments, not the accumulated position.
		translateX = a0;
		translateY = a1;
	}

	public void glTranslatex(int a0, int a1, int a2) {
	}

	public void glVertexPointer(int a0, int a1, int a2, Buffer a3) {
	}

	public void glViewport(int a0, int a1, int a2, int a3) {
	}
}
