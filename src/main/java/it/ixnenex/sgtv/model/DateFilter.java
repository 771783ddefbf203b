/*
 * Immutable date range, built and checked by the nested Builder and passed between components as a
 * Parcelable. The range starts at startDate and ends at either endDate or a timeFrame value, never
 * both. CREATOR rebuilds through the Builder, so an unparcelled filter passes the same checks. The
 * parcel layout is start millis, then nullable end millis, then timeFrame serialized.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import unnamed.EveningMode;

public class DateFilter implements Parcelable {
	private final Date startDate;
	private final Date endDate;
	private final EveningMode timeFrame;

	public Date startDate() {
		return startDate;
	}

	public Date endDate() {
		return endDate;
	}

	public EveningMode timeFrame() {
		return timeFrame;
	}

	private DateFilter(Builder builder) {
		startDate = builder.startDate;
		endDate = builder.endDate;
		timeFrame = builder.timeFrame;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// startDate is written without a null check because build() requires it. endDate goes
		// through writeValue as a boxed Long so that null is kept.
		dest.writeLong(startDate.getTime());
		dest.writeValue(endDate == null? null : endDate.getTime());
		dest.writeSerializable(timeFrame);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DateFilter)) {
			return false;
		}

		DateFilter other = (DateFilter) obj;

		if (!startDate.equals(other.startDate)) {
			return false;
		}

		if (endDate == null && other.endDate != null || endDate != null && !endDate.equals(other.endDate)) {
			return false;
		}

		// timeFrame is compared by reference.
		if (timeFrame != other.timeFrame) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = startDate.hashCode();
		result = 31 * result + (endDate == null? 0 : endDate.hashCode());
		result = 31 * result + (timeFrame == null? 0 : timeFrame.hashCode());
		return result;
	}

	public static final Creator<DateFilter> CREATOR = new Creator<DateFilter>() {
		@Override
		public DateFilter createFromParcel(Parcel source) {
			return new DateFilter.Builder(source).build();
		}

		@Override
		public DateFilter[] newArray(int size) {
			return new DateFilter[size];
		}
	};

	public static class Builder {
		private Date startDate;
		private Date endDate;
		private EveningMode timeFrame;

		public Builder() {}

		/**
		 * Reads in the same order writeToParcel writes, and turns a null end time back into a null
		 * endDate.
		 */
		public Builder(Parcel source) {
			startDate = new Date(source.readLong());
			Long time = (Long) source.readValue(Long.class.getClassLoader());
			endDate = time != null? new Date(time) : null;
			timeFrame = (EveningMode) source.readSerializable();
		}

		public Builder startDate(Date startDate) {
			this.startDate = startDate;
			return this;
		}

		public Builder endDate(Date endDate) {
			this.endDate = endDate;
			return this;
		}

		public Builder timeFrame(EveningMode timeFrame) {
			this.timeFrame = timeFrame;
			return this;
		}

		/**
		 * Requires a start date, exactly one of endDate or timeFrame, and an end that is not
		 * before the start. Equal times pass: start and end both at 1000 ms builds, while an end
		 * at 999 ms throws.
		 */
		public DateFilter build() {
			if (startDate == null) {
				throw new IllegalStateException("startDate == null");
			}

			if (endDate != null && timeFrame != null) {
				throw new IllegalStateException("must specify only endDate or timeFrame");
			}

			if (endDate == null && timeFrame == null) {
				throw new IllegalStateException("must specify endDate or timeFrame");
			}

			if (endDate != null && endDate.getTime() < startDate.getTime()) {
				throw new IllegalStateException("endDate cannot be before startDate");
			}

			return new DateFilter(this);
		}
	}
}
