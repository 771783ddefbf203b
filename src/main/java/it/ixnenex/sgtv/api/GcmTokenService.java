/*
 * Registers, reads and patches push-notification devices, keyed by their device token.
 */
package it.ixnenex.sgtv.api;

import io.reactivex.Single;
import unnamed.PushDevicePatch;
import unnamed.PushDeviceRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GcmTokenService {
    @GET("push-devices/{deviceToken}")
    Single<Object> getPushDevice(@Path("deviceToken") String deviceToken);

    @PATCH("push-devices/{deviceToken}")
    Single<Response<Void>> patchPushDevices(@Path("deviceToken") String deviceToken, @Body PushDevicePatch object);

    @POST("push-devices")
    Call<Void> post(@Body PushDeviceRequest pushDeviceRequest);
}
