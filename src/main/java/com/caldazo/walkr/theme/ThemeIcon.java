/*
 * Shows a drawable resource tinted with one color, taken from a custom color or else from
 * ColorUtil's pie color for colorMode and pieIndex. Every setter and theme callback runs
 * updateImage, which checks a cache keyed by color and decodes and tints a new bitmap only on a
 * miss. Tinting draws the decoded bitmap through a LightingColorFilter onto a new ARGB bitmap.
 * When decoding or allocation fails it yields null, and the current image stays.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatImageView;

import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeIcon extends AppCompatImageView implements ThemeManager.ThemeListener {

    /**
     * Cache value holding the tinted drawable and the resource it was made from, since the cache
     * key is only the color.
     */
    private class IconCacheEntry {
        int resId;
        BitmapDrawable drawable;

        IconCacheEntry(int resId, int color, BitmapDrawable drawable) {
            this.resId = resId;
            this.drawable = drawable;
        }
    }

    /**
     * Keyed by tint color with one entry per color, so switching resources overwrites entries
     * instead of adding them.
     */
    private SparseArray<IconCacheEntry> bitmapCache = new SparseArray<>();
    private int imageResId;
    private int color;
    private int colorMode;
    private int pieIndex = 0;
    private Paint paint;

    public ThemeIcon(Context context) {
        this(context, null);
    }

    public ThemeIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.ICON);
        colorMode = a.getInteger(WalkrStyleables.ICON_COLOR_MODE, 5);
        // -1024 marks "no custom color set"
        color = a.getColor(WalkrStyleables.ICON_COLOR, -1024);
        // Runs after colorMode and color are set, so the first tint already uses them; resource id
        // 0 leaves the image unchanged.
        setImageResId(a.getResourceId(WalkrStyleables.ICON_IMAGE_RES_ID, 0));
        a.recycle();
    }

    /**
     * Any Throwable, OutOfMemoryError included, is swallowed and reported as null.
     */
    private Bitmap decodeResourceSafely(Resources r, int resId) {
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeResource(r, resId);
        } catch (Throwable t) {
        }
        return result;
    }

    private Bitmap createTintedBitmap(int resId, int color) {
        // Decode the original image
        Bitmap zeroTint = decodeResourceSafely(getResources(), resId);
        if (zeroTint == null) {
            return null;
        }
        // Bail if the bitmap is empty.
        if ((zeroTint.getWidth() <= 0) || (zeroTint.getHeight() <= 0)) {
            return null;
        }
        // Create a new, empty bitmap with the correct dimensions.
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(zeroTint.getWidth(),
                    zeroTint.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // Wrap it in a canvas
            Canvas canvas = new Canvas(result);
            // Create an LCF that multiplies by our tint color.
            LightingColorFilter mask;
            // Multiplies each RGB channel by the tint's channel over 255 and adds nothing, so a
            // white pixel takes the tint and black stays black.
            mask = new LightingColorFilter(color, 0);
            // Get our Paint instance and tell it to use the LCF.
            Paint p = getPaint();
            p.setColorFilter(mask);
            // The lighting filter leaves alpha untouched, so the tint's alpha goes through the
            // paint; an alpha of 0x80 draws the icon at about half opacity.
            p.setAlpha(Color.alpha(color));
            // Blit the original bitmap into ours, tinting it as it is drawn.
            canvas.drawBitmap(zeroTint, 0.0f, 0.0f, p);
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * One paint is reused for every tint, and each createTintedBitmap call replaces its filter and
     * alpha.
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }
        return paint;
    }

    private void updateImage() {
        if (imageResId == 0) {
            return;
        }
        int desiredColor = ColorUtil.getPieColor(colorMode, pieIndex);
        if (color != -1024) {
            desiredColor = color;
        }
        // Check if we already have a cached bitmap
        IconCacheEntry entry = bitmapCache.get(desiredColor);
        // A hit for this color made from a different resource counts as a miss and is replaced.
        if (entry == null || entry.resId != imageResId) {
            Bitmap tintedBitmap = createTintedBitmap(imageResId, desiredColor);
            // On failure nothing is shown or cached, so the previous image remains.
            if (tintedBitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), tintedBitmap);
                setImageDrawable(drawable);
                bitmapCache.put(desiredColor, new IconCacheEntry(imageResId, desiredColor, drawable));
            }
        } else {
            setImageDrawable(entry.drawable);
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        updateImage();
    }

    @Override
    public void onThemeNameChanged(String newThemeName) {
        updateImage();
    }

    public void setColor(int color) {
        this.color = color;
        updateImage();
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateImage();
    }

    public void setImageResId(int resId) {
        this.imageResId = resId;
        updateImage();
    }

    public void setPieIndex(int index) {
        this.pieIndex = index;
        updateImage();
    }
}
