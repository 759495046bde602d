/*
 * A dialog for reporting an ad's bidding outcome through an IBiddingAd: the radio group picks win
 * or loss, the text field takes a price, and on loss a spinner picks a reason. setBiddingAd must
 * be called before the button is pressed, because the click calls sendBiddingResult on the stored
 * ad and then dismisses the dialog.
 */
package com.galtatra.rswlxzmnq.vivo.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.galtatra.rswlxzmnq.vivo.R;

public class BiddingAdExchangeDialog extends AppCompatDialog {

    public BiddingAdExchangeDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView(R.layout.dialog_bidding_ad_exchange);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mSpinner = findViewById(R.id.spn_reason);
        mTvAdPrice = findViewById(R.id.tv_ad_price);
        mTvPriceLevel = findViewById(R.id.tv_price_level);

        mRadioGroup = findViewById(R.id.radio_group);
        mEtInput = findViewById(R.id.et_input_text);
        // Choosing loss fills and shows the spinner and relabels the button; any other choice
        // hides the spinner.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btn_bidding_loss) {
                    mEtInput.setHint("竞争力不足时，其他竞胜方的出价");
                    initLossReason();
                    mSpinner.setVisibility(View.VISIBLE);
                    mBtnShowAd.setText("不展示广告");

                } else {
                    mEtInput.setHint("二价计费时第二名的出价（非二价将被忽略）");
                    mSpinner.setVisibility(View.GONE);
                    mBtnShowAd.setText("展示广告");
                }
            }
        });
        // The button is looked up before check() because check fires the listener above, which
        // sets the button's text.
        mBtnShowAd = findViewById(R.id.btn_show_ad);
        mRadioGroup.check(R.id.btn_bidding_win);

        mBtnShowAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBiddingResult();
                dismiss();
            }
        });
    }

    private EditText mEtInput;
    private RadioGroup mRadioGroup;
    private Button mBtnShowAd;
    private TextView mTvPriceLevel;
    private TextView mTvAdPrice;
    private final Spinner mSpinner;

    private final String[] mLossReasons = new String[] {
        "1、竞争力不足",
        "2、返回超时",
        "3、无广告或广告错误",
        "10001、其他"
    };

    /**
     * Builds the adapter only on first use, so later switches back to loss keep the user's
     * selection.
     */
    private void initLossReason() {
        if (mSpinner.getAdapter() == null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),R.layout.item_simple_text,R.id.tv_text, mLossReasons);
            mSpinner.setAdapter(adapter);
            mSpinner.setSelection(0);
        }
    }

    private IBiddingAd mBiddingAd;

    private void sendBiddingResult() {
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.btn_bidding_loss) {
            // 第4项"其他"对应原因码10001
            int reason = mSpinner.getSelectedItemPosition() + 1;
            // Position + 1 already matches codes 1 to 3 for the first three entries, for example
            // position 2 gives 3; only the last entry is remapped.
            if (reason == 4) {
                reason = 10001;
            }
            //竞价失败：上报失败原因和竞胜方出价
            mBiddingAd.sendLossNotification(reason, getInputPrice());
        } else {
            //竞价成功：上报二价出价
            mBiddingAd.sendWinNotification(getInputPrice());
        }
    }

    /**
     * Returns 0 when the field is empty, not an integer (for example "12.5") or beyond int range,
     * because the parse exception is caught and the initial 0 is kept.
     */
    private int getInputPrice() {
        int inputNum = 0;
        try {
            String input = mEtInput.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                inputNum = Integer.parseInt(input);
            }
        } catch (NumberFormatException e) {
        }
        return inputNum;
    }

    /**
     * Stores the ad for sendBiddingResult and shows its price and price level in the two labels.
     */
    public void setBiddingAd(IBiddingAd ad) {
        mBiddingAd = ad;
        mTvAdPrice.setText("价格：" + ad.getPrice());
        mTvPriceLevel.setText("价格标签：" + ad.getPriceLevel());
    }

    /**
     * Implemented by the caller to expose the ad's bid and forward the report; both notification
     * prices are the integer typed into the dialog.
     */
    public interface IBiddingAd {
        int getPrice();
        String getPriceLevel();

        void sendWinNotification(int secondPriceCPM);
        void sendLossNotification(int lossReason, int winnerPrice);
    }
}
