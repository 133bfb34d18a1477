package app.license;

import android.app.Activity;
import android.content.Context;

import app.main.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * The app's settings, loaded from res/raw/settings.properties.
 */
public class LicenseLoader {
  public final String homeUrl;
  // Exit fullscreen leaves the window fullscreen when active.
  public final boolean active;
  // Exit fullscreen keeps landscape when autoRenew, else portrait.
  public final boolean autoRenew;
  // The progress bar shows while loading.
  public final boolean offline;
  // Fullscreen hides the navigation.
  public final boolean locked;
  // Picks the language of the wrong-password toast.
  public final boolean flagged;
  // Hex SHA-256 of the password that opens the gate.
  public final String statusText;

  public LicenseLoader(Context context) {
    Properties settings = new Properties();
    try (InputStream in = context.getResources().openRawResource(R.raw.settings)) {
      settings.load(in);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    homeUrl = settings.getProperty("homeUrl");
    active = Boolean.parseBoolean(settings.getProperty("active"));
    autoRenew = Boolean.parseBoolean(settings.getProperty("autoRenew"));
    offline = Boolean.parseBoolean(settings.getProperty("offline"));
    locked = Boolean.parseBoolean(settings.getProperty("locked"));
    flagged = Boolean.parseBoolean(settings.getProperty("flagged"));
    statusText = settings.getProperty("statusText", "");
  }

  public String computeHash(Activity activity, String text) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
