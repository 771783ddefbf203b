/*
 * A spinner that lists EveningMode time frames with localized labels and tells one listener when
 * the chosen frame changes. setTimeFrames rebuilds the adapter and is also reached through
 * onTimeFramesReceived. Selections go through updateTimeFrame, which notifies only when the frame
 * differs from currentTimeFrame. On save, the selected frame is written into the saved state. On
 * restore, it waits in pendingTimeFrame until the adapter has items, and applyPendingSelection
 * then applies it either at once or at the next setTimeFrames.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.R;

import androidx.customview.view.AbsSavedState;
import androidx.appcompat.widget.AppCompatSpinner;
import unnamed.EveningMode;
import unnamed.ItemArrayAdapter;
import unnamed.TimeFrameItem;
import unnamed.TimeFrameListener;

public class TimeFrameSpinner extends AppCompatSpinner implements TimeFrameListener {

  private ItemArrayAdapter<TimeFrameItem> adapter;
  /**
   * Last frame reported to the listener. It suppresses repeat notifications and is checked when a
   * new list arrives to see whether that list still holds it.
   */
  private EveningMode currentTimeFrame;
  /**
   * Frame read from saved state that is waiting for a non-empty adapter. It is cleared once
   * applied.
   */
  private EveningMode pendingTimeFrame;
  private TimeFrameSpinner.OnTimeChangeListener timeChangeListener;

  public TimeFrameSpinner(final Context context) {

    super(context);

    this.setup();
  }

  public TimeFrameSpinner(final Context context, final AttributeSet attrs) {

    super(context, attrs);

    this.setup();
  }

  public TimeFrameSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {

    super(context, attrs, defStyleAttr);

    this.setup();
  }

  /**
   * Called from every constructor. The adapter starts empty, so nothing is selected until
   * setTimeFrames fills it.
   */
  private void setup() {

    this.adapter = new ItemArrayAdapter<>(getContext(), R.layout.row_timeframe_spinner, 2131493176, new ArrayList<>());
    this.setAdapter(this.adapter);

    this.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Maps the chosen row back to its frame, so the listener sees EveningMode values rather
        // than positions.
        TimeFrameSpinner.this.updateTimeFrame(TimeFrameSpinner.this.adapter.getItem(position)
                                                                           .getTimeFrame());
      }

      @Override
      public void onNothingSelected(final AdapterView<?> parent) {

      }
    });
  }

  /**
   * Replaces the list, keeping the given order. Change notifications are off while clearing and
   * adding, so the spinner sees one change at notifyDataSetChanged. The list must hold at least
   * one frame, because the fallback below reads index 0.
   */
  public void setTimeFrames(final List<EveningMode> timeFrames) {

    this.adapter.setNotifyOnChange(false);
    this.adapter.clear();
    for (final EveningMode timeFrame : timeFrames) {
      final int description;
      // Each frame maps to a label string. A value with no case here throws
      // IllegalArgumentException, which stops the rebuild before notifyDataSetChanged runs.
      switch (timeFrame) {

        case FullDay:
          description = R.string.timeframe_fullday;
          break;
        case Now:
          description = R.string.timeframe_now;
          break;
        case Next:
          description = R.string.timeframe_next;
          break;
        case Evening:
          description = R.string.timeframe_evening;
          break;
        case EveningUnified:
          description = R.string.timeframe_evening_unified;
          break;
        case PrimeTime:
          description = R.string.timeframe_prime;
          break;
        case LateNight:
          description = R.string.timeframe_lateevening;
          break;
        case FromNowOn:
          description = R.string.timeframe_from_now_on;
          break;
        case ToBeWatched:
          description = R.string.timeframe_to_be_watched;
          break;
        default:
          throw new IllegalArgumentException("unexpected TimeFrame");
      }
      this.adapter.add(new TimeFrameItem(timeFrame, this.getResources()
                                                        .getString(description)));
    }
    this.adapter.notifyDataSetChanged();

    // A restored selection is applied first, so the fallback below only acts if that selection did
    // not stick.
    this.applyPendingSelection();

    // Falls back to the first entry when the current frame is gone from the new list or nothing is
    // selected. Example: if current is PrimeTime and the new list is [Now, Next], Now is selected
    // and reported.
    if (!timeFrames.contains(this.currentTimeFrame) || this.getSelectedItemPosition() == -1) {
      this.setSelection(0, false);
      this.updateTimeFrame(timeFrames.get(0));
    }
  }

  /**
   * Linear search comparing enum identity. If the list holds duplicates, the first match wins. The
   * selection is set without animation and without calling updateTimeFrame itself.
   */
  public void setSelectedTimeFrame(final EveningMode timeFrame) {

    int i = 0;
    for (i = 0; i < this.adapter.getCount(); ++i) {
      if (this.adapter.getItem(i)
                      .getTimeFrame() == timeFrame) {

        break;
      }
    }

    // Falls back to the first entry when the time frame is not listed
    if (i >= this.adapter.getCount()) {
      i = 0;
    }

    this.setSelection(i, false);
  }

  /**
   * Returns null while nothing is selected, for example before the first non-empty setTimeFrames.
   */
  public EveningMode getSelectedTimeFrame() {

    return this.getSelectedItemPosition() == -1 ? null : this.adapter.getItem(this.getSelectedItemPosition())
                                                                     .getTimeFrame();
  }

  public void setOnTimeChangeListener(final TimeFrameSpinner.OnTimeChangeListener listener) {

    this.timeChangeListener = listener;
  }

  /**
   * Reports only real changes, so reselecting the same frame, or a list update that keeps it,
   * stays silent. With no listener set, the frame is still recorded.
   */
  private void updateTimeFrame(final EveningMode timeFrame) {

    if (this.currentTimeFrame != timeFrame) {
      this.currentTimeFrame = timeFrame;
      if (this.timeChangeListener != null) {
        this.timeChangeListener.onTimeFrameSelected(timeFrame);
      }
    }
  }

  @Override
  public void onTimeFramesReceived(final List<EveningMode> timeFrames) {

    this.setTimeFrames(timeFrames);
  }

  @Override
  public Parcelable onSaveInstanceState() {

    final TimeFrameSpinner.SavedState ss = new TimeFrameSpinner.SavedState(super.onSaveInstanceState());
    ss.timeFrame = this.getSelectedTimeFrame();
    return ss;
  }

  @Override
  public void onRestoreInstanceState(final Parcelable state) {

    // The cast is unconditional, so the state passed in must come from this class's
    // onSaveInstanceState.
    final TimeFrameSpinner.SavedState ss = (TimeFrameSpinner.SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    this.pendingTimeFrame = ss.timeFrame;

    // Applies at once if the adapter already has items; otherwise the next setTimeFrames applies
    // it.
    this.applyPendingSelection();
  }

  private void applyPendingSelection() {

    // If the pending frame is not in the list, setSelectedTimeFrame picks index 0, and that frame
    // is the one reported.
    if (this.adapter != null && this.adapter.getCount() > 0 && this.pendingTimeFrame != null) {
      this.setSelectedTimeFrame(this.pendingTimeFrame);
      this.updateTimeFrame(this.getSelectedTimeFrame());
      this.pendingTimeFrame = null;
    }
  }

  public interface OnTimeChangeListener {

    void onTimeFrameSelected(EveningMode timeFrame);
  }

  /**
   * Saved state that adds the selected frame to the superclass state. The frame is written after
   * the super state and read back in the same order as a Serializable, and it may be null.
   */
  static class SavedState extends AbsSavedState {

    public static final Parcelable.Creator<TimeFrameSpinner.SavedState> CREATOR = new Parcelable.ClassLoaderCreator<TimeFrameSpinner.SavedState>() {
      @Override
      public TimeFrameSpinner.SavedState createFromParcel(final Parcel source) {

        // Delegates to the loader-aware form with no loader.
        return this.createFromParcel(source, null);
      }

      @Override
      public TimeFrameSpinner.SavedState createFromParcel(final Parcel source, final ClassLoader loader) {

        // Without a loader the spinner's own class loader is used
        return new TimeFrameSpinner.SavedState(source, loader == null ? TimeFrameSpinner.class.getClassLoader() : loader);
      }

      @Override
      public TimeFrameSpinner.SavedState[] newArray(final int size) {

        return new TimeFrameSpinner.SavedState[size];
      }
    };
    EveningMode timeFrame;

    SavedState(final Parcelable superState) {

      super(superState);
    }

    SavedState(final Parcel in, final ClassLoader loader) {

      super(in, loader);

      this.timeFrame = (EveningMode) in.readSerializable();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {

      super.writeToParcel(out, flags);

      out.writeSerializable(this.timeFrame);
    }
  }
}
