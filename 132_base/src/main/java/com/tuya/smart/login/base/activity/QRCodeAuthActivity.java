/*
 * Asks the user to approve a QR-code login for a token passed in the launch intent.
 * QRCodeAuthPresenter fetches the requesting app's name for display and carries out the
 * authorization, answering through reFreshAppInfo, loginSuccess or loginFailure. The caller gets
 * RESULT_OK after a successful login and RESULT_CANCELED when the user cancels.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.QRCodeAuthPresenter;
import com.tuya.smart.login.base.view.IQRCodeAuthView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class QRCodeAuthActivity extends BaseActivity implements View.OnClickListener,IQRCodeAuthView {

    private static final String TAG = "QRcodeAuthActivity" ;
    private Button btnCancel;
    private LoadingButton btnLogin;
    private QRCodeAuthPresenter presenter;
    private TextView tvErrorMsg;
    private ImageView ivIcon;
    private Context context;
    private TextView tvAppInfo;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_qrcode_auth);
        context=this;
        initViews();
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The token must be read and the presenter created before getAppInfo is called with that
        // token.
        initData();
        initPresenter(this);
        presenter.getAppInfo(token); 
    }

    private void initPresenter(Context context) {
        presenter=new QRCodeAuthPresenter(context,this);
    }

    private void initData() {
        Intent intent=getIntent();
        token=intent.getStringExtra("token");
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_qr_app_info);
        btnLogin=(LoadingButton)findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnCancel=(Button)findViewById(R.id.btn_cancel_login);
        btnCancel.setOnClickListener(this);
        tvErrorMsg=(TextView)findViewById(R.id.tv_error_msg);
        ivIcon=(ImageView)findViewById(R.id.iv_icon);
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
        // The launcher icon is drawn through grey, so it appears desaturated and faded; the app
        // text stays empty until reFreshAppInfo fills it.
        ivIcon.setImageBitmap(grey(bitmap));
        tvAppInfo=(TextView)findViewById(R.id.tv_app_info);
        tvAppInfo.setText("");
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            // The button stays in its loading state until loginSuccess or loginFailure clears it,
            // and any earlier error text is wiped when the request starts.
            btnLogin.setLoading(true);
            presenter.qrCodeAuthLogin(token);
            tvErrorMsg.setText("");
        } else if (id == R.id.btn_cancel_login) {
            // Cancelling returns RESULT_CANCELED, which lets the caller tell it apart from the
            // RESULT_OK set in loginSuccess.
            setResult(RESULT_CANCELED);
            ActivityUtils.back(this);
        }
    }

    @Override
    public void loginSuccess() {
        btnLogin.setLoading(false);
        setResult(RESULT_OK);
        ActivityUtils.back(this);
    }

    @Override
    public void loginFailure(String error) {
        btnLogin.setLoading(false);
        tvErrorMsg.setText(error);
    }

    @Override
    public void reFreshAppInfo(String appName) {
        // The resource string is a format pattern, and appName is inserted into it.
        String appInfo=String.format(getResources().getString(R.string.login_qrlogin_sure_info), appName);
        tvAppInfo.setText(appInfo);
    }


    /**
     * Returns a desaturated copy of the bitmap drawn at 40% alpha.
     *
     * @param bitmap source bitmap
     * @return the greyed bitmap
     */
    public static final Bitmap grey(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The output has the source's size and uses ARGB_8888, so the reduced alpha is kept.
        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrix colorMatrixL = new ColorMatrix();
        colorMatrixL.setScale(1, 1, 1, 0.4f);
        // postConcat applies the alpha scale after the desaturation; a fully opaque pixel with
        // alpha 255 ends at 255 × 0.4 = 102.
        colorMatrix.postConcat(colorMatrixL);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;
    }

}
