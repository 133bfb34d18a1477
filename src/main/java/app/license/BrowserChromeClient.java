/*
 * Handles WebView page events for the browser activity. It shows JavaScript alert and confirm
 * dialogs, moves fullscreen video views into fullscreenContainer and back, drives the page-load
 * progress bar, and handles the geolocation, page-permission and file-upload requests.
 * onShowCustomView and onHideCustomView share customView and customViewCallback, and at most one
 * custom view is held at a time. Permission prompts that cannot be answered at once are stored in
 * geoCallback, pendingOrigin or pendingPermissionRequest, and the system request uses code 99 or
 * 101 to match them later. LicenseLoader flags decide fullscreen mode, orientation and whether the
 * progress bar may appear.
 */
package app.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import a.e.b.j;
import app.main.BrowserActivity;
import util.text.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrowserChromeClient extends WebChromeClient {

  /**
   * Its flags (active, autoRenew, offline, locked) are read each time an event arrives, so changes
   * to them apply to the next event.
   */
  public LicenseLoader loader;
  public BrowserActivity activity;
  public Context context;
  public ProgressBar progressBar;

  public FrameLayout fullscreenContainer;
  public View customView;
  public CustomViewCallback customViewCallback;
  // File upload
  public ValueCallback<Uri[]> filePathCallback;
  /**
   * Built in onShowFileChooser as a decoded prefix followed by the capture file's absolute path.
   */
  public String photoPath;
  // Geolocation
  public GeolocationPermissions.Callback geoCallback;
  public String pendingOrigin;
  public PermissionRequest pendingPermissionRequest;

  public BrowserChromeClient(Context context, LicenseLoader loader, BrowserActivity activity,
                             ProgressBar progressBar, FrameLayout fullscreenContainer) {
    this.context = context;
    this.loader = loader;
    this.activity = activity;
    this.progressBar = progressBar;
    this.fullscreenContainer = fullscreenContainer;
  }

  /**
   * Throws NullPointerException if the first argument is null; onPermissionRequest passes each
   * resource string here.
   */
  public static boolean stringEquals(String a, Object b) {
    return a.equals(b);
  }

  /**
   * Like the other decode helpers, this only forwards to StringDecoder.decodeString; the separate
   * names mark where the result is used.
   */
  public static String decodeNameSuffix(String value) {
    return StringDecoder.decodeString(value);
  }

  public static void setProgressValue(ProgressBar progressBar, int progress) {
    progressBar.setProgress(progress);
  }

  public static String decodeExtraKey(String value) {
    return StringDecoder.decodeString(value);
  }

  public static void showDialog(AlertDialog dialog) {
    dialog.show();
  }

  public static Intent putUriExtra(Intent intent, String name, Parcelable value) {
    return intent.putExtra(name, value);
  }

  /**
   * Identical to setPortraitOrientation and setFullscreenOrientation; the caller chooses the
   * orientation constant.
   */
  public static void restoreOrientation(Activity activity, int orientation) {
    activity.setRequestedOrientation(orientation);
  }

  /**
   * Static bridge to createImageFile, so that onShowFileChooser can catch the IOException at one
   * place.
   */
  public static File createImageFileFor(BrowserChromeClient client) throws IOException {
    return client.createImageFile();
  }

  public static String decodeSuffix(String value) {
    return StringDecoder.decodeString(value);
  }

  public static AlertDialog.Builder setPositiveButtonHelper(AlertDialog.Builder builder,
                                                            CharSequence text,
                                                            DialogInterface.OnClickListener listener) {
    return builder.setPositiveButton(text, listener);
  }

  public static void setPortraitOrientation(Activity activity, int orientation) {
    activity.setRequestedOrientation(orientation);
  }

  public static StringBuilder newStringBuilder(String value) {
    return new StringBuilder(value);
  }

  public static String decodeMime(String value) {
    return StringDecoder.decodeString(value);
  }

  public static Intent putIntentExtra(Intent intent, String name, Parcelable value) {
    return intent.putExtra(name, value);
  }

  public static String decodeNegative(String value) {
    return StringDecoder.decodeString(value);
  }

  public static String decodeMessage(String value) {
    return StringDecoder.decodeString(value);
  }

  public static void setFullscreenOrientation(Activity activity, int orientation) {
    activity.setRequestedOrientation(orientation);
  }

  public final File createImageFile() throws IOException {
    // -5395 % -16996 is -5395, which is not positive, so every call takes the else branch.
    if ((11601 - 16996) % -16996 > 0) {
      int i = (-9366 - 4382) % 4382 + 4382;
      while (true)
        i %= 4382;
    } else {
      // The name includes a timestamp from the current time, and createTempFile also adds its own
      // unique part, so repeated calls do not collide.
      String timeStamp = new SimpleDateFormat(StringDecoder.decodeString("AwMDAzc3Hh4lMjIXFwkJ")).format(new Date());
      String imageFileName = StringDecoder.decodeString("ExcdJQ") + timeStamp + decodeNameSuffix("JQ");
      // The file goes in the shared public Pictures directory. If that directory cannot be
      // written, createTempFile throws IOException, and the caller drops the camera option.
      File storageDir = Environment
          .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      return File.createTempFile(imageFileName, decodeSuffix("VBAKHQ"), storageDir);
    }
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin,
                                                 GeolocationPermissions.Callback callback) {
    String perm = StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVDs5OT8pKSU8MzQ_JTY1OTsuMzU0");
    // If the permission is already held, the origin is allowed at once, and retain=true lets
    // WebView remember the decision for that origin.
    if (activity.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
      callback.invoke(origin, true, true);
    } else {
      // The callback and origin are kept so the page's prompt can be answered once the result for
      // request code 99 arrives. Until then the page receives no answer.
      geoCallback = callback;
      pendingOrigin = origin;
      activity.requestPermissions(new String[]{perm}, 99);
    }
  }

  @Override
  public void onHideCustomView() {
    super.onHideCustomView();
    // The null check makes a second hide call do nothing beyond super. Clearing customView at the
    // end lets onShowCustomView accept the next view.
    if (customView != null) {
      fullscreenContainer.setVisibility(View.GONE);
      customView.setVisibility(View.GONE);
      fullscreenContainer.removeView(customView);
      // WebView is told the view is gone only after it has left the container.
      customViewCallback.onCustomViewHidden();
      customView = null;
      if (!loader.active)
        j.setFullscreen(context, false, false);
      // The orientation after leaving fullscreen follows loader.autoRenew: false restores portrait
      // and true keeps landscape.
      if (!loader.autoRenew) {
        setPortraitOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else {
        restoreOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    }
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    final AlertDialog.Builder dialog = new AlertDialog.Builder(context)
        .setTitle(StringDecoder.decodeString("nPXqnd7A"))
        .setMessage(message);
    DialogInterface.OnClickListener okListener = new AlertOkClickListener(this);
    setPositiveButtonHelper(dialog, StringDecoder.decodeString("ndvUn9Tg"), okListener);
    // result.confirm() runs right after show, so the page's script continues without waiting for
    // OK. Returning true tells WebView not to show its own alert.
    dialog.create().show();
    result.confirm();
    return true;
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    final AlertDialog.Builder dialog = new AlertDialog.Builder(context)
        .setTitle(StringDecoder.decodeString("nPXqnd7A"))
        .setMessage(message);
    // The JsResult stays pending until one of these listeners confirms or cancels it.
    DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(this, result);
    dialog.setPositiveButton(StringDecoder.decodeString("ndvUn9Tg"), confirmListener);
    DialogInterface.OnClickListener cancelListener = new CancelClickListener(this, result);
    dialog.setNegativeButton(decodeNegative("n_XsnMzy"), cancelListener);
    // Routing back-press and outside-tap dismissal to cancel means the page also gets an answer
    // when neither button is pressed.
    dialog.setOnCancelListener(new CancelClickListener(this, result));
    showDialog(dialog.create());
    return true;
  }

  @Override
  public void onPermissionRequest(final PermissionRequest request) {
    // -4188 + 15119 is 10931, and 10931 % 15119 is 10931, which is positive, so the loop branch
    // always runs.
    if ((-4188 + 15119) % 15119 > 0) {
      for (String r : request.getResources()) {
        if (stringEquals(r, StringDecoder.decodeString("GxQeCBUTHlQNHxgREw5UCB8JFQ8IGR9UOy8-MzUlOTsqLi8oPw"))) {
          // Storing the request here is also what prevents the deny call below.
          pendingPermissionRequest = request;
          String perm = StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVCg_OTUoPiU7Lz4zNQ");
          if (context.checkSelfPermission(perm)
              != PackageManager.PERMISSION_GRANTED) {
            // Ask directly unless a rationale should be shown first (Android 6+)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !activity.shouldShowRequestPermissionRationale(perm)) {
              activity.requestPermissions(new String[]{perm}, 101);
            } else {
              AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                  .setTitle(StringDecoder.decodeString("nPXqnd7A"))
                  .setMessage(decodeMessage("k-b6ktz7n8fvk-XJnOf5k-PqnPP3n_XVnsHfnsfFne7SktXfOyoqnsLXneD-n8fvk-XJn_DlkvnHVlqc4tWf6tyf__uS1MJF"));
              DialogInterface.OnClickListener yesListener = new PermissionRequestClick(this);
              alertDialog.setPositiveButton(StringDecoder.decodeString("n__7ktTC"), yesListener);
              DialogInterface.OnClickListener noListener = new NoticeClickListener(this);
              alertDialog.setNegativeButton(StringDecoder.decodeString("ndz7nNfY"), noListener);
              alertDialog.setOnCancelListener(new NoticeClickListener(this));
              alertDialog.create().show();
            }
          } else {
            // Grants every resource the page asked for, not only the one that matched.
            request.grant(request.getResources());
          }
        }
      }
      // A request for none of the resources above is denied, not left waiting.
      if (pendingPermissionRequest != request)
        request.deny();
    } else {
      int i = (14947 - -10346) % -10346 - 10346;
      while (true)
        i %= -10346;
    }
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // -7065 + 5017 is -2048, and -2048 % 5017 is -2048, which is not positive, so the else branch
    // runs.
    if ((-7065 + 5017) % 5017 > 0) {
      int i = (9823 - -13429) % -13429 - 13429;
      while (true)
        i %= -13429;
    } else {
      // A hidden bar reappears only while loading is unfinished and loader.offline is true. With
      // offline false and progress 30, the value is set to 30 but the bar stays hidden.
      if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
        if (loader.offline)
          progressBar.setVisibility(ProgressBar.VISIBLE);
      }

      setProgressValue(progressBar, newProgress);
      // Hiding the bar at 100 is what lets the check above show it again on the next load.
      if (newProgress == 100) {
        progressBar.setVisibility(ProgressBar.GONE);
      }
    }
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    if (customView != null) {
      // Maybe already in fullscreen mode.
      callback.onCustomViewHidden();
      return;
    }
    customView = view;
    fullscreenContainer.setVisibility(View.VISIBLE);
    fullscreenContainer.addView(view);
    customViewCallback = callback;
    // loader.locked is passed through when entering fullscreen, and the activity is forced to
    // landscape until onHideCustomView.
    j.setFullscreen(context, true, loader.locked);
    setFullscreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public boolean onShowFileChooser(
      WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
    // Double check that we don't have any existing callbacks
    if (filePathCallback != null) {
      // WebView expects each chooser callback to be answered once, so a leftover one is answered
      // with null first.
      filePathCallback.onReceiveValue(null);
    }
    filePathCallback = callback;
    // Create file upload intents
    Intent pictureIntent = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int grant1 = activity.checkSelfPermission(
          StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVC0oMy4_JT8iLj8oNDs2JSkuNSg7PT8"));
      boolean granted = grant1 == PackageManager.PERMISSION_GRANTED
          && activity.checkSelfPermission(
          StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVDk7Nz8oOw")) == PackageManager.PERMISSION_GRANTED;
      // The permission request does not block. The chooser below starts anyway with request code
      // 1.
      if (!granted) {
        activity.requestPermissions(new String[]{StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVC0oMy4_JT8iLj8oNDs2JSkuNSg7PT8"), StringDecoder.decodeString("GxQeCBUTHlQKHwgXEwkJExUUVDk7Nz8oOw")}, 1);
      }
    }
    String txt = StringDecoder.decodeString("GxQeCBUTHlQXHx4TG1QbGQ4TFRRUMzc7PT8lOTsqLi8oPw");
    pictureIntent = new Intent(txt);
    if (pictureIntent.resolveActivity(activity.getPackageManager()) != null) {
      // Create the File where the photo should go
      File photoFile = null;
      // On IOException photoFile stays null, and the camera intent is dropped rather than the
      // whole chooser.
      try {
        photoFile = createImageFileFor(this);
      } catch (IOException ex) {
      }
      // Continue only if the File was successfully created
      if (photoFile != null) {
        // photoPath is kept in the field and also sent as a string extra, next to a file Uri extra
        // for the same file.
        photoPath = newStringBuilder(StringDecoder.decodeString("HBMWH0A")).append(photoFile.getAbsolutePath()).toString();
        pictureIntent.putExtra(StringDecoder.decodeString("KhIVDhUqGw4S"), photoPath);
        Uri photoURI = Uri.fromFile(photoFile);
        putUriExtra(pictureIntent, StringDecoder.decodeString("FQ8OCg8O"), photoURI);
      } else {
        pictureIntent = null;
      }
    }
    // The selection intent uses decoded action, category and MIME type strings. It is the main
    // target the chooser offers.
    Intent selectionIntent = new Intent(StringDecoder.decodeString("GxQeCBUTHlQTFA4fFA5UGxkOExUUVD0_LiU5NTQuPzQu"));
    selectionIntent.addCategory(StringDecoder.decodeString("GxQeCBUTHlQTFA4fFA5UGRsOHx0VCANUNSo_NDs4Nj8"));
    selectionIntent.setType(decodeMime("UFVQ"));
    Intent[] intentArray;
    if (pictureIntent != null) {
      intentArray = new Intent[]{pictureIntent};
    } else {
      // With no camera intent, an empty array is passed so the chooser shows only the selection
      // intent.
      intentArray = new Intent[0];
    }
    Intent chooserIntent = new Intent(StringDecoder.decodeString("GxQeCBUTHlQTFA4fFA5UGxkOExUUVDkyNTUpPyg"));
    putIntentExtra(chooserIntent, decodeExtraKey("GxQeCBUTHlQTFA4fFA5UHwIOCBtUMzQuPzQu"), selectionIntent);
    chooserIntent.putExtra(StringDecoder.decodeString("GxQeCBUTHlQTFA4fFA5UHwIOCBtULjMuNj8"), StringDecoder.decodeString("MxcbHR9aORIVFQkfCA"));
    chooserIntent.putExtra(StringDecoder.decodeString("GxQeCBUTHlQTFA4fFA5UHwIOCBtUMzQzLjM7NiUzNC4_NC4p"), intentArray);
    activity.startActivityForResult(chooserIntent, 1);
    // Returning true keeps filePathCallback pending until the activity result for request code 1
    // is delivered.
    return true;
  }
}
