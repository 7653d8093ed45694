// Stand-in for the common library's dialog base: an android.app.DialogFragment whose dismiss also
// works after the host has saved its state.
package com.tds.common.widgets.dialog;

import android.app.DialogFragment;

public class SafeDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
