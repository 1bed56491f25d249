/*
 * Exposes the walkr shadow colour as a colour resource id, not as a resolved colour value.
 */
package walkr.lib.base;

import com.caldazo.walkr.R;

public class WalkrColors {
    public static final int SHADOW_COLOR = R.color.walkr_shadow;
}
