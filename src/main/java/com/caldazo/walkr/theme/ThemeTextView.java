/*
 * A TextView that colors its text from ColorUtil by a color level unless a custom color is given,
 * removes font padding, sets line spacing and picks a typeface. The constructor reads the
 * attributes and registers with ThemeManager; theme callbacks then recolor only views without a
 * custom color, and setColor switches a view to a fixed color.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeTextView extends AppCompatTextView implements ThemeManager.ThemeListener {

    private int colorLevel;
    private int customColor;

    public ThemeTextView(Context context) {
        // With null attributes obtainStyledAttributes yields the defaults, so views built in code
        // get level 5, theme coloring and the custom font when it is enabled.
        this(context, null);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager.getInstance().addListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, WalkrStyleables.ThemeTextView);
        colorLevel = typedArray.getInteger(WalkrStyleables.ThemeTextView_colorLevel, 5);
        boolean useCustomFont = typedArray.getBoolean(WalkrStyleables.ThemeTextView_useCustomFont, true);
        int lineSpace = typedArray.getDimensionPixelOffset(WalkrStyleables.ThemeTextView_lineSpacing, 0);
        customColor = typedArray.getColor(WalkrStyleables.ThemeTextView_customColor, 0xFFFFFC00);

        setTextColor(customColor == 0xFFFFFC00 ? ColorUtil.getColor(colorLevel) : customColor);
        setIncludeFontPadding(false);
        // A lineSpacing attribute adds exactly that many pixels at multiplier 1; without it the
        // multiplier is 1.3. Example: 4px gives (4, 1.0), absent gives (0, 1.3).
        setLineSpacing(lineSpace != 0 ? lineSpace : 0f, lineSpace != 0 ? 1.0f : 1.3f);

        // The custom typeface needs both the ThemeManager switch and the per-view useCustomFont
        // attribute, which defaults to true; otherwise the default face is made bold.
        if (ThemeManager.getInstance().isCustomFontEnabled() && useCustomFont) {
            String fontPath = typedArray.getString(WalkrStyleables.ThemeTextView_fontPath);
            if (fontPath == null) {
                fontPath = "fonts/marvel.ttf";
            }
            setTypeface(ColorUtil.loadTypeface(getContext(), fontPath));
        } else {
            setTypeface(null, Typeface.BOLD);
        }

        // Recycled only at the end because fontPath is read from the array inside the font branch.
        typedArray.recycle();
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        if (customColor == 0xFFFFFC00) {
            setTextColor(ColorUtil.getColor(colorLevel));
        }
    }

    @Override public void onThemeNameChanged(String themeName) {
        if (customColor == 0xFFFFFC00) {
            setTextColor(ColorUtil.getColor(colorLevel));
        }
    }

    public void setColor(int color) {
        // Once set, theme callbacks stop recoloring this view, since customColor no longer holds
        // the sentinel.
        customColor = color;
        setTextColor(color);
    }

    public void setColorMode(int level) {
        // customColor is not cleared, so a view with a custom color shows the level color now but
        // is not recolored on later theme changes.
        colorLevel = level;
        setTextColor(ColorUtil.getColor(level));
    }
}
