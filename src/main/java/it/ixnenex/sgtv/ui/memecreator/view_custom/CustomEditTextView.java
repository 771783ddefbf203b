package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import unnamed.FontCache;

/**
 * Custom Edit Text to be able to change the font type
 */
public class CustomEditTextView extends AppCompatEditText {
    public CustomEditTextView(Context context) {
        super(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the named font from FontCache. When no typeface exists for that name, it returns
     * false and the current typeface stays.
     */
    public boolean setFont(Context context, String fontName){
        FontCache fontManager = FontCache.getInstance(context);
        Typeface typeface = fontManager.getTypeface(fontName);

        if (typeface != null) {
            this.setTypeface(typeface);
            return true;
        }
        return false;
    }
}
