/*
 * Wraps an AndroidX AlertDialog behind DialogInterface and hands every call on to it. The nested
 * builder mirrors AlertDialog.Builder, returning itself from each setter, and ends in create(),
 * build() or show(), which wrap the built dialog. showStatus and inflateView change the dialog
 * after it has been built.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert/choice dialog: title, message, buttons, list choices or a custom view, and a
 * status line that replaces the message while the dialog shows.
 */
public class ChoiceDialog implements DialogInterface {
  /**
   * Every method below acts on this dialog; the wrapper keeps no state of its own.
   */
  private final AlertDialog dialog;

  public ChoiceDialog(AlertDialog dialog) {
    this.dialog = dialog;
  }

  public void show() { dialog.show(); }
  @Override public void dismiss() { dialog.dismiss(); }
  @Override public void cancel() { dialog.cancel(); }
  public boolean isShowing() { return dialog.isShowing(); }
  /**
   * AlertDialog creates its buttons only when it is shown, so before show() this returns null.
   */
  public Button getButton(int which) { return dialog.getButton(which); }
  /**
   * Replaces any dismiss listener that was set through the builder.
   */
  public void setOnDismissListener(OnDismissListener listener) { dialog.setOnDismissListener(listener); }

  /** Shows a status line in place of the message. */
  public void showStatus(String status) {
    // The status overwrites the message, and nothing here restores the earlier text.
    dialog.setMessage(status);
  }

  /** Inflates a layout and makes it the dialog's content view. */
  public View inflateView(int layoutId) {
    // Inflated with no parent, so the root's layout_ attributes are not applied.
    View view = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
    // AlertDialog installs its custom view when it builds its content, so call this before show().
    dialog.setView(view);
    return view;
  }

  /**
   * Another name for inflateView.
   */
  public View inflate(int layoutId) { return inflateView(layoutId); }

  /** Builds a {@link ChoiceDialog}, as AlertDialog.Builder does. */
  public static class ChoiceDialogBuilder {
    /**
     * Each setter below hands on to this builder and returns the wrapper so calls can chain.
     */
    private final AlertDialog.Builder builder;

    public ChoiceDialogBuilder(Context context) {
      this.builder = new AlertDialog.Builder(context);
    }

    /**
     * The builder's context, which carries the dialog's theme.
     */
    public Context getContext() { return builder.getContext(); }
    public ChoiceDialogBuilder setTitle(int titleId) { builder.setTitle(titleId); return this; }
    public ChoiceDialogBuilder setTitle(CharSequence title) { builder.setTitle(title); return this; }
    /**
     * Another name for setTitle that takes a String.
     */
    public ChoiceDialogBuilder title(String title) { builder.setTitle(title); return this; }
    public ChoiceDialogBuilder setMessage(int messageId) { builder.setMessage(messageId); return this; }
    public ChoiceDialogBuilder setMessage(CharSequence message) { builder.setMessage(message); return this; }
    public ChoiceDialogBuilder setIcon(int iconId) { builder.setIcon(iconId); return this; }
    /**
     * AlertDialog closes the dialog after the button's listener has run; a null listener just
     * closes it.
     */
    public ChoiceDialogBuilder setPositiveButton(int textId, OnClickListener l) { builder.setPositiveButton(textId, l); return this; }
    public ChoiceDialogBuilder setPositiveButton(CharSequence text, OnClickListener l) { builder.setPositiveButton(text, l); return this; }
    public ChoiceDialogBuilder setNegativeButton(int textId, OnClickListener l) { builder.setNegativeButton(textId, l); return this; }
    public ChoiceDialogBuilder setNegativeButton(CharSequence text, OnClickListener l) { builder.setNegativeButton(text, l); return this; }
    public ChoiceDialogBuilder setNeutralButton(int textId, OnClickListener l) { builder.setNeutralButton(textId, l); return this; }
    public ChoiceDialogBuilder setNeutralButton(CharSequence text, OnClickListener l) { builder.setNeutralButton(text, l); return this; }
    public ChoiceDialogBuilder setItems(int itemsId, OnClickListener l) { builder.setItems(itemsId, l); return this; }
    public ChoiceDialogBuilder setItems(CharSequence[] items, OnClickListener l) { builder.setItems(items, l); return this; }
    public ChoiceDialogBuilder setAdapter(ListAdapter adapter, OnClickListener l) { builder.setAdapter(adapter, l); return this; }
    /**
     * checked is the index marked at first, or -1 to mark none.
     */
    public ChoiceDialogBuilder setSingleChoiceItems(int itemsId, int checked, OnClickListener l) { builder.setSingleChoiceItems(itemsId, checked, l); return this; }
    public ChoiceDialogBuilder setSingleChoiceItems(CharSequence[] items, int checked, OnClickListener l) { builder.setSingleChoiceItems(items, checked, l); return this; }
    public ChoiceDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checked, OnClickListener l) { builder.setSingleChoiceItems(adapter, checked, l); return this; }
    public ChoiceDialogBuilder setView(View view) { builder.setView(view); return this; }
    public ChoiceDialogBuilder setView(int layoutId) { builder.setView(layoutId); return this; }
    /**
     * With false, neither the back key nor a touch outside cancels the dialog.
     */
    public ChoiceDialogBuilder setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }
    public ChoiceDialogBuilder setOnDismissListener(OnDismissListener l) { builder.setOnDismissListener(l); return this; }
    public ChoiceDialogBuilder setOnCancelListener(OnCancelListener l) { builder.setOnCancelListener(l); return this; }

    /**
     * Each call builds a new AlertDialog from the builder, so two calls give two separate dialogs.
     */
    public ChoiceDialog create() { return new ChoiceDialog(builder.create()); }
    /**
     * Another name for create.
     */
    public ChoiceDialog build() { return create(); }

    /**
     * Builds and shows in one step, and returns the dialog so the caller can dismiss it later.
     */
    public ChoiceDialog show() {
      ChoiceDialog dialog = create();
      dialog.show();
      return dialog;
    }
  }
}
