package unnamed;

import java.io.Serializable;

/**
 * A signed-in user as stored under "user_info": the server user id, the id of the account used to
 * sign in (facebook or google), the sign-in type, and the display name and picture.
 */
public class AdUnitIdInfo implements Serializable {
    public String userId;
    public String fbId;
    public String googleId;
    public String type;
    public String name;
    public String photoUrl;
}
