/*
 * Builds and immediately shows a full-screen, non-cancelable alert dialog whose title, message,
 * editable input and two buttons are each shown only when the matching builder field was set.
 * Callers fill the public Builder fields or call its setters, then call create, which inflates the
 * layout through ActivityLauncher, looks up each view by resource name, and hides every view whose
 * field is null. The builder keeps references to the button views it found, and the input watcher
 * writes edited text back into the builder's inputText field.
 */
package app.ui.popup;

import app.device.DeviceInfo;
import com.talmelia.xeqyr.ResourceHelper;
import sdk.bridge.game.proxy.ActivityLauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 自定义弹窗
 */

public class PopUpAlertDialog extends Dialog {

    public PopUpAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds the settings and, once create has run, the two button views; the same builder can be
     * reused, since the setters check those views for null.
     */
    public static class Builder {
        public String message;
        public String title;
        public String positiveText, inputText;
        /**
         * Zero means no explicit size, so the layout's own text size is kept.
         */
        public int messageSize, titleSize;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public Context context;
        public View positiveButton;
        public View negativeButton;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setTitle(String title, int size){
            this.title = title;
            // A size of zero or less leaves the earlier value, so setTitle("Hi", 0) on a fresh
            // builder keeps titleSize at 0 and the title uses its default size.
            if(size > 0) {
                this.titleSize = size;
            }
            return this;
        }

        public Builder setMessage(String message, int size){
            this.message = message;
            if(size > 0) {
                this.messageSize = size;
            }
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener){
            this.positiveText = positiveText;
            // positiveButton is filled only by create, so on a builder that has not yet built a
            // dialog this visibility step is skipped.
            if(positiveButton != null){
                positiveButton.setVisibility(View.VISIBLE);
            }
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener){
            this.negativeText = negativeText;
            // Same as the positive case: negativeButton is non-null only after an earlier create
            // on this builder.
            if(negativeButton != null){
                negativeButton.setVisibility(View.VISIBLE);
            }
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each optional part is either filled and shown or hidden, so a dialog with only a message
         * and one button shows nothing else; create also shows the dialog through showWindow
         * before returning it.
         */
        public PopUpAlertDialog create(){
            final PopUpAlertDialog dialog = new PopUpAlertDialog(context, ResourceHelper.getResIdFromFileName(context, "style", "dsjwjkesw_wekwek_jmbjlc_gpljitzxx"));

            View dialogView = ActivityLauncher.getInstance().inflatePopupAlert(context, null);

            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // These are kept on the builder so the setters can make them visible again after a
            // later change.
            this.negativeButton = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_jwvehx_cphehtbnl"));
            this.positiveButton = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_javfuc_donsqgyzo"));

            if(message != null){
                TextView messageTv = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_twnlbz_fvbekltpm"));
                messageTv.setText(message);
                if(messageSize > 0){
                    messageTv.setTextSize(messageSize);
                }
                messageTv.setVisibility(View.VISIBLE);
            }else{
                dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_twnlbz_fvbekltpm")).setVisibility(View.GONE);
            }

            // Giving any non-null inputText, even an empty one, makes the input field appear.
            if(inputText != null){
                EditText inputEt = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_baraxp_tdfmiurgb"));
                inputEt.setVisibility(View.VISIBLE);
                inputEt.setText(inputText);
                inputEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The trimmed text replaces the builder's field on every edit, so after
                        // the user types "  abc " a caller reading inputText sees "abc".
                        inputText = editable.toString().trim();
                    }
                });
            }else{
                dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_baraxp_tdfmiurgb")).setVisibility(View.GONE);
            }

            if(positiveText != null){
                // The builder's positiveButton view and the Button found by a separate id are both
                // handled: the first is made visible, the second gets the text and click handler.
                this.positiveButton.setVisibility(View.VISIBLE);
                Button positiveButton = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_kekrmb_ahrqyfqeh"));
                positiveButton.setText(positiveText);
                // Without a listener the button is shown but has no click handler attached here,
                // so it does not dismiss the dialog.
                if(positiveListener != null){
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            // Dismissal runs after the listener, so the listener still receives an
                            // open dialog.
                            dialog.dismiss();
                        }
                    });
                }
            }else{
                dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_kekrmb_ahrqyfqeh")).setVisibility(View.GONE);
                this.positiveButton.setVisibility(View.GONE);
            }

            if(negativeText != null){
                this.negativeButton.setVisibility(View.VISIBLE);
                Button negativeButton = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_rpzohm_dzxhdzsar"));
                negativeButton.setText(negativeText);
                if(negativeListener != null){
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This handler does not dismiss the dialog; it only reports
                            // BUTTON_NEGATIVE to the listener.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }else{
                dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_rpzohm_dzxhdzsar")).setVisibility(View.GONE);
                this.negativeButton.setVisibility(View.GONE);
            }

            if(title != null){
                TextView titleTv = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_qfhoss_kxmmkooqk"));
                titleTv.setText(title);
                if(titleSize > 0){
                    titleTv.setTextSize(titleSize);
                }
            }else{
                // With no title, a view found by a different id than the title text is hidden.
                dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_nmtepk_qjtbhqopm")).setVisibility(View.GONE);
            }

            // Not cancelable, so the back key and outside touches do not close it; only the button
            // handlers can.
            dialog.setCancelable(false);
            dialog.setContentView(dialogView);

            showWindow(dialog);

            return dialog;
        }

        /**
         * Shows the dialog first and then stretches its window to the full screen width and height
         * reported by DeviceInfo.
         */
        public final void showWindow(PopUpAlertDialog dialog){
            Log.e("PopUpWindowAlertDialog", "popUpWindow show");
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DeviceInfo.getScreenWidth(context);
            layoutParams.height = DeviceInfo.getScreenHeight(context);
            window.setAttributes(layoutParams);
        }

    }

}
