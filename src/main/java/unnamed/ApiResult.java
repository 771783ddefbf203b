package unnamed;

import com.google.gson.Gson;

import retrofit2.HttpException;

/**
 * The error body of a backend call: {"error": code, "message": text}.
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

    /** The error body of a failed HTTP call, or null for any other failure. */
    public static ApiResult from(Throwable throwable) {
        if (!(throwable instanceof HttpException) || ((HttpException) throwable).response() == null) {
            return null;
        }
        try {
            okhttp3.ResponseBody body = ((HttpException) throwable).response().errorBody();
            return body == null ? null : new Gson().fromJson(body.string(), ApiResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The error code of a failed call, or null. */
    public static String codeOf(Throwable throwable) {
        ApiResult result = from(throwable);
        return result == null ? null : result.getError();
    }
}
