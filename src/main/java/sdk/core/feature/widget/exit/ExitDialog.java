/*
 * Shows a non-cancelable exit confirmation dialog with exit, cancel and close controls.
 * showExitDialog inflates the layout, stores the three views in static fields, shows the dialog,
 * and then attaches click handlers. Cancel and close only dismiss, while exit resets the SDK
 * config and asks the callback to exit the game. Dismissal in any way clears the static fields, so
 * they are non-null only while a dialog is on screen.
 */
package sdk.core.feature.widget.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.config.SdkConfigReset;
import com.talmelia.xeqyr.ResourceHelper;
import com.lorbevel.hwsdk.model.callback.InitCallBack;

/**
 * Used only through the static showExitDialog. The static button fields hold the views of the dialog
 * on screen, and are cleared when it is dismissed.
 */
public class ExitDialog extends View {

    public static Button exitButton;
    public static ImageView closeButton;
    public static Button cancelButton;

    public ExitDialog(Context context) {
        super(context);
    }

    /**
     * Each call creates a new dialog and overwrites the static fields, so with two calls in a row
     * the fields point at the views of the second dialog.
     */
    public static void showExitDialog(Context context, InitCallBack callback) {
        View dialogView = LayoutInflater.from(context).inflate(ResourceHelper.getResIdFromFileName(context, "layout", "dsjwjkesw_wekwek_yilmef_lupklwlsr"), null);
        final Dialog dialog = new Dialog(context, ResourceHelper.getResIdFromFileName(context, "style", "dsjwjkesw_wekwek_iyyawf_roblhdmaz"));
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);

        exitButton = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_rcfwfz_vscruvtet"));
        cancelButton = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_oezict_drolianab"));
        closeButton = dialogView.findViewById(ResourceHelper.getResIdFromFileName(context, "id", "dsjwjkesw_wekwek_ppctei_zlhxufzff"));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                exitButton = null;
                cancelButton = null;
                closeButton = null;
            }
        });
        dialog.show();
        // The exit handler acts only when a callback was given; with a null callback pressing exit
        // does nothing and the dialog stays open.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 主动调用游戏退出方法
                if (null != callback) {
                    // The config is reset before doExitGame is called, and the dialog is dismissed
                    // only after that call returns.
                    SdkConfigReset.getInstance().resetConfig();
                    callback.doExitGame();
                    dialog.dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
