package unnamed;

/**
 * Body of issues/add: a problem the user reports, with the app's and the device's version.
 */
public class IssueReport {
    public String description;
    public String email;
    public String appVersion;
    public String device;
}
