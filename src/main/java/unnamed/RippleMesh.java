package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

/**
 * 水波网格: a flat grid of one cell per world unit that shows the texture and ripples where it is
 * touched. Every tick the heights spread to the neighbours and fade (the usual two-buffer water
 * scheme), and each vertex's texture coordinate is shifted by the slope there, which bends the
 * picture like water does. The texture is cropped to cover the grid without distortion.
 */
public class RippleMesh {
    /**
     * Share of the height kept per tick; lower settles faster.
     */
    private static final float DAMPING = 0.96f;
    /**
     * How far a unit of slope moves the texture coordinate.
     */
    private static final float REFRACTION = 0.004f;
    /**
     * Height given to the touched cell and, halved, to its neighbours.
     */
    private static final float TOUCH_HEIGHT = 4f;

    private static final String VERTEX_SHADER = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "    gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_texture, v_texCoords);\n"
            + "}\n";

    private final Mesh mesh;
    private final ShaderProgram shader;
    private final int originX;
    private final int originY;
    private final int columns;
    private final int rows;
    private float z;
    /**
     * Heights of this tick and the last, (columns + 1) * (rows + 1) each, row by row.
     */
    private float[] current;
    private float[] previous;
    private final float[] vertices;
    private final float u0;
    private final float v0;
    private final float uSpan;
    private final float vSpan;
    private final Vector3 touchPoint = new Vector3();

    /**
     * Must be made on the GL thread. x and y are the world position of the lower-left corner,
     * width and height the size in world units (and so in cells), z the depth of the plane.
     */
    public RippleMesh(float z, int x, int y, short width, short height, Texture texture) {
        this.z = z;
        this.originX = x;
        this.originY = y;
        this.columns = Math.max(1, (int) width);
        this.rows = Math.max(1, (int) height);

        int points = (columns + 1) * (rows + 1);
        current = new float[points];
        previous = new float[points];
        vertices = new float[points * 5];

        // Cover crop: the image side that is relatively longer is cut evenly at both ends.
        float textureAspect = texture.getWidth() / (float) texture.getHeight();
        float gridAspect = columns / (float) rows;
        if (textureAspect > gridAspect) {
            uSpan = gridAspect / textureAspect;
            vSpan = 1f;
        } else {
            uSpan = 1f;
            vSpan = textureAspect / gridAspect;
        }
        u0 = (1f - uSpan) / 2f;
        v0 = (1f - vSpan) / 2f;

        short[] indices = new short[columns * rows * 6];
        int k = 0;
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                short bottomLeft = (short) (j * (columns + 1) + i);
                short bottomRight = (short) (bottomLeft + 1);
                short topLeft = (short) (bottomLeft + columns + 1);
                short topRight = (short) (topLeft + 1);
                indices[k++] = bottomLeft;
                indices[k++] = bottomRight;
                indices[k++] = topRight;
                indices[k++] = topRight;
                indices[k++] = topLeft;
                indices[k++] = bottomLeft;
            }
        }
        mesh = new Mesh(false, points, indices.length, VertexAttribute.Position(), VertexAttribute.TexCoords(0));
        mesh.setIndices(indices);
        updateVertices();

        shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        if (!shader.isCompiled()) {
            Gdx.app.error("RippleMesh", shader.getLog());
        }
    }

    /**
     * Draws the grid through the camera with the texture that the caller bound to unit 0, so a
     * background set later shows too. With update set, the ripples first move on by one tick.
     */
    public void render(Camera camera, boolean update) {
        if (camera == null || !shader.isCompiled()) {
            return;
        }
        if (update) {
            step();
        }
        updateVertices();
        shader.begin();
        shader.setUniformMatrix("u_projTrans", camera.combined);
        shader.setUniformi("u_texture", 0);
        mesh.render(shader, GL20.GL_TRIANGLES);
        shader.end();
    }

    /**
     * Starts a ripple under the screen point (pixels, y down); points off the grid are ignored.
     */
    public void touchScreen(Camera camera, int x, int y) {
        if (camera == null) {
            return;
        }
        camera.unproject(touchPoint.set(x, y, 0));
        int i = Math.round(touchPoint.x - originX);
        int j = Math.round(touchPoint.y - originY);
        if (i < 1 || j < 1 || i >= columns || j >= rows) {
            return;
        }
        int center = j * (columns + 1) + i;
        current[center] = TOUCH_HEIGHT;
        current[center - 1] = TOUCH_HEIGHT / 2f;
        current[center + 1] = TOUCH_HEIGHT / 2f;
        current[center - columns - 1] = TOUCH_HEIGHT / 2f;
        current[center + columns + 1] = TOUCH_HEIGHT / 2f;
    }

    /**
     * Moves the plane to depth z; takes effect with the next render.
     */
    public void updateZ(float z) {
        this.z = z;
    }

    /**
     * Releases the mesh and shader; must be called on the GL thread when the grid is no longer used.
     */
    public void dispose() {
        mesh.dispose();
        shader.dispose();
    }

    /**
     * One tick of the wave: each inner point becomes the mean of its neighbours' pull minus where
     * it was a tick ago, then fades. The edges stay flat.
     */
    private void step() {
        int stride = columns + 1;
        for (int j = 1; j < rows; j++) {
            for (int i = 1; i < columns; i++) {
                int n = j * stride + i;
                float height = (current[n - 1] + current[n + 1] + current[n - stride] + current[n + stride]) / 2f
                        - previous[n];
                previous[n] = height * DAMPING;
            }
        }
        float[] swap = current;
        current = previous;
        previous = swap;
    }

    private void updateVertices() {
        int stride = columns + 1;
        int k = 0;
        for (int j = 0; j <= rows; j++) {
            for (int i = 0; i <= columns; i++) {
                int n = j * stride + i;
                float slopeX = (i > 0 && i < columns) ? current[n - 1] - current[n + 1] : 0f;
                float slopeY = (j > 0 && j < rows) ? current[n - stride] - current[n + stride] : 0f;
                vertices[k++] = originX + i;
                vertices[k++] = originY + j;
                vertices[k++] = z;
                vertices[k++] = u0 + uSpan * i / columns + slopeX * REFRACTION;
                // Texture rows run top down while world y runs up.
                vertices[k++] = v0 + vSpan * (1f - j / (float) rows) - slopeY * REFRACTION;
            }
        }
        mesh.setVertices(vertices);
    }
}
