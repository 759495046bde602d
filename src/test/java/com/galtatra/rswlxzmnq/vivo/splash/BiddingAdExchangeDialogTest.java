/*
 * Robolectric tests of the bidding dialog against a fake ad priced 120 at level "A" that records
 * each notification as text. The dialog opens on the win choice with the loss reasons hidden. The
 * action button sends the typed number as the second price or, after switching to loss, the chosen
 * reason's code with the number as the winner's price, and then closes the dialog.
 */
package com.galtatra.rswlxzmnq.vivo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtatra.rswlxzmnq.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BiddingAdExchangeDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every notification in the order sent; the helpers read only the newest entry.
     */
    private final List<String> sent = new ArrayList<>();

    private BiddingAdExchangeDialog open() {
        BiddingAdExchangeDialog dialog = new BiddingAdExchangeDialog(activity);
        dialog.setBiddingAd(new BiddingAdExchangeDialog.IBiddingAd() {
            @Override
            public int getPrice() {
                return 120;
            }

            @Override
            public String getPriceLevel() {
                return "A";
            }

            @Override
            public void sendWinNotification(int secondPriceCPM) {
                sent.add("win " + secondPriceCPM);
            }

            @Override
            public void sendLossNotification(int lossReason, int winnerPrice) {
                sent.add("loss " + lossReason + " " + winnerPrice);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Types the price and presses the action button, and checks that the dialog closed before
     * returning the newest notification.
     */
    private String send(BiddingAdExchangeDialog dialog, String input) {
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText(input);
        dialog.findViewById(R.id.btn_show_ad).performClick();
        assertFalse(dialog.isShowing());
        return sent.get(sent.size() - 1);
    }

    /**
     * Opens a fresh dialog, switches it to loss and picks the spinner position before sending.
     */
    private String lose(int reasonPosition, String input) {
        BiddingAdExchangeDialog dialog = open();
        dialog.findViewById(R.id.btn_bidding_loss).performClick();
        ((Spinner) dialog.findViewById(R.id.spn_reason)).setSelection(reasonPosition);
        return send(dialog, input);
    }

    @Test
    public void opensAsWinAndReportsSecondPrice() {
        BiddingAdExchangeDialog dialog = open();
        assertEquals("价格：120", ((TextView) dialog.findViewById(R.id.tv_ad_price)).getText().toString());
        assertEquals("价格标签：A", ((TextView) dialog.findViewById(R.id.tv_price_level)).getText().toString());
        assertEquals(R.id.btn_bidding_win, ((RadioGroup) dialog.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        assertEquals(View.GONE, dialog.findViewById(R.id.spn_reason).getVisibility());
        assertEquals("二价计费时第二名的出价（非二价将被忽略）",
                ((EditText) dialog.findViewById(R.id.et_input_text)).getHint().toString());
        assertEquals("展示广告", ((Button) dialog.findViewById(R.id.btn_show_ad)).getText().toString());
        assertEquals("win 95", send(dialog, "95"));
    }

    @Test
    public void lossOffersFourReasonsAndSendsTheirCodes() {
        BiddingAdExchangeDialog dialog = open();
        dialog.findViewById(R.id.btn_bidding_loss).performClick();
        Spinner reasons = dialog.findViewById(R.id.spn_reason);
        assertEquals(View.VISIBLE, reasons.getVisibility());
        assertEquals(4, reasons.getAdapter().getCount());
        assertEquals("不展示广告", ((Button) dialog.findViewById(R.id.btn_show_ad)).getText().toString());
        // Spinner position 0, the default, sends reason code 1.
        assertEquals("loss 1 300", send(dialog, "300"));

        // Positions do not send their own index: position 2 gives code 3 and position 3 gives
        // 10001, just as position 1 gives 2 below.
        assertEquals("loss 3 50", lose(2, "50"));
        assertEquals("loss 10001 60", lose(3, "60"));
    }

    @Test
    public void emptyOrNonNumericPriceSendsZero() {
        // Empty text and text that is not a number both send price 0 rather than failing.
        assertEquals("win 0", send(open(), ""));
        assertEquals("loss 2 0", lose(1, "abc"));
    }
}
