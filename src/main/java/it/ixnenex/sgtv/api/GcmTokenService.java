package it.ixnenex.sgtv.api;

import unnamed.ftr;
import unnamed.PushDevicePatch;
import unnamed.PushDeviceRequest;
import unnamed.Call;
import unnamed.Response;
import unnamed.Body;
import unnamed.GET;
import unnamed.PATCH;
import unnamed.POST;
import unnamed.Path;

public interface GcmTokenService {
    /**
     * The token goes into the path, so it is URL-encoded there.
     */
    @GET("push-devices/{deviceToken}")
    ftr<Object> getPushDevice(@Path("deviceToken") String deviceToken);

    @PATCH("push-devices/{deviceToken}")
    ftr<Response<Void>> patchPushDevices(@Path("deviceToken") String deviceToken, @Body PushDevicePatch object);

    /**
     * Registration posts to the collection, while later changes patch the entry by token.
     */
    @POST("push-devices")
    Call<Void> post(@Body PushDeviceRequest pushDeviceRequest);
}
