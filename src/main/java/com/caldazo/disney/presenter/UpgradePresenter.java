/*
 * Shows an upgrade dialog when the menu icon is clicked and, on confirm, opens the store page for
 * a fixed package name.
 */
package com.caldazo.disney.presenter;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.caldazo.base.utils.GPUtil;
import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.view.WalkrAlertDialog;

// 升级图标及升级弹窗
public class UpgradePresenter extends BaymaxPresenter {

    private FragmentActivity activity;

    @Override
    protected void bind(BaymaxModel model) {
        // Uses the application's home activity as the dialog's context rather than the view's own
        // context.
        activity = BaymaxApplication.getInstance().getHomeActivity();
        aQuery.find(R.id.menu_upgrade).clicked(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Built on the first icon click and then reused; the dialog routes its button clicks back
        // to this same listener, so the positive and negative branches below only run after the
        // dialog exists.
        private WalkrAlertDialog dialog;

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.menu_upgrade) {
                if (dialog == null) {
                    dialog = new WalkrAlertDialog(activity, R.layout.baymax_dialog_upgrade, false);
                    dialog.setTextContent(R.string.content_upgrade);
                    dialog.setListener(this);
                }
                dialog.show();
            } else if (view.getId() == R.id.alert_button_positive) {
                GPUtil.openGooglePlay(activity, "com.caldazo.baymax");
                dialog.dismiss();
            } else if (view.getId() == R.id.alert_button_negative) {
                dialog.dismiss();
            }
        }
    };
}
