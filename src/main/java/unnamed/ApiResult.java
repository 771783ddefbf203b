package unnamed;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * The error the backend answers a refused call with: its code (e.g. invalid_credentials,
 * nickname_taken) and message.
 */
public class ApiResult {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    /** The backend's error behind a failed call; null when the call failed without an answer. */
    public static ApiResult from(Throwable failure) {
        if (!(failure instanceof HttpException) || ((HttpException) failure).response().errorBody() == null) {
            return null;
        }
        try {
            return ServiceProvider.get().gson().fromJson(((HttpException) failure).response().errorBody().string(), ApiResult.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
