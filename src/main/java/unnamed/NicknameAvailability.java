package unnamed;

/**
 * Whether a nickname is free (users/availableNickname), with one that is.
 */
public class NicknameAvailability {
    public boolean available;
    public String nickname;
}
