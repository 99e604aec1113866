package unnamed;

import java.io.Serializable;

/**
 * One image layer of a layered (3D) wallpaper: the image file, the part of it to draw (src*), where
 * its lower-left corner goes on the screen (position*), its scale and its rotation in degrees.
 * Serializable because SceneData travels whole in an intent; TridimenResourceHelper stores the
 * same fields as JSON.
 */
public class LayerData implements Serializable {
    public String path;
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;
    public int positionX;
    public int positionY;
    public double scale;
    public float rotate;
}
