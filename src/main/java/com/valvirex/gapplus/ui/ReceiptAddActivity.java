/*
 * Moves between two panels. The capture view collects a Receipt and calls onReceiptCaptureEnd,
 * which posts it under the stored member code and, on success, swaps to the all-done view. That
 * view's choice arrives in onReceiptFinish, which starts either a fresh capture screen or the
 * card, and then ends this screen. The request runs on the io scheduler and its result is
 * delivered on the main thread, where the panels and the dialog are touched.
 */
package com.valvirex.gapplus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvirex.gapplus.GapApplication;
import com.valvirex.gapplus.R;
import com.valvirex.gapplus.model.GapResponse;
import com.valvirex.gapplus.model.Receipt;
import com.valvirex.gapplus.ui.views.ProgressBarDialog;
import com.valvirex.gapplus.ui.views.ReceiptAllDoneView;
import com.valvirex.gapplus.ui.views.ReceiptCaptureView;
import com.valvirex.gapplus.util.NetworkUtil;
import com.valvirex.gapplus.util.PaperUtil;
import com.valvirex.gapplus.util.ViewsUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Adds a stamp: the member captures a receipt in three steps, it goes to the server, which stamps
 * the card, and the all-done panel offers another receipt or the card.
 */
public class ReceiptAddActivity extends BaseActivity
        implements ReceiptCaptureView.OnReceiptCaptureListener, ReceiptAllDoneView.OnNextListener {

    @Bind(R.id.receipt_capture_view)
    ReceiptCaptureView mReceiptCaptureView;
    @Bind(R.id.receipt_all_done_view)
    ReceiptAllDoneView mReceiptAllDoneView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ReceiptAddActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_add);
        mReceiptCaptureView.setOnReceiptCaptureListener(this);
        mReceiptAllDoneView.setOnNextListener(this);
    }

    @OnClick(R.id.image_button_back)
    void back() {
        // Steps back within the capture first; from its first step, or when done, it leaves.
        if (mReceiptCaptureView.getVisibility() == View.VISIBLE
                && mReceiptCaptureView.getCurrentRegistrationStep() > 1) {
            mReceiptCaptureView.backRegistrationStep();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onReceiptCaptureEnd(Receipt receipt) {
        // A new dialog is shown for each upload, and both the success and the error callback
        // dismiss it.
        mProgressBar = new ProgressBarDialog(getActivity());
        mProgressBar.show();
        GapApplication app = GapApplication.get(this);
        // Needs a stored member code: PaperUtil.getGapCode() must not be null when the request is
        // built, since its gapId names the member whose card is stamped.
        mCompositeSubscription.add(app.getGapService().addReceipt(PaperUtil.getGapCode().gapId, receipt)
                .subscribeOn(app.defaultSubscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GapResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On failure the capture panel is left as it was, so the member can send the
                    // same receipt again.
                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.dismiss();
                        ViewsUtils.showErrorDialog(getActivity(), NetworkUtil.getErrorMessage(getActivity(), e));
                    }

                    @Override
                    public void onNext(GapResponse gapResponse) {
                        mProgressBar.dismiss();
                        // The panels swap only after the server has answered, so a failed upload
                        // never shows the all-done panel.
                        mReceiptCaptureView.animateGone();
                        mReceiptAllDoneView.animateVisible();
                    }
                }));
    }

    @Override
    public void onReceiptFinish(boolean isAddStampFinish) {
        // True starts a fresh capture screen and false opens the card. Either way this instance
        // finishes, so only one capture screen is left on the stack.
        if (isAddStampFinish) {
            launch(this);
        } else {
            // The card below is started again on top of itself so that it loads the new stamp.
            Intent intent = new Intent(this, AddictRewardsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
