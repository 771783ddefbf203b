package unnamed;

/**
 * Body of push-devices: a device that receives push messages, by its token.
 */
public class PushDeviceRequest {
    public final String deviceToken;
    public final String platform;
    public final String appVersion;

    public PushDeviceRequest(String deviceToken, String platform, String appVersion) {
        this.deviceToken = deviceToken;
        this.platform = platform;
        this.appVersion = appVersion;
    }
}
