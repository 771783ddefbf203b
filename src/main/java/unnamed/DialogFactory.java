/*
 * Static factories: ChoiceDialog builders under several names, ProgressDialogs set up from their
 * arguments, single-line and numeric PIN inputs, an 8dp horizontal item spacing, and screen-width
 * and image-loader shortcuts. The overloads each funnel into one method: the six-argument
 * createProgressDialog, builder, or DimensionUtils.getScreenWidth.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Dialog builders, plus the screen-size helpers that size dialogs and images. */
public final class DialogFactory {
  private DialogFactory() {}

  /**
   * Each ChoiceDialog alias below returns a new builder through this method.
   */
  public static ChoiceDialog.ChoiceDialogBuilder builder(Context context) { return new ChoiceDialog.ChoiceDialogBuilder(context); }
  public static ChoiceDialog.ChoiceDialogBuilder createBuilder(Context context) { return builder(context); }
  public static ChoiceDialog.ChoiceDialogBuilder newBuilder(Context context) { return builder(context); }
  public static ChoiceDialog.ChoiceDialogBuilder createDialogBuilder(Context context) { return builder(context); }
  public static ChoiceDialog.ChoiceDialogBuilder create(Context context) { return builder(context); }
  public static ChoiceDialog.ChoiceDialogBuilder createChoice(Context context) { return builder(context); }

  /** The texts of the given string resources, as dialog items. */
  public static CharSequence[] choiceItems(Context context, List<Integer> resIds) {
    // One item per id, in list order. An empty list gives an empty array.
    CharSequence[] items = new CharSequence[resIds.size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = context.getText(resIds.get(i));
    }
    return items;
  }

  public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable) {
    // Defaults to an indeterminate spinner with no dismiss listener.
    return createProgressDialog(context, message, cancelable, true, ProgressDialog.STYLE_SPINNER, null);
  }

  public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable, boolean indeterminate, int style) {
    return createProgressDialog(context, message, cancelable, indeterminate, style, null);
  }

  public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable, boolean indeterminate, int style, DialogInterface.OnDismissListener onDismiss) {
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setMessage(message);
    dialog.setCancelable(cancelable);
    dialog.setIndeterminate(indeterminate);
    dialog.setProgressStyle(style);
    // With no listener given, none is set.
    if (onDismiss != null) {
      dialog.setOnDismissListener(onDismiss);
    }
    return dialog;
  }

  /** A wait dialog with a status line (see {@link ChoiceDialog#showStatus}). */
  public static ChoiceDialog createProgressDialog(Activity activity, boolean cancelable, DialogInterface.OnDismissListener onDismiss) {
    // Unlike its ProgressDialog namesakes, this returns a ChoiceDialog that starts with an empty
    // message.
    return createChoiceDialog(activity, cancelable, onDismiss);
  }

  public static ProgressDialog createProgress(Context context, String message, boolean cancelable) {
    return createProgressDialog(context, message, cancelable);
  }

  public static ProgressDialog progress(Context context, String message, boolean cancelable) {
    return createProgressDialog(context, message, cancelable);
  }

  public static ProgressDialog createLoadingDialog(Context context) {
    // A spinner with no message that the user can't cancel.
    return createProgressDialog(context, null, false);
  }

  public static ChoiceDialog createChoiceDialog(Activity activity, boolean cancelable, DialogInterface.OnDismissListener onDismiss) {
    return builder(activity).setMessage("").setCancelable(cancelable).setOnDismissListener(onDismiss).create();
  }

  public static EditText createEditText(Context context) {
    EditText input = new EditText(context);
    input.setSingleLine(true);
    return input;
  }

  public static EditText createPinInput(Context context) {
    EditText input = createEditText(context);
    // Digits only, shown masked like a password.
    input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    return input;
  }

  /** Spacing of 8dp between list items. */
  public static RecyclerView.ItemDecoration createItemSpacing(Context context) {
    // Converted once, when the decoration is made. For example, 8dp is 16px at density 2.
    final int space = DimensionUtils.dpToPx(context, 8);
    return new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap and each later item gets 8dp on its left, so gaps fall only
        // between items. A view being removed has position -1 and also gets none.
        if (parent.getChildAdapterPosition(view) > 0) {
          outRect.left = space;
        }
      }
    };
  }

  /**
   * All four width helpers give the display's full width in pixels.
   */
  public static int screenWidth(Context context) { return DimensionUtils.getScreenWidth(context); }
  public static int getScreenWidth(Context context) { return DimensionUtils.getScreenWidth(context); }
  public static int getImageWidth(Context context) { return DimensionUtils.getScreenWidth(context); }
  public static int getBackdropWidth(Context context) { return DimensionUtils.getScreenWidth(context); }

  public static ImageLoader getImageLoader(Context context) { return ImageLoader.with(context); }
}
