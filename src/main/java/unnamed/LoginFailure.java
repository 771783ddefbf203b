package unnamed;

/**
 * Why a login or a sign-up did not go through, as the login screen tells it.
 */
public final class LoginFailure {
    public enum FailureReason {
        /** A Facebook sign-in gave no e-mail: the sign-up form asks for one. */
        FB_MISSING_EMAIL,
        USER_ALREADY_REGISTERED,
        PASSWORD_POLICY,
        INVALID_NICKNAME,
        NICKNAME_ALREADY_USED,
        INVALID_CREDENTIALS,
        GENERIC
    }

    private LoginFailure() {
    }

    /** The reason of a backend error code (ApiResult.getError()); any other code is GENERIC. */
    public static FailureReason of(String errorCode) {
        if (errorCode == null) {
            return FailureReason.GENERIC;
        }
        switch (errorCode) {
            case "email_taken":
                return FailureReason.USER_ALREADY_REGISTERED;
            case "password_policy":
                return FailureReason.PASSWORD_POLICY;
            case "invalid_nickname":
                return FailureReason.INVALID_NICKNAME;
            case "nickname_taken":
                return FailureReason.NICKNAME_ALREADY_USED;
            case "invalid_credentials":
                return FailureReason.INVALID_CREDENTIALS;
            default:
                return FailureReason.GENERIC;
        }
    }
}
