/*
 * Holds a scene as a serializable list of layers, which the renderers turn into one LayerActor per
 * item.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class SceneData implements Serializable {
    public List<LayerData> items;

    /**
     * Leaves items null, and the renderers call size() on items whenever scene is set.
     */
    public SceneData() {
    }

    public SceneData(List<LayerData> items) {
        this.items = items;
    }

}
