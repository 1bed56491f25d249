/*
 * Single-line themed text field. It ends editing on the Done action, takes its text color from
 * colorMode and its hint color from the theme, and uses either a loaded font file or the bold
 * default font. Only the text color is refreshed on theme changes or setColorMode.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import walkr.lib.base.WalkrStyleables;
import walkr.lib.base.util.ColorUtil;

public class ThemeEditText extends AppCompatEditText implements ThemeManager.ThemeListener {

    private int colorMode;

    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The Done key is handled by the editor-action listener below, which clears focus.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        ThemeManager.getInstance().addListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, WalkrStyleables.EditableText);
        // The default color mode is 5; custom fonts are on unless the attribute turns them off.
        colorMode = a.getInteger(WalkrStyleables.EditableText_etColorMode, 5);
        boolean isCustomFont = a.getBoolean(WalkrStyleables.EditableText_isCustomFont, true);
        setTextColor(ColorUtil.getColor(colorMode));
        setHintTextColor(ThemeManager.getInstance().getHintColor());

        // A font file is used only when the theme enables custom fonts and this view has not opted
        // out.
        if (ThemeManager.getInstance().isCustomFontEnabled() && isCustomFont) {
            String name = a.getString(WalkrStyleables.EditableText_fontName);
            if (name == null) {
                // Asset path used when no fontName attribute is given.
                name = "fonts/marvel.ttf";
            }
            setTypeface(ColorUtil.loadTypeface(context, name));
        } else {
            setTypeface(null, Typeface.BOLD);
        }
        // Drops the font's extra top and bottom padding.
        setIncludeFontPadding(false);
        a.recycle();

        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing focus ends editing on Done.
                clearFocus();
            }
            // Returning false lets the framework's default handling of the action run as well.
            return false;
        });
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        setTextColor(ColorUtil.getColor(colorMode));
    }

    @Override
    public void onThemeNameChanged(String theme) {
        setTextColor(ColorUtil.getColor(colorMode));
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setTextColor(ColorUtil.getColor(this.colorMode));
    }
}
