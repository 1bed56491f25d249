/*
 * Builds a clickable button as a RelativeLayout with one centered TextView child and a
 * rounded-rectangle background that changes color with the view's state. All three constructors
 * end in init, which reads colors, text size and text from styled attributes (falling back to
 * built-in defaults). It then creates and adds the label, installs a StateListDrawable of three
 * rounded shapes and sets padding. The setText overloads forward to that label, so text can be set
 * later in code.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ViewUtils;

public class RoundRectButton extends RelativeLayout {

    /**
     * Field initializers run after the super constructor returns and before init, so getContext()
     * is already available and these pixel sizes from ViewUtils.dip2px are ready when init and
     * createRoundRectDrawable use them.
     */
    private int cornerRadius = ViewUtils.dip2px(3.0F, getContext());
    private int paddingX = ViewUtils.dip2px(8.0F, getContext());
    private int paddingY = ViewUtils.dip2px(5.0F, getContext());

    private TextView textView;

    public RoundRectButton(Context context) {
        this(context, null);
    }

    public RoundRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Get style
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectButton);
        // These defaults are used whenever the attribute is absent from the XML or style, so a
        // plain RoundRectButton still gets normal, pressed and disabled colors.
        int normalColor = typedArray.getColor(R.styleable.RoundRectButton_bg_color_normal, 0xFF0F9D58);
        int pressedColor = typedArray.getColor(R.styleable.RoundRectButton_bg_color_pressed, 0xFF0D864B);
        int disabledColor = typedArray.getColor(R.styleable.RoundRectButton_bg_color_disabled, 0xFFaaaaaa);

        int textColor = typedArray.getColor(R.styleable.RoundRectButton_text_color, Color.WHITE);
        // The size is read in pixels and passed with COMPLEX_UNIT_PX below, so it is not scaled a
        // second time by the TextView.
        int textSize = typedArray.getDimensionPixelOffset(R.styleable.RoundRectButton_text_size, getResources()
                .getDimensionPixelOffset(R.dimen.text_size_normal));
        // getString yields null when the attribute is not set, which leaves the label empty until
        // setText is called.
        String text = typedArray.getString(R.styleable.RoundRectButton_text);
        // Every value is read before recycle, since the TypedArray must not be used after it is
        // returned.
        typedArray.recycle();

        // Create TextView
        textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(CENTER_IN_PARENT);
        addView(textView, layoutParams);

        // Set StateList Drawable
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable picks the first entry that matches, so disabled comes before pressed
        // and a disabled button never shows the pressed color.
        background.addState(new int[]{-android.R.attr.state_enabled}, createRoundRectDrawable(disabledColor));
        background.addState(new int[]{android.R.attr.state_pressed}, createRoundRectDrawable(pressedColor));
        // An empty state set matches any state, so this default entry has to stay last or it would
        // hide the two entries above it.
        background.addState(new int[]{}, createRoundRectDrawable(normalColor));
        setBackgroundDrawable(background);

        // Set attrs
        setClickable(true);
        setPadding(paddingX, paddingY, paddingX, paddingY);
    }

    /**
     * The eight radii are x/y pairs for the four corners, and the null inset makes a solid shape.
     * Each call builds a new drawable with its own Paint, so the three state colors stay separate.
     */
    private Drawable createRoundRectDrawable(int color) {
        float[] outR = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape rr = new RoundRectShape(outR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
