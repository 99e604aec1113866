/*
 * Turns one LayerData into a drawable sprite. The image file at data.path is loaded as a texture,
 * cut to the source rectangle, and placed, scaled and rotated as the data specifies. draw renders
 * that sprite, and setThisPosition moves it relative to the base position captured at
 * construction.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor which draws a single layer of a scene as a sprite.
 */
public class LayerActor extends Actor {
    /**
     * Stays null when loading fails, and every method checks it before use.
     */
    private Sprite sprite;
    private int x;
    private int y;

    /**
     * The actor's width and height come from the whole texture, not from the cropped source
     * rectangle. Any load error is printed and swallowed, leaving sprite null so that draw,
     * dispose and setThisPosition do nothing.
     */
    public LayerActor(LayerData data) {
        try {
            FileHandle fh = Gdx.files.absolute(data.path);
            Texture t = new Texture(fh);
            setHeight(t.getHeight());
            setWidth(t.getWidth());
            this.sprite = new Sprite(t, data.srcX, data.srcY, data.srcWidth, data.srcHeight);
            this.x = data.positionX;
            this.y = data.positionY;
            sprite.setPosition(this.x, this.y);
            sprite.setScale((float) data.scale);
            sprite.setRotation((float) data.rotate);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Frees the layer's texture; the renderers call it for each actor that they drop.
     */
    public void dispose() {
        if (this.sprite != null) {
            sprite.getTexture().dispose();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The sprite is drawn with its own position, scale and rotation. The actor's position, its
        // color and parentAlpha are not applied.
        if (this.sprite != null) {
            sprite.draw(batch);
        }
    }

    public void setThisPosition(float x, float y) {
        if(sprite != null){
            // The offset is added to the stored base each time rather than accumulated, so calling
            // (5, 0) twice still leaves the sprite at base x + 5.
            sprite.setPosition(this.x + x,this.y + y);
        }
    }
}
