/*
 * Holds a closeCamera method whose body is empty, so calling it has no effect.
 */
package unnamed;

public class CameraController {
    public void closeCamera(){
    }
}
