/*
 * Checks PopUpAlertDialog and ExitDialog by building them on a Robolectric activity and clicking
 * views found by resource name. An alert hides the parts it was not given, and only its positive
 * button dismisses it. Two of the exit dialog's buttons dismiss it, while the third, with a null
 * callback, leaves it open.
 */
package rules;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.popup.PopUpAlertDialog;
import sdk.core.feature.widget.exit.ExitDialog;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Which parts of the alert and exit dialogs show, and which buttons close them.
 */
public class DialogsTest extends AppTest {

    /**
     * Ids are looked up by name in the com.tf.lib package at run time, so the tests do not depend
     * on the generated R class; getIdentifier returns 0 for an unknown name.
     */
    private View view(Dialog dialog, String id) {
        return dialog.findViewById(app.getResources().getIdentifier(id, "id", "com.tf.lib"));
    }

    @Test
    public void alertShowsOnlyThePartsGivenAndOnlyThePositiveButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        PopUpAlertDialog dialog = new PopUpAlertDialog.Builder(activity).setTitle("Title", 18).setMessage(null, 0)
                .setPositiveButton("Go", (d, which) -> clicks.add("positive " + which))
                .setNegativeButton("Stay", (d, which) -> clicks.add("negative " + which)).create();
        // create() also shows the dialog, as isShowing right after it proves.
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, view(dialog, "dsjwjkesw_wekwek_twnlbz_fvbekltpm").getVisibility());
        assertEquals(View.GONE, view(dialog, "dsjwjkesw_wekwek_baraxp_tdfmiurgb").getVisibility());
        // The negative listener runs but the dialog stays up. That listener receives -2
        // (BUTTON_NEGATIVE) and the positive one -1 (BUTTON_POSITIVE), giving the list checked
        // below.
        view(dialog, "dsjwjkesw_wekwek_rpzohm_dzxhdzsar").performClick();
        assertTrue(dialog.isShowing());
        view(dialog, "dsjwjkesw_wekwek_kekrmb_ahrqyfqeh").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("negative -2", "positive -1"), clicks);

        PopUpAlertDialog.Builder builder = new PopUpAlertDialog.Builder(activity).setMessage("Text", 0);
        builder.inputText = "";
        PopUpAlertDialog bare = builder.create();
        // With only a message given, the three views checked next stay hidden while the last one
        // checked is shown.
        assertEquals(View.GONE, view(bare, "dsjwjkesw_wekwek_nmtepk_qjtbhqopm").getVisibility());
        assertEquals(View.GONE, view(bare, "dsjwjkesw_wekwek_javfuc_donsqgyzo").getVisibility());
        assertEquals(View.GONE, view(bare, "dsjwjkesw_wekwek_jwvehx_cphehtbnl").getVisibility());
        assertEquals(View.VISIBLE, view(bare, "dsjwjkesw_wekwek_baraxp_tdfmiurgb").getVisibility());
        // The dialog is not cancelable, so back presses and outside touches cannot close it.
        assertFalse(shadowOf(bare).isCancelable());
    }

    @Test
    public void exitDialogClosesOnCancelAndCloseAndWithoutACallbackExitDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String button : new String[]{"dsjwjkesw_wekwek_oezict_drolianab", "dsjwjkesw_wekwek_ppctei_zlhxufzff"}) {
            // Each pass opens a new dialog and getLatestDialog returns that one, so each button is
            // tried on its own dialog.
            ExitDialog.showExitDialog(activity, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            view(dialog, button).performClick();
            assertFalse(dialog.isShowing());
        }
        ExitDialog.showExitDialog(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a null callback, clicking this button leaves the dialog showing.
        view(dialog, "dsjwjkesw_wekwek_rcfwfz_vscruvtet").performClick();
        assertTrue(dialog.isShowing());
    }
}
