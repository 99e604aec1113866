package unnamed;

import java.io.Serializable;

/**
 * "is_show_faceid_remind": whether the lock screen reminds the user of face id. Off unless the server turns it on.
 */
public class FaceIdRemindConfig implements Serializable {
    public boolean enabled = false;
}
