/*
 * Draws a layered scene with libgdx, turning each LayerData in scene.items into a LayerActor
 * inside one Group on a Stage. Actors are built in create, rebuilt in resume when needsReload is
 * set, and rebuilt on the render thread after updateWallpaper loads a scene for a given position.
 * Each rebuild first clears the group, then disposes the old textures, then adds the new actors.
 * The actors list mirrors the group's children so that textures can be freed.
 */
package unnamed;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;

/**
 * Render the tri-dimensional scene using libgdx.
 */
public class SceneRenderer extends Game {
    public SceneData scene = null;
    public List<LayerActor> actors = new ArrayList<LayerActor>();
    private Group group;
    private Stage stage;
    private SpriteBatch batch;
    private boolean needsReload = false;
    private Context context;
    public SceneRenderer(Context c){
        this.context=c;
    }
    public SceneRenderer(Context c, SceneData s) {
        this.context = c;
        this.scene = s;
    }

    @Override
    public void create() {
        group = new Group();
        batch = new SpriteBatch();
        stage = new Stage();
        stage.addActor(group);

        if (this.scene != null) {
            this.actors.clear();
            // Items are added last to first, so item 0 ends up on top of the draw order.
            for (int i = scene.items.size() - 1; i >= 0; i--) {
                LayerActor actor = new LayerActor(scene.items.get(i));
                actors.add(actor);
                group.addActor(actor);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        disposeActors();
    }

    /** Frees the textures of the actors about to be dropped. */
    private void disposeActors() {
        for (LayerActor actor : actors) {
            actor.dispose();
        }
    }

    @Override
    public void pause() {
        super.pause();
    }


    @Override
    public void render() {
        // There is no check for an empty scene, so the screen is cleared every frame even with no
        // actors. Any exception is printed and that frame is skipped.
        try {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            stage.act();
            stage.draw();
            batch.end();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void resume() {
        // Only updateWallpaper sets this flag, and its runnable does not clear it. The next resume
        // therefore rebuilds again from the same scene, reloading every texture.
        if (this.needsReload) {
            this.needsReload = false;
            if (scene != null) {
                if (group != null) {
                    // Children are removed before their textures are disposed, so the group never
                    // draws an actor whose texture has been freed.
                    group.clearChildren();
                }
                disposeActors();
                this.actors.clear();
                for (int i = scene.items.size() - 1; i >= 0; i--) {
                    LayerActor actor = new LayerActor(scene.items.get(i));
                    actors.add(actor);
                    if (group != null) {
                        group.addActor(actor);
                    }
                }
            }
        }
        super.resume();
    }

    /**
     * Loads the new scene now and rebuilds actors on the render thread via postRunnable, since GL
     * textures must be created there. Old actors are removed from the list and from the group.
     */
    public synchronized void updateWallpaper(String path, final int position) {
        // scene is assigned on the caller's thread. synchronized serializes concurrent callers,
        // but each runnable reads scene only when it runs, so two quick calls both rebuild from
        // the later scene.
        this.needsReload = true;
        this.scene = TridimenResourceHelper.creatTridimenFromRegularResourceForPreview(path, context, position);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // If the helper yields a null scene, the old actors are kept as they are.
                if (scene != null) {
                    if (group != null) {
                        group.clearChildren();
                    }
                    disposeActors();
                    actors.clear();
                    for (int i = scene.items.size() - 1; i >= 0; i--) {
                        LayerActor actor = new LayerActor(scene.items.get(i));
                        actors.add(actor);
                        if (group != null) {
                            group.addActor(actor);
                        }
                    }
                }
            }
        });
    }

}
