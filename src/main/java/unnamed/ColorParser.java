/*
 * Turns the API's colour text into an Android colour int, or null.
 */
package unnamed;

import android.graphics.Color;

/**
 * Reads a colour the API sends: "#RRGGBB", "RRGGBB" or "r;g;b". Anything else is no colour.
 */
public final class ColorParser {
    private ColorParser() {
    }

    public static Integer parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String color = value.trim();
        try {
            if (color.contains(";")) {
                // For example "255;128;0" gives Color.rgb(255, 128, 0). Any other count of parts
                // gives null.
                String[] rgb = color.split(";");
                if (rgb.length != 3) {
                    return null;
                }
                return Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
            }
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
