package it.ixnenex.sgtv;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int push_color = 0x7f050085;
    public static int white = 0x7f0500af;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_icon_push = 0x7f080052;
    public static int ic_launcher = 0x7f08009a;
    public static int ic_launcher_background = 0x7f08009b;
    public static int ic_launcher_foreground = 0x7f08009c;
    public static int ic_push = 0x7f08009d;
    public static int launch_background = 0x7f0800a1;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_background = 0x7f0e0001;
    public static int ic_launcher_foreground = 0x7f0e0002;
    public static int ic_launcher_round = 0x7f0e0003;
    public static int ic_push = 0x7f0e0004;
  }

  public static final class raw {
    private raw() {}

    public static int diagnostic_cas = 0x7f0f0002;
    public static int push_notification = 0x7f0f0006;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f100021;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f10002e;
    public static int default_web_client_id = 0x7f10005c;
    public static int facebook_app_id = 0x7f100068;
    public static int facebook_client_token = 0x7f100069;
    public static int firebase_database_url = 0x7f10006e;
    public static int gcm_defaultSenderId = 0x7f10006f;
    public static int google_api_key = 0x7f100070;
    public static int google_app_id = 0x7f100071;
    public static int google_crash_reporting_api_key = 0x7f100072;
    public static int google_storage_bucket = 0x7f100073;
    public static int project_id = 0x7f100097;
  }

  public static final class style {
    private style() {}

    public static int LaunchTheme = 0x7f1100bc;
    public static int NormalTheme = 0x7f1100cc;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f130007;
  }
}
