/*
 * Shows one shared loading spinner as a dialog fragment and keeps repeated requests from stacking
 * copies. A single static instance is created lazily and reused, and a static counter records
 * showLoading calls since the last dismissal. Only the first call adds the fragment, and onDismiss
 * resets the counter so the next request shows it again.
 */
package com.dalvonex.lib_nativeemail.utils.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalvonex.lib_nativeemail.R;

public class LoadingDialog extends DialogFragment {


    private static DialogFragment dialogFragment;
    public static final String TAG = "LoadingDialogTagX";

    /**
     * Counts showLoading calls since the last dismissal. Because it is static, it is shared by all
     * callers.
     */
    private static int dialogFragmentShowCount = 0;

    private static LoadingDialog loadingDialog;

    public static LoadingDialog getInstance() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        return loadingDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_adapter_loading, container, false);
    }

    /**
     * Fills dialogFragment from the shared instance on first use, so showLoading and
     * dismissLoading both act on that one fragment.
     */
    private void setDialogFragment() {

        if (dialogFragment == null) {
            dialogFragment = LoadingDialog.getInstance();
        }

    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dialogFragmentShowCount = 0;
    }

    public void showLoading(boolean cancellable, FragmentManager fm) {
        setDialogFragment();

        dialogFragment.setCancelable(cancellable);

        // For example, the first call finds 0 and shows the spinner, and calls two to six only add
        // to the count. The seventh call finds 6 and forces cancelable, overriding the flag set
        // above, so a spinner requested many times can be dismissed by the user.
        if (dialogFragmentShowCount == 0) {
            dialogFragment.showNow(fm, TAG);
        } else if (dialogFragmentShowCount > 5) {
            dialogFragment.setCancelable(true);
        }

        dialogFragmentShowCount++;

    }


    public void dismissLoading() {
        // A fragment manager is present only while the fragment is added, so this does nothing if
        // the spinner was never shown.
        if (dialogFragment != null && dialogFragment.getFragmentManager() != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }
}
