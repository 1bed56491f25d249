/*
 * Re-exports styleable arrays and attribute indexes so that views can read their XML attributes
 * through these names. Each int[] is passed to obtainStyledAttributes, and each int after it is a
 * position inside that same array, for use with TypedArray getters. An index is only valid with
 * the array of its own group.
 */
package walkr.lib.base;

import com.caldazo.walkr.R;

/**
 * Attributes of the walkr views, read with obtainStyledAttributes.
 */
public class WalkrStyleables {
    /**
     * Every group has its own colorMode index (ColorItem_colorMode, ICON_COLOR_MODE,
     * FLOAT_BUTTON_COLOR_MODE, ThemePieView_colorMode). Their values can differ, so always use the
     * index from the array that was actually obtained.
     */
    public static final int[] ColorItem = R.styleable.ColorItem;
    public static final int ColorItem_colorMode = R.styleable.ColorItem_colorMode;

    public static final int[] ThemeTextView = R.styleable.ThemeTextView;
    public static final int ThemeTextView_colorLevel = R.styleable.ThemeTextView_colorLevel;
    public static final int ThemeTextView_useCustomFont = R.styleable.ThemeTextView_useCustomFont;
    public static final int ThemeTextView_lineSpacing = R.styleable.ThemeTextView_lineSpacing;
    public static final int ThemeTextView_customColor = R.styleable.ThemeTextView_customColor;
    public static final int ThemeTextView_fontPath = R.styleable.ThemeTextView_fontPath;

    public static final int[] ICON = R.styleable.ThemeIcon;
    public static final int ICON_COLOR_MODE = R.styleable.ThemeIcon_colorMode;
    public static final int ICON_COLOR = R.styleable.ThemeIcon_iconColor;
    public static final int ICON_IMAGE_RES_ID = R.styleable.ThemeIcon_iconImage;

    /**
     * Radius, shadow colour, shadow radius and shadow offsets of the float button.
     * FLOAT_BUTTON_RADIUS here is an attribute index, while WalkrDimens has a dimen id of the same
     * name.
     */
    public static final int[] FLOAT_BUTTON = R.styleable.ThemeFloatButton;
    public static final int FLOAT_BUTTON_RADIUS = R.styleable.ThemeFloatButton_buttonRadius;
    public static final int FLOAT_BUTTON_COLOR_MODE = R.styleable.ThemeFloatButton_colorMode;
    public static final int FLOAT_BUTTON_SHADOW_COLOR = R.styleable.ThemeFloatButton_buttonShadowColor;
    public static final int FLOAT_BUTTON_SHADOW_RADIUS = R.styleable.ThemeFloatButton_buttonShadowRadius;
    public static final int FLOAT_BUTTON_SHADOW_DX = R.styleable.ThemeFloatButton_buttonShadowDx;
    public static final int FLOAT_BUTTON_SHADOW_DY = R.styleable.ThemeFloatButton_buttonShadowDy;

    /**
     * Pie radius and the current and maximum angles are read together, as positions in
     * ThemePieView.
     */
    public static final int[] ThemePieView = R.styleable.ThemePieView;
    public static final int ThemePieView_colorMode = R.styleable.ThemePieView_colorMode;
    public static final int ThemePieView_pieRadius = R.styleable.ThemePieView_pieRadius;
    public static final int ThemePieView_angleCurrent = R.styleable.ThemePieView_angleCurrent;
    public static final int ThemePieView_angleMax = R.styleable.ThemePieView_angleMax;
}
