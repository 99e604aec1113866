/*
 * Shows an image as a rippling live wallpaper with libgdx. create loads the texture, falling back
 * to the bundled coral.jpg. resize fits an orthographic camera to the screen and builds a
 * RippleMesh from it. render binds the texture and draws the mesh, and touches hand screen points
 * to the mesh. The object is its own input processor. Every callback does nothing when the texture
 * failed to load, and the mesh stays null when a side of the surface is under 200 pixels. updateBg
 * swaps the texture on the GL thread and keeps the existing mesh.
 */
package unnamed;

import android.text.TextUtils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.flurry.android.FlurryAgent;

import java.io.File;

/**
 * 水波壁纸
 */
public class RippleWallpaper implements ApplicationListener, InputProcessor {
    /**
     * Null means loading failed, which turns rendering and touch handling into no-ops.
     */
    private Texture texture;
    private RippleMesh mesh;
    private Camera camera;

    float cameraX; //摄像机X坐标
    float zoom = 1.4f; //缩放值
    private String imagePath;

    public RippleWallpaper() {
    }

    public RippleWallpaper(String imagePath) {
        this.imagePath = imagePath;
    }

    //设置摄像机,返回Vector3
    private Vector3 setupCamera(int width, int height) {
        if (texture == null) {
            return null;
        }
        // The camera is dropped first, so a surface that is too small leaves camera null and the
        // method returns null.
        camera = null;
        if ((width < 200) || (height < 200)) {
            return null;
        }
        // scale the screen size in pixels down by a factor of 26 to get the camera size
        short w = (short) (width / 26.0f); //缩放比
        short h = (short) (height / 26.0f); //缩放比
        camera = new OrthographicCamera((float) w, (float) h); //orthographic相机(正交)和 perspective相机(透视) ,他们共用一个相同的接口:Camera.
        ((OrthographicCamera) camera).zoom = 1.0f; //摄像机缩放

        // Centers the camera horizontally, shifted 0.015 units left. For w = 41 this is 20.485,
        // and y is set to 36.5 for h = 73.
        cameraX = w / 2.0f - 0.015f; //摄像机X

        camera.position.set(cameraX, h / 2.0f, 0f); //摄像机position

        // dist is the camera's z minus a point one fifth of the way from the near plane to the far
        // plane. It becomes the depth at which the mesh is placed.
        float dist = camera.position.z - (camera.near + (camera.far - camera.near) / 5f );
        center.set(w / 2f, h / 2f, dist);
        camera.update(); //更新摄像机位置

        // x and y carry the camera size, and z carries the depth. resize passes all three to
        // RippleMesh, and touchUp passes z to updateZ.
        return new Vector3(w, h, dist);
    }

    @Override
    public void create() {
        // Registering here routes all touch events on this surface to the methods below.
        Gdx.input.setInputProcessor(this);
        FileHandle fh = null;
        try {
            // An empty path, or a path to a file that does not exist, falls back to the internal
            // coral.jpg.
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    fh = Gdx.files.absolute(imagePath);
                } else {
                    fh = Gdx.files.internal("coral.jpg");
                }
            } else {
                fh = Gdx.files.internal("coral.jpg");
            }
        } catch (Throwable e) {
            // Before falling back, the failure is reported as a Flurry analytics event.
            FlurryAgent.logEvent("ripple_load_error");
            e.printStackTrace();
            fh = Gdx.files.internal("coral.jpg");
        }
        // now, attempt to load either asset
        try {
            texture = new Texture(fh); //创建Texture
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //设置纹理参数
            // Linear filtering smooths the image as the ripples stretch it, and clamp-to-edge
            // stops edge texels from wrapping to the opposite side.
            texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge); //纹理

        } catch (Throwable t) {
            // If even the fallback fails, texture stays null and the wallpaper draws nothing.
            texture = null;
        }
    }

    @Override
    public void dispose() {
        // Each resource is checked separately because either one may never have been created.
        if (texture != null) {
            texture.dispose();
        }
        if (mesh != null) {
            mesh.dispose();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Key, mouse-move and scroll events are not handled. Returning false leaves them for any
        // other processor.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }


    @Override
    public void pause() {
    }

    /**
     * setupCamera writes the camera-space center and its depth into center.
     */
    Vector3 center = new Vector3();
    Vector3 target = new Vector3();
    Vector3 origin = new Vector3();

    @Override
    public void render() {
        if (texture == null) {
            return;
        }
        // Clears to opaque white, which shows wherever no mesh has been drawn.
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (camera != null) {
            if (Gdx.graphics.isGL30Available()) {
            }
        }

        if (Gdx.graphics.isGL30Available()) {

        }
        final GL20 gl = Gdx.gl20;
        if (mesh != null) {
            // Unit 0 is activated and the current texture field is bound to it just before the
            // mesh draws.
            gl.glActiveTexture(GL20.GL_TEXTURE0);
            gl.glEnable(GL20.GL_TEXTURE_2D);
            texture.bind(0);

            mesh.render(camera, true);

        }
    }

    @Override
    public void resize(int width, int height) {
        if (texture == null) {
            return;
        }
        // The old mesh is disposed on every resize, and a new one is built only if setupCamera
        // succeeds. For 1080 × 1920 the call is RippleMesh(dist, 0, 0, 41, 73, texture).
        if (mesh != null) {
            mesh.dispose();
        }
        mesh = null;

        Vector3 attr = setupCamera(width, height);
        if (attr == null) {
            return;
        }
        mesh = new RippleMesh(attr.z, 0, 0, (short) attr.x, (short) attr.y, texture);
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    float offset = 0;
    boolean flipped = true;
    /**
     * These record where pointer 0 went down, so that touchUp can tell a tap from a drag.
     */
    int downX = 0;
    int downY = 0;

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (texture == null) {
            return false;
        }
        if (mesh != null) {
            // Both press and drag hand the raw screen pixel coordinates and the current camera to
            // the mesh.
            mesh.touchScreen(camera, x, y);
        }
        if (pointer == 0) {
            downX = x;
            downY = y;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (texture == null) {
            return false;
        }
        if (mesh != null) {
            mesh.touchScreen(camera, x, y);
        }

        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (texture == null) {
            return false;
        }
        // A tap means pointer 0 is released on the exact pixel where it went down, so even a
        // one-pixel drift does not count. A tap toggles flipped, rebuilds the camera for the
        // current screen size and moves the mesh to the new depth.
        if (pointer == 0 && downX == x && downY == y) {
            flipped = !flipped;
            Vector3 v3 = setupCamera(Gdx.graphics.getWidth(),
                    Gdx.graphics.getHeight());
            if (v3 != null) {
                mesh.updateZ(v3.z);
            }
        }
        return false;
    }

    public void updateBg(final String path) {

        // The texture is created on the GL thread. The previous texture is disposed once replaced,
        // and render binds the new one for the existing mesh.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The path is not checked here. If the Texture constructor throws, the assignment
                // never happens and the old texture stays bound and undisposed.
                FileHandle fh = Gdx.files.absolute(path);
                Texture old = texture;
                texture = new Texture(fh); //创建Texture
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); //设置纹理参数
                texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge); //纹理
                if (old != null) {
                    old.dispose();
                }
            }
        });
    }

}
