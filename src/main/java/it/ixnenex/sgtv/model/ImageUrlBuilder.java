/*
 * Builds image URLs from an image type code, an id, an index and an optional width. This happens
 * either through an instance that holds the first three values or through the static buildUrl
 * overloads, and all of them end in buildUrl(int, String, int, Integer). The type chooses a path
 * segment and a suffix, and resolveNormalizedWidth snaps a non-null width to a fixed list of sizes
 * for that type. Instances are Parcelable, so the inputs can be carried between components and
 * turned into a URL later, at whatever width is needed.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;

public class ImageUrlBuilder implements Parcelable {
	private static final String BASE_URL;
	static {
		String url = ApiConfig.baseUrl;
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}

		BASE_URL = url;
	}

	public static final Parcelable.Creator<ImageUrlBuilder> CREATOR = new Parcelable.Creator<ImageUrlBuilder>() {
		@Override
		public ImageUrlBuilder createFromParcel(Parcel source) {
			return new ImageUrlBuilder(source);
		}

		@Override
		public ImageUrlBuilder[] newArray(int size) {
			return new ImageUrlBuilder[size];
		}
	};

	/**
	 * Each width list must stay sorted in descending order, because resolveNormalizedWidth depends
	 * on it.
	 */
	private static final int[] WIDTH_COVER_ACTORS_DIRECTORS = {
			480,
			360,
			240,
			120
	};
	private static final int[] WIDTH_BACKDROPS_FEATURED = {
			1920,
			1440,
			1080,
			720,
			640,
			320,
			240
	};
	private static final int[] WIDTH_LOGO = {
			240,
			120
	};
	private static final int[] WIDTH_PUZZLE_IMAGE = {
			720,
			640,
			540,
			480,
			360,
			240
	};

	private final String id;
	private final int type;
	private final Integer index;

	/**
	 * The index defaults to 1, the same default the static overloads use.
	 */
	public ImageUrlBuilder(int id, int type) {
		this(id, type, 1);
	}

	public ImageUrlBuilder(int id, int type, int index) {
		this(String.valueOf(id), type, index);
	}

	public ImageUrlBuilder(String id, int type, int index) {
		this.id = id;
		this.type = type;
		this.index = index;
	}

	protected ImageUrlBuilder(Parcel in) {
		id = in.readString();
		type = in.readInt();
		index = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(type);
		dest.writeValue(index);
	}

	public String build(Integer width) {
		return buildUrl(type, String.valueOf(id), index, width);
	}

	/**
	 * Returns one URL per builder, in the order of the input list, all at the same requested
	 * width.
	 */
	public static List<String> buildUrls(List<ImageUrlBuilder> ImageUrlBuilders, Integer width) {
		List<String> urls = new ArrayList<>(ImageUrlBuilders.size());

		for (ImageUrlBuilder ImageUrlBuilder : ImageUrlBuilders) {
			urls.add(ImageUrlBuilder.build(width));
		}

		return urls;
	}

	public static String buildChannelLogoUrl(long channelId, Integer width) {
		return buildUrl(6, String.valueOf(channelId), 1, width);
	}

	public static String buildUrl(int type, long id) {
		return buildUrl(type, String.valueOf(id), 1, null);
	}

	public static String buildUrl(int type, long id, Integer width) {
		return buildUrl(type, String.valueOf(id), 1, width);
	}

	public static String buildUrl(int type, String id, Integer width) {
		return buildUrl(type, id, 1, width);
	}

	public static String buildUrl(int type, long id, int index, Integer width) {
		return buildUrl(type, String.valueOf(id), index, width);
	}

	/**
	 * For example, buildChannelLogoUrl(42, 200) uses type 6 and gives BASE_URL +
	 * "/channels/42/logo?width=240". A type with no case adds no segment, so the id follows the
	 * base URL directly.
	 */
	public static String buildUrl(int type, String id, int index, Integer width) {
		StringBuilder builder = new StringBuilder(BASE_URL);

		// the image type selects the resource path
		switch (type) {
			case 0:
				builder.append("/programs/");
				break;
			case 1:
			case 5:
				builder.append("/movies/");
				break;
			case 2:
				builder.append("/series/");
				break;
			case 3:
				builder.append("/memes/");
				break;
			case 4:
				builder.append("/baseprograms/");
				break;
			case 6:
				builder.append("/channels/");
				break;
			case 7:
				builder.append("/onDemandSources/");
				break;
			case 8:
				builder.append("/actors/");
				break;
			case 9:
				builder.append("/featured/");
				break;
			case 10:
				builder.append("/onDemandBackdrops/");
				break;
			case 11:
			case 12:
				builder.append("/onDemand/contents/");
				break;
			case 13:
				builder.append("/users/me/notifications/");
				break;
		}

		builder.append(id);

		// Backdrop types 0, 1, 2, 3, 4, 9 and 12 put the index under /backdrops/, and type 10
		// appends it directly. Types 6 and 7, and any unlisted type, end in /logo. The index is
		// ignored for every type except 0, 1, 2, 3, 4, 9, 10 and 12.
		if (isBackdropType(type)) {
			builder.append("/backdrops/");
			builder.append(index);
		} else if (type == 11) {
			builder.append("/puzzleImage");
		} else if (type == 10) {
			builder.append("/").append(index);
		} else if (type == 5) {
			builder.append("/").append("cover");
		} else if (type == 8) {
			builder.append("/profileImage");
		} else if (type == 13) {
			builder.append("/image");
		} else {
			builder.append("/logo");
		}

		if (width != null) {
			builder.append("?width=");

			int normalizedWidth = resolveNormalizedWidth(width, type);
			builder.append(normalizedWidth);
		}

		return builder.toString();
	}

	/**
	 * Returns the width unchanged for a type that has no size list, such as 3.
	 */
	private static int resolveNormalizedWidth(Integer width, int type) {
		@SuppressWarnings("ConstantConditions")
		int[] availableWidths = getAvailableWidth(type);

		if (availableWidths == null) {
			return width;
		}

		// widths are sorted descending: pick the closest one
		int normalizedWidth;
		int i;
		// Walks from the smallest size toward the largest while sizes are below the request. Still
		// being below at index 0 means the request exceeds the largest size, which is then
		// returned: a logo width of 300 gives 240.
		for (i = availableWidths.length - 1; availableWidths[i] < width; i--) {
			if (i == 0) {
				return availableWidths[0];
			}
		}

		// If even the smallest size is at least the request, the smallest size is used: a logo
		// width of 100 gives 120. Otherwise the request lies between two sizes and the closer one
		// wins, with a tie going to the larger: a logo width of 200 gives 240, and 180, which is
		// 60 from both, also gives 240.
		if (i == availableWidths.length - 1) {
			normalizedWidth = availableWidths[i];
		} else {
			if (Math.abs(availableWidths[i] - width) <= Math.abs(availableWidths[i + 1] - width)) {
				normalizedWidth = availableWidths[i];
			} else {
				normalizedWidth = availableWidths[i + 1];
			}
		}

		return normalizedWidth;
	}

	/**
	 * Types that share a list get the same sizes. Type 3 and any unlisted code get null, which
	 * turns off snapping.
	 */
	private static int[] getAvailableWidth(int type) {
		int[] availableWidth;

		switch (type) {
			case 5:
			case 8:
				availableWidth = WIDTH_COVER_ACTORS_DIRECTORS;
				break;
			case 4:
			case 9:
			case 10:
			case 13:
			case 12:
			case 0:
			case 1:
			case 2:
				availableWidth = WIDTH_BACKDROPS_FEATURED;
				break;
			case 6:
			case 7:
				availableWidth = WIDTH_LOGO;
				break;
			case 11:
				availableWidth = WIDTH_PUZZLE_IMAGE;
				break;
			default:
				availableWidth = null;
				break;
		}

		return availableWidth;
	}

	private static boolean isBackdropType(int typeUrlImg) {
		boolean isBackdropType;

		switch (typeUrlImg) {
			case 1:
			case 2:
			case 0:
			case 9:
			case 12:
			case 3:
			case 4:
				isBackdropType = true;
				break;
			default:
				isBackdropType = false;
				break;
		}

		return isBackdropType;
	}
}
