/*
 * Static helpers that share only the enabled and inputBlocked switches and a scratch vector reused
 * by calculateScissors. Logging joins its arguments and sends them to the libGDX application log
 * or to standard out. The geometry helpers treat vertex arrays as quads of four five-float
 * vertices (x, y, colour, u, v), so the offsets passed to them must point at a quad's first float.
 */
package com.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.function.ToIntFunction;

/**
 * Shared helpers: debug log, platform checks, text and time formatting, node edge and alignment
 * maths, vertex colour/clip helpers and weighted picks.
 */
public class Logger {

    /** Log switch; log and info print nothing while false. */
    public static boolean enabled = true;
    /** While true the debug key handler ignores keys. */
    public static boolean inputBlocked = false;

    private static final String TAG = "Army";
    /**
     * Reused by calculateScissors for both corner projections, so every call overwrites it.
     */
    private static final Vector3 tmp = new Vector3();

    public static void log(Object... args) {
        if (!enabled) {
            return;
        }
        String text = join(args);
        // When no application is running, prints to standard out with the tag prefixed.
        if (Gdx.app != null) {
            Gdx.app.log(TAG, text);
        } else {
            System.out.println(TAG + ": " + text);
        }
    }

    public static void info(Object... args) {
        log(args);
    }

    private static String join(Object[] args) {
        // A null varargs array, as from log((Object[]) null), prints the word null.
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        append(sb, args);
        return sb.toString();
    }

    /** An Object[] among the arguments (callers pass `new Object[]{...}`) is spelled out. */
    private static void append(StringBuilder sb, Object[] args) {
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // Nested arrays recurse into the same builder, so deeper nesting is flattened too.
            if (arg instanceof Object[]) {
                append(sb, (Object[]) arg);
            } else {
                sb.append(arg);
            }
        }
    }

    /** A debug build is one whose application logs at debug level. */
    public static boolean isDebugBuild() {
        return Gdx.app != null && Gdx.app.getLogLevel() >= Application.LOG_DEBUG;
    }

    public static boolean isIOS() {
        return Gdx.app != null && Gdx.app.getType() == Application.ApplicationType.iOS;
    }

    public static boolean isAndroid() {
        return Gdx.app != null && Gdx.app.getType() == Application.ApplicationType.Android;
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour up; negative counts as 0. */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // E.g. 3725 gives h=1, m=2, s=5, so "1:02:05"; 125 gives "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return h + ":" + two(m) + ":" + two(s);
        }
        return two(m) + ":" + two(s);
    }

    private static String two(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /**
     * The common-language text for key in the current language; the key itself when there is
     * none.
     */
    public static String getText(String key) {
        UiManager ui = UiManager.instance;
        // Each missing link (key, manager, common metadata, entry for the key, translation for the
        // current language) falls back to the key, so a non-null key never yields null.
        if (key == null || ui == null || ui.commonMeta == null) {
            return key;
        }
        ObjectMap<String, String> texts = ui.commonMeta.get(key);
        if (texts == null) {
            return key;
        }
        String text = texts.get(ui.getLanguage());
        return text != null ? text : key;
    }

    // ── node edges and alignment (y grows downward, as in the UI packages) ──

    public static float getLeft(SceneNode node) {
        return node.getX();
    }

    public static float getTop(SceneNode node) {
        return node.getY();
    }

    public static float getRight(SceneNode node) {
        return node.getX() + node.getWidth();
    }

    public static float getBottom(SceneNode node) {
        return node.getY() + node.getHeight();
    }

    /** Right edge the node would have at x. */
    public static float getRightAt(SceneNode node, float x) {
        // E.g. width 40 at x 10 gives 50; the node itself is not moved.
        return x + node.getWidth();
    }

    /** Bottom edge the node would have at y. */
    public static float getBottomAt(SceneNode node, float y) {
        return y + node.getHeight();
    }

    /** x that centres the node on centerX. */
    public static float alignCenterX(SceneNode node, float centerX) {
        // E.g. width 40 centred on 100 gives x 80.
        return centerX - node.getWidth() * 0.5f;
    }

    /** y that centres the node on centerY. */
    public static float alignCenterY(SceneNode node, float centerY) {
        return centerY - node.getHeight() * 0.5f;
    }

    /** x that puts the node's right edge on right. */
    public static float alignRight(SceneNode node, float right) {
        return right - node.getWidth();
    }

    /** y that puts the node's bottom edge on bottom. */
    public static float alignBottom(SceneNode node, float bottom) {
        return bottom - node.getHeight();
    }

    public static void setPosition(SceneNode node, float x, float y) {
        node.setPosition(x, y);
    }

    // ── colours and vertices (5 floats a vertex: x, y, colour, u, v; 4 vertices a quad) ──

    /** Packs r, g, b (0-255) as 0xRRGGBB, the form SceneNode.setColor takes. */
    public static int toColor(short[] cv) {
        // Values must stay within 0-255 because nothing masks them, e.g. {255, 128, 0} gives
        // 0xFF8000.
        return (cv[0] << 16) | (cv[1] << 8) | cv[2];
    }

    /** Writes color into the four vertices of the quad at offset. */
    public static void setColor(float[] vertices, int offset, Color color) {
        // Packs once and writes the same float into the colour slot of each vertex: offset+2, +7,
        // +12 and +17.
        float packed = color.toFloatBits();
        vertices[offset + 2] = packed;
        vertices[offset + 7] = packed;
        vertices[offset + 12] = packed;
        vertices[offset + 17] = packed;
    }

    /** Moves the four vertices of the quad at start by offset. */
    public static void applyOffset(float[] vertices, int start, Vector2 offset) {
        if (offset == null) {
            return;
        }
        // Steps five floats a vertex and shifts only x and y, leaving colour, u and v alone.
        for (int i = 0; i < 4; i++) {
            vertices[start + i * 5] += offset.x;
            vertices[start + i * 5 + 1] += offset.y;
        }
    }

    /**
     * Clips the axis-aligned quad at i to rect, moving its corners inside and its texture
     * coordinates with them.
     */
    public static void clipQuad(float[] v, int i, Rectangle rect) {
        if (rect == null) {
            return;
        }
        // Bounding box of the four corners; the quad must be axis-aligned, since each corner is
        // later snapped to either the min or the max on each axis.
        float minX = Math.min(Math.min(v[i], v[i + 5]), Math.min(v[i + 10], v[i + 15]));
        float maxX = Math.max(Math.max(v[i], v[i + 5]), Math.max(v[i + 10], v[i + 15]));
        float minY = Math.min(Math.min(v[i + 1], v[i + 6]), Math.min(v[i + 11], v[i + 16]));
        float maxY = Math.max(Math.max(v[i + 1], v[i + 6]), Math.max(v[i + 11], v[i + 16]));
        float w = maxX - minX;
        float h = maxY - minY;
        // A degenerate quad is left alone, which also avoids dividing by zero below.
        if (w <= 0 || h <= 0) {
            return;
        }
        float cMinX = Math.max(minX, rect.x);
        float cMaxX = Math.min(maxX, rect.x + rect.width);
        float cMinY = Math.max(minY, rect.y);
        float cMaxY = Math.min(maxY, rect.y + rect.height);
        // A quad with no overlap on an axis collapses to zero size there rather than ending with
        // min above max.
        if (cMaxX < cMinX) {
            cMaxX = cMinX;
        }
        if (cMaxY < cMinY) {
            cMaxY = cMinY;
        }
        // texture coordinates at the quad's min/max corners
        float u0 = 0, u1 = 0, v0 = 0, v1 = 0;
        for (int k = 0; k < 4; k++) {
            int p = i + k * 5;
            // Matches corners by exact float equality with the min and max, so u0, u1, v0 and v1
            // come from whichever corner lies on each edge.
            if (v[p] == minX) u0 = v[p + 3];
            if (v[p] == maxX) u1 = v[p + 3];
            if (v[p + 1] == minY) v0 = v[p + 4];
            if (v[p + 1] == maxY) v1 = v[p + 4];
        }
        for (int k = 0; k < 4; k++) {
            int p = i + k * 5;
            float x = v[p] == minX ? cMinX : cMaxX;
            float y = v[p + 1] == minY ? cMinY : cMaxY;
            // u and v are interpolated linearly, e.g. a quad from x 0 to 100 with u 0 to 1,
            // clipped at x 20, gets u 0.2 at its new left edge.
            v[p + 3] = u0 + (u1 - u0) * (x - minX) / w;
            v[p + 4] = v0 + (v1 - v0) * (y - minY) / h;
            v[p] = x;
            v[p + 1] = y;
        }
    }

    /**
     * Screen-pixel scissor of the rectangle (x, y, w, h) seen through projection, written into
     * scissor.
     */
    public static void drawRegion(float x, float y, float w, float h, Matrix4 projection, Rectangle scissor) {
        calculateScissors(x, y, w, h, projection, scissor);
    }

    public static void calculateScissors(float x, float y, float w, float h, Matrix4 projection, Rectangle scissor) {
        int screenW = Gdx.graphics.getBackBufferWidth();
        int screenH = Gdx.graphics.getBackBufferHeight();
        // prj maps into normalised device coordinates from -1 to 1, and (n+1)/2 times the back
        // buffer size turns that into pixels, e.g. x -1 gives 0 and x 1 gives the full width.
        tmp.set(x, y, 0).prj(projection);
        float x1 = (tmp.x + 1) * 0.5f * screenW;
        float y1 = (tmp.y + 1) * 0.5f * screenH;
        tmp.set(x + w, y + h, 0).prj(projection);
        float x2 = (tmp.x + 1) * 0.5f * screenW;
        float y2 = (tmp.y + 1) * 0.5f * screenH;
        // min and abs keep the width and height positive even when the projection flips an axis,
        // as a y-down camera does.
        scissor.x = Math.round(Math.min(x1, x2));
        scissor.y = Math.round(Math.min(y1, y2));
        scissor.width = Math.round(Math.abs(x2 - x1));
        scissor.height = Math.round(Math.abs(y2 - y1));
    }

    /** Area shared by the two rectangles, 0 when they do not overlap. */
    public static double overlapArea(Rectangle a, Rectangle b) {
        // E.g. (0,0,10,10) and (5,5,10,10) overlap 5 by 5, giving 25; rectangles that only touch
        // edges give 0.
        float w = Math.min(a.x + a.width, b.x + b.width) - Math.max(a.x, b.x);
        float h = Math.min(a.y + a.height, b.y + b.height) - Math.max(a.y, b.y);
        if (w <= 0 || h <= 0) {
            return 0;
        }
        return (double) w * h;
    }

    /**
     * Picks one item with chance weight/total; items of weight 0 or less are never picked. Null
     * when nothing has weight.
     */
    public static <T> T pickByWeight(Array<T> items, ToIntFunction<T> weight) {
        // Weights are read in two passes, so the function must return the same value each time.
        int total = 0;
        for (T item : items) {
            // Negative weights count as 0, so they neither add to the total nor shrink the range
            // of the others.
            total += Math.max(0, weight.applyAsInt(item));
        }
        if (total <= 0) {
            return null;
        }
        // r is uniform in 0..total-1, and walking the items while subtracting weights lands it in
        // an item with chance weight/total, e.g. weights 1 and 3 with r 2 skip the first (2-1=1)
        // and pick the second.
        int r = com.badlogic.gdx.math.MathUtils.random(total - 1);
        for (T item : items) {
            int w = Math.max(0, weight.applyAsInt(item));
            if (r < w) {
                return item;
            }
            r -= w;
        }
        // Reached only if the second pass disagrees with the first.
        return null;
    }
}
