/*
 * Previews a layered scene with libgdx. Each LayerData becomes a LayerActor inside one Group on a
 * Stage, and each actor gets an 18-second alpha action. create builds actors from the scene passed
 * to the constructor. updateWallpaper later replaces the scene from shared preferences, clears the
 * group and sets needsReload. The next resume then disposes the old actors and builds new ones.
 * The actors list holds the same actors as the group so that their textures can be freed.
 */
package unnamed;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Render the tri-dimensional scene using libgdx.
 */
public class PreviewRenderer extends Game {
    private SceneData scene = null;
    public List<LayerActor> actors = new ArrayList<LayerActor>();
    private Group group;
    private Stage stage;
    private SpriteBatch batch;
    private boolean needsReload = false;
    private Context context;
    public PreviewRenderer(Context c, SceneData s) {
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
            // Items are walked from last to first, so item 0 is added last and drawn on top. With
            // three items the add order is 2, 1, 0.
            for (int i = scene.items.size() - 1; i >= 0; i--) {
                LayerActor actor = new LayerActor(scene.items.get(i));
                actor.getColor().a = 1;
                // Sets alpha to 1, then tweens the actor's color alpha down to 0 over 18 seconds
                // as stage.act runs.
                actor.addAction(Actions.alpha(0, 18));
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
        // With no actors the method returns before clearing the screen, so nothing is drawn that
        // frame.
        if(actors.size() == 0){
            return;
        }
        try {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            // stage.act advances the alpha actions, and stage.draw then draws the group's actors.
            stage.act();
            stage.draw();
            batch.end();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void resume() {
        // Only updateWallpaper sets this flag, so an ordinary resume keeps the current actors.
        if (this.needsReload) {
            this.needsReload = false;
            if (scene != null) {
                disposeActors();
                this.actors.clear();
                for (int i = scene.items.size() - 1; i >= 0; i--) {
                    LayerActor actor = new LayerActor(scene.items.get(i));
                    actor.getColor().a = 1;
                    // After a reload the alpha tween ends at 0.1 instead of 0.
                    actor.addAction(Actions.alpha(0.1f, 18));
                    actors.add(actor);
                    if (group != null) {
                        group.addActor(actor);
                    }
                }
            }
        }
        super.resume();
    }

    public void updateWallpaper() {
        // The default is "3d_type", so a missing remote_3d_type preference takes the first branch,
        // which builds the scene from a resource path. Any other value builds it from the layer
        // JSON saved for the home screen.
        if ("3d_type".equals(PreferenceProvider.getWallpaperGdxShared(context).getString("remote_3d_type", "3d_type"))) {
            scene = TridimenResourceHelper.creatTridimenFromRegularResource(PreferenceProvider.getWallpaperGdxShared(context).getString("settings_3d_path_home_screen", ""), context);
        } else {
            String json = PreferenceProvider.getWallpaperGdxShared(context).getString("settings_custom_3d_json_home_screen", "");
            List<LayerData> temp = TridimenResourceHelper.createSrcListFromJson(json);
            scene = new SceneData(temp);
        }
        this.needsReload = true;
        // Game.pause forwards to the current screen if one is set. The actors are rebuilt only on
        // the following resume.
        this.pause();
        // Removes the old actors from drawing at once. They stay in actors, so render keeps
        // running, until resume disposes them.
        this.group.clear();
    }
}
