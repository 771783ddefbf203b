package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A guest's access token (oauth/guest).
 */
public class GuestToken {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_in")
    public long expiresIn;
}
