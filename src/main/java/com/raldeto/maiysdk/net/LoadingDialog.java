/*
 * Shows one shared loading dialog at a time and cancels it. Its layout is chosen by the agent flag
 * from DataUtil. A new show call cancels any dialog still open before creating a new one on the
 * given Activity, and the static reference keeps the dialog reachable so cancelDialogForLoading
 * can close it from anywhere. The msg parameter is not used by this code.
 */
package com.raldeto.maiysdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;

public class LoadingDialog {
    /**
     * Static and tied to the Activity that created it; it holds at most one dialog and is set back
     * to null whenever that dialog is cancelled.
     */
    private static Dialog mLoadingDialog;
    private static TextView loadingText;

    public static Dialog showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        try {
            View view;
            // Agent flag 0 selects the yellow layout, 1 the blue one, and any other value the red
            // one.
            if (DataUtil.getAgentFlag(activity) == 0) {
                view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ml_dialog_loading_yellow"), null);
           } else  if (DataUtil.getAgentFlag(activity)==1) {
                view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ml_dialog_loading_blue"), null);
            }  else {
                view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ml_dialog_loading_red"), null);
            }
            // Cancels the previous dialog first, so repeated calls never stack two loading
            // dialogs.
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
            mLoadingDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "Dialog"));
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            mLoadingDialog.getWindow().setDimAmount(0);
            mLoadingDialog.show();
            WindowManager m = activity.getWindowManager();
            m.getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = mLoadingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The window size is changed after show(), then applied through setAttributes so the
            // dialog wraps its content.
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mLoadingDialog.getWindow().setAttributes(p);     //设置生效
        } catch (Exception e) {
            // Any failure is only printed; the method then returns whatever mLoadingDialog holds,
            // which may be null.
            e.printStackTrace();
        }
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
