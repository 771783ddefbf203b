/*
 * Immutable set of channel criteria, assembled through the nested Builder, checked in build() and
 * passed between Android components as a Parcelable. Builder setters replace whole lists, build()
 * rejects selections that conflict, and the private constructor copies the lists into unmodifiable
 * ones. writeToParcel and the Builder(Parcel) constructor must keep the same field order: three
 * int arrays, then four nullable Booleans. CREATOR unparcels through build(), so the same conflict
 * rule is checked again. equals and hashCode treat the three id lists as sets.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ChannelsFilter implements Parcelable {
	private final List<Integer> channelIds;
	private final List<Integer> bouquetIds;
	private final List<Integer> subBouquetIds;
	/**
	 * Each Boolean has three states: null means the criterion is not set, and equals and hashCode
	 * keep null apart from FALSE.
	 */
	private final Boolean favorites;
	private final Boolean hasOnDemand;
	private final Boolean isRecordable;
	private final Boolean isHD;

	public List<Integer> channelIds() {
		return channelIds;
	}

	public List<Integer> bouquetIds() {
		return bouquetIds;
	}

	public List<Integer> subBouquetIds() {
		return subBouquetIds;
	}

	public Boolean favorites() {
		return favorites;
	}

	public Boolean hasOnDemand() {
		return hasOnDemand;
	}

	public Boolean isRecordable() {
		return isRecordable;
	}

	public Boolean isHD() {
		return isHD;
	}

	private ChannelsFilter(Builder builder) {
		// The list is copied before it is wrapped, so later Builder calls, which clear and refill
		// these same lists, cannot change a filter that is already built.
		channelIds = Collections.unmodifiableList(new ArrayList<>(builder.channelIds));
		bouquetIds = Collections.unmodifiableList(new ArrayList<>(builder.bouquetIds));
		subBouquetIds = Collections.unmodifiableList(new ArrayList<>(builder.subBouquetIds));
		favorites = builder.favorites;
		hasOnDemand = builder.hasOnDemand;
		isRecordable = builder.isRecordable;
		isHD = builder.isHD;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ChannelsFilter)) {
			return false;
		}

		ChannelsFilter other = (ChannelsFilter) obj;
		boolean equals;

		// Lists are compared as sets by checking containment both ways, so order and duplicates
		// are ignored: [1, 2, 2] equals [2, 1].
		equals = channelIds.containsAll(other.channelIds)
				&& other.channelIds.containsAll(channelIds)
				&& bouquetIds.containsAll(other.bouquetIds)
				&& other.bouquetIds.containsAll(bouquetIds)
				&& subBouquetIds.containsAll(other.subBouquetIds)
				&& other.subBouquetIds.containsAll(subBouquetIds);

		if (!equals) {
			return false;
		}

		// Null only equals null, and a non-null value defers to Boolean.equals, so null and FALSE
		// are different.
		if (favorites == null && other.favorites != null
				|| favorites != null && !favorites.equals(other.favorites)) {
			return false;
		}

		if (hasOnDemand == null && other.hasOnDemand != null
				|| hasOnDemand != null && !hasOnDemand.equals(other.hasOnDemand)) {
			return false;
		}

		if (isRecordable == null && other.isRecordable != null
				|| isRecordable != null && !isRecordable.equals(other.isRecordable)) {
			return false;
		}

		if (isHD == null && other.isHD != null
				|| isHD != null && !isHD.equals(other.isHD)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Each list is hashed as a HashSet, so lists that the set comparison in equals treats as
		// equal, such as [1, 2, 2] and [2, 1], get the same hash.
		int result = new HashSet<>(channelIds).hashCode();
		result = 31 * result + new HashSet<>(bouquetIds).hashCode();
		result = 31 * result + new HashSet<>(subBouquetIds).hashCode();
		result = 31 * result + (favorites != null ? favorites.hashCode() : 0);
		result = 31 * result + (hasOnDemand != null ? hasOnDemand.hashCode() : 0);
		result = 31 * result + (isRecordable != null ? isRecordable.hashCode() : 0);
		result = 31 * result + (isHD != null ? isHD.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ids go out as plain int arrays, in the order channel, bouquet, sub-bouquet, which
		// the Builder(Parcel) constructor reads back.
		dest.writeIntArray(toIntArray(channelIds));
		dest.writeIntArray(toIntArray(bouquetIds));
		dest.writeIntArray(toIntArray(subBouquetIds));
		// writeValue tags each Boolean so that null survives the round trip, and it pairs with
		// readValue in Builder(Parcel).
		dest.writeValue(favorites);
		dest.writeValue(hasOnDemand);
		dest.writeValue(isRecordable);
		dest.writeValue(isHD);
	}

	/**
	 * Elements are unboxed one by one, so a null element in the list throws NullPointerException.
	 */
	private static int[] toIntArray(List<Integer> ints) {
		int[] intArray = new int[ints.size()];

		for (int i = 0; i < intArray.length; i++) {
			intArray[i] = ints.get(i);
		}

		return intArray;
	}

	private static void addInts(List<Integer> list, int[] ints) {
		for (int i : ints) {
			list.add(i);
		}
	}

	public static final Creator<ChannelsFilter> CREATOR = new Parcelable.Creator<ChannelsFilter>() {
		@Override
		public ChannelsFilter createFromParcel(Parcel source) {
			return new Builder(source).build();
		}

		@Override
		public ChannelsFilter[] newArray(int size) {
			return new ChannelsFilter[size];
		}
	};


	/**
	 * Mutable collector for a filter. isRecordable and isHD are assigned only by the Parcel
	 * constructor.
	 */
	public static class Builder {
		private final List<Integer> channelIds = new ArrayList<>();
		private final List<Integer> bouquetIds = new ArrayList<>();
		private final List<Integer> subBouquetIds = new ArrayList<>();

		private Boolean favorites;
		private Boolean hasOnDemand;
		private Boolean isRecordable;
		private Boolean isHD;

		public Builder() {}

		/**
		 * Fields are read in exactly the order writeToParcel wrote them, and changing either side
		 * alone misaligns every later field.
		 */
		public Builder(Parcel source) {
			addInts(channelIds, source.createIntArray());
			addInts(bouquetIds, source.createIntArray());
			addInts(subBouquetIds, source.createIntArray());

			favorites = (Boolean) source.readValue(Boolean.class.getClassLoader());
			hasOnDemand = (Boolean) source.readValue(Boolean.class.getClassLoader());
			isRecordable = (Boolean) source.readValue(Boolean.class.getClassLoader());
			isHD = (Boolean) source.readValue(Boolean.class.getClassLoader());
		}

		/**
		 * Replaces rather than appends, so calling it twice keeps only the second list.
		 */
		public Builder bouquetIds(List<Integer> bouquetIds) {
			this.bouquetIds.clear();
			this.bouquetIds.addAll(bouquetIds);
			return this;
		}

		public Builder subBouquetIds(List<Integer> subBouquetIds) {
			this.subBouquetIds.clear();
			this.subBouquetIds.addAll(subBouquetIds);
			return this;
		}

		/**
		 * The single-id setters also clear first, which leaves a one-element list.
		 */
		public Builder channelId(int channelId) {
			channelIds.clear();
			channelIds.add(channelId);
			return this;
		}

		public Builder bouquetId(int bouquetId) {
			bouquetIds.clear();
			bouquetIds.add(bouquetId);
			return this;
		}

		public Builder subBouquetId(int subBouquetId) {
			subBouquetIds.clear();
			subBouquetIds.add(subBouquetId);
			return this;
		}

		public Builder favorites(Boolean favorites) {
			this.favorites = favorites;
			return this;
		}

		public Builder hasOnDemand(Boolean hasOnDemand) {
			this.hasOnDemand = hasOnDemand;
			return this;
		}

		public ChannelsFilter build() {
			// A conflict is any channel id together with bouquets, sub-bouquets or favorites set
			// to TRUE, or bouquets or sub-bouquets together with favorites TRUE. Bouquets and
			// sub-bouquets may be combined, and favorites FALSE or null never conflicts, so
			// channelId(5) plus favorites(false) builds.
			if (channelIds.size() > 0
					&& (bouquetIds.size() > 0 || subBouquetIds.size() > 0 || favorites != null && favorites)
					|| bouquetIds.size() > 0 && favorites != null && favorites
					|| subBouquetIds.size() > 0 && favorites != null && favorites) {
				throw new IllegalStateException("only one of channelIds, (bouquetIds && subBouquetIds), favorites can have a value");
			}

			return new ChannelsFilter(this);
		}
	}
}
