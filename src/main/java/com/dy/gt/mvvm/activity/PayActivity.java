/*
 * Offers VIP plans fetched from the server in a three-column grid, lets the user pick a plan and
 * one of two payment channels, and starts the payment through PayHelper. PayHelper reports back to
 * mHandler, and outside events arrive over EventBus as VmMessageEvent. A successful payment in
 * either path goes to paySuccess, which refreshes the cached VIP state, shows a confirmation and
 * finishes with result code 265. The fields selectVipType, price and comboId hold the current
 * choice. getTypeData sets them when the list arrives, and the grid click handler and the delayed
 * first-item highlight overwrite them.
 */
package com.dy.gt.mvvm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dy.gt.R;
import com.dy.gt.bean.PayResult;
import com.dy.gt.bean.Result;
import com.dy.gt.bean.UserInfoPojo;
import com.dy.gt.bean.VipType;
import com.dy.gt.bean.VmMessageEvent;
import com.dy.gt.mvvm.adapter.PayTypeAdapter;
import com.dy.gt.mvvm.dialog.DialogUtils;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.NetWorkHelper;
import com.dy.gt.utils.PayHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.MessageDialog;
import com.superluo.textbannerlibrary.TextBannerView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class PayActivity extends AppCompatActivity {

    Button button_pay;
    TextView mXyTv;
    TextView mVipHintTv;
    RecyclerView rvPayList;
    RelativeLayout mZfbRe, mWxRe;
    ImageView mZfbIv, mWxIv;
    ImageView mHeadIv;
    /**
     * Current selection; selectVipType is the plan name passed to PayHelper when paying, while
     * price and comboId are only recorded from the chosen VipType.
     */
    String selectVipType, comboId, price;
    /**
     * Intent extra key for the incoming pay id, read into payId in onCreate.
     */
    public static final String PAY_ID = "PAY_ID";
    String payId = "";
    /**
     * Intent extra key whose value lands in url; when it is empty, getTypeData drops plans whose
     * name contains "次卡".
     */
    public static final String SOURCE_URL = "source_url";
    /**
     * msg.what values that handleMessage uses to tell the two payment callbacks from PayHelper
     * apart.
     */
    public static final int SDK_WECHAT_FLAG = 0;
    Activity activity;
    PayTypeAdapter adapter = null;
    List<VipType> mdata = new ArrayList<>();
    GridLayoutManager layoutManager = null;
    public static final int SDK_PAY_FLAG = 1;
    String url;
    /**
     * Receives the order and payment results that PayHelper posts with the handler passed in from
     * the pay button.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // For SDK_PAY_FLAG, msg.obj must be a Map<String, String> that PayResult wraps; only
            // status "9000" leads to paySuccess, and any other status is dropped without a
            // message.
            switch (msg.what) { case SDK_PAY_FLAG: { PayResult payResult = new PayResult((Map<String, String>) msg.obj); /* 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。 */ String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            //支付的结果展示
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                paySuccess();  //支付逻辑完成
            }
                break;
            } case SDK_WECHAT_FLAG: { Result result = (Result) msg.obj; if (result.getCode() != 200) {
                ToastUtils.showShort(getString(R.string.order_creation_failed));
            }
            break;
            } default: break; } }
    };

    /**
     * 支付成功 查询vip状态并提示支付完成
     */
    private void paySuccess() {
        // The VIP check runs asynchronously and the dialog below opens without waiting for it. On
        // a VIP result it caches result.getData() under "vip_info", otherwise it stores an empty
        // string so stale VIP data is cleared.
        PayHelper.getInstance().isVIP(null, this, (isvip, result) -> {
            //是vip，存sp
            if (isvip){
                SPUtils.getInstance().put("vip_info", result.getData());
            }else {
                SPUtils.getInstance().put("vip_info", "");
            }
        });
        MessageDialog.show(this, getString(R.string.payment_completed_title), getString(R.string.payment_completed_message), getString(R.string.payment_completed_confirm))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    // Posts "query_vip" so that other subscribers can refresh; this activity's own
                    // Event handler receives it too but ignores it, because it matches neither
                    // "200" nor "400".
                    VmMessageEvent event = new VmMessageEvent();
                    event.setMessage("query_vip");
                    EventBus.getDefault().post(event);
                    Intent intent = new Intent();
                    intent.putExtra("count", "count");
                    setResult(265, intent);
                    finish();
                    return false;
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_pay);
        activity = this;

        //注册微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registers the app with the WeChat API before any payment request, so PayHelper can start
        // a WeChat order later.
        api.registerApp("YOUR_WECHAT_APP_ID");

        payId = getIntent().getStringExtra(PAY_ID);
        url = getIntent().getStringExtra(SOURCE_URL);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mXyTv = findViewById(R.id.ac_vip_xy_tv);
        mVipHintTv = findViewById(R.id.ac_vip_hint_vip_tv);
        rvPayList = findViewById(R.id.rv_pay_type_list);

        button_pay = findViewById(R.id.button_pay);
        mWxRe = findViewById(R.id.ac_vip_wx_re);
        mZfbRe = findViewById(R.id.ac_vip_zfb_re);
        mZfbIv = findViewById(R.id.ac_vip_zfb_iv);
        mHeadIv = findViewById(R.id.ac_vip_head);
        mWxIv = findViewById(R.id.ac_vip_wx_iv);

        BarUtils.transparentStatusBar(this);
        // The adapter gets mdata, and the click handler reads the selected plan back with
        // mdata.get(position), so both rely on this shared list.
        adapter = new PayTypeAdapter(mdata, this);
        layoutManager = new GridLayoutManager(this, 3);
        rvPayList.setLayoutManager(layoutManager);
        rvPayList.setAdapter(adapter);

        TextBannerView view = findViewById(R.id.tv_banner);
        List<String> data = new ArrayList<>();
        data.addAll(CommonUtils.getAllBanner());
        view.setDatas(data);

        setImgAndName();

        mXyTv.setOnClickListener(v -> startActivity(new Intent(this, StatementAct.class)));

        // Restyles every touchable view in the grid as unselected, then highlights the tapped item
        // and makes it the current plan.
        adapter.setOnItemClickListener((view1, position) -> {
            for (View v : rvPayList.getTouchables()) {
                String hint = ((TextView)view1.findViewById(R.id.tv_vip_name)).getText().toString();
                // When the tapped plan's name contains either of these two characters, the loop
                // hides item_vip_40 only on the tapped item. Otherwise it hides it on each view in
                // the grid.
                if (hint.contains("永") || hint.contains("终")){
                    view1.findViewById(R.id.item_vip_40).setVisibility(View.GONE);
                }else {
                    v.findViewById(R.id.item_vip_40).setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.findViewById(R.id.item_vip_bg).setBackground(activity.getDrawable(R.drawable.bg_test));
                }
                ((TextView)v.findViewById(R.id.item_vip_hint)).setTextColor(Color.parseColor("#515264"));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view1.findViewById(R.id.item_vip_bg).setBackground(activity.getDrawable(R.drawable.bg_test1));
            }
            ((TextView)view1.findViewById(R.id.item_vip_hint)).setTextColor(Color.parseColor("#ffffff"));

            VipType vipType = mdata.get(position);
            NumberFormat numberFormat = NumberFormat.getInstance();

            price = vipType.getMoney();
            comboId = String.valueOf(vipType.getId());

            // The price goes through NumberFormat with the default locale, so a money value of
            // "68.0" shows as 68 and "19.9" stays 19.9. A non-numeric money string makes
            // Float.valueOf throw.
            button_pay.setText(getString(R.string.immediate_payment) + numberFormat.format(Float.valueOf(vipType.getMoney())) + "元");
            selectVipType = vipType.getName();
            mVipHintTv.setText(vipType.getInfo());
        });
        findViewById(R.id.title_left_iv).setOnClickListener(v -> {
            // Exit prompt: the first callback sets result 265 and finishes. The second only
            // records a StatService event, and skips it when the channel equals the excluded
            // string.
            DialogUtils.getCommonDialog(this, "#999999", true, false, "现在开通即可享受优惠，并可使用VIP优质引擎，您确定要退出吗", "放弃", "继续", () -> {
                setResult(265, getIntent());
                finish();
            }, () -> {
                if (!CommonUtils.getChannel().equals("tencent")) {
                    StatService.onEvent(activity, "c_pay_id", "无", 1);
                }
            }).show();
        });

        findViewById(R.id.ac_v_xy_lin).setOnClickListener(v -> startActivity(new Intent(this, StatementAct.class)));

        button_pay.setOnClickListener(v -> {
            // The tag on mZfbRe is the channel state. "y" sends the order through reqZfbOrderInfo,
            // and any other value goes to reqWeChatOrderInfo, with mHandler receiving the outcome
            // in both cases.
            if (mZfbRe.getTag().equals("y")) {
                PayHelper.getInstance().reqZfbOrderInfo(PayActivity.this, selectVipType, mHandler);
            } else {
                PayHelper.getInstance().reqWeChatOrderInfo(this, selectVipType, mHandler);
            }
        });

        // The two rows keep opposite tags ("y" and "n") and swap check icons, so exactly one
        // channel reads as selected after either click.
        mWxRe.setOnClickListener(v -> {
            mWxRe.setTag("y");
            mZfbRe.setTag("n");
            mWxIv.setImageResource(R.drawable.cm_blue_check_checked);
            mZfbIv.setImageResource(R.drawable.cm_blue_check_uncheck);
        });

        mZfbRe.setOnClickListener(v -> {
            mWxRe.setTag("n");
            mZfbRe.setTag("y");
            mZfbIv.setImageResource(R.drawable.cm_blue_check_checked);
            mWxIv.setImageResource(R.drawable.cm_blue_check_uncheck);
        });

        // Waits 300 ms so the grid has a chance to lay out, then gives the first item the selected
        // look and sets price, comboId and the button text from mdata.get(0).
        rvPayList.postDelayed(() -> {
            View firstChild = layoutManager.findViewByPosition(0);
            // findViewByPosition returns null if position 0 is not laid out yet, for example when
            // the network reply comes after 300 ms; then nothing is preselected here.
            if (ObjectUtils.isNotEmpty(firstChild)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    firstChild.findViewById(R.id.item_vip_bg).setBackground(activity.getDrawable(R.drawable.bg_test1));
                }
                ((TextView)firstChild.findViewById(R.id.item_vip_hint)).setTextColor(Color.parseColor("#ffffff"));
                firstChild.findViewById(R.id.item_vip_40).setVisibility(View.GONE);
                VipType vipType = mdata.get(0);
                if (ObjectUtils.isNotEmpty(vipType)) {
                    price = vipType.getMoney();
                    comboId = String.valueOf(vipType.getId());
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    button_pay.setText(getString(R.string.immediate_payment) + numberFormat.format(Float.valueOf(vipType.getMoney())) + getString(R.string.yuan));
                }
            }
        }, 300);


        getTypeData();
    }

    /**
     * Only acts when the "isLogin" entry holds a non-blank JSON string. It parses that into
     * UserInfoPojo, shows the greeting with the name and loads a circle-cropped avatar.
     */
    public void setImgAndName() {
        String userInfo = SPUtils.getInstance().getString("isLogin", null);
        if (StringUtils.isNotBlank(userInfo)) {
            UserInfoPojo userInfoPojo = new Gson().fromJson(userInfo, UserInfoPojo.class);
            TextView name = findViewById(R.id.ac_vip_name);
            name.setText(getString(R.string.respectful_greeting) + userInfoPojo.getName());
            // The account whose name equals this literal shows the launcher icon; every other
            // account loads its handImg URL.
            if (!ObjectUtils.equals("测试账号", userInfoPojo.getName())) {
                Glide.with(this).load(userInfoPojo.getHandImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadIv);
            } else {
                Glide.with(this).load(R.drawable.ic_launcher).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadIv);
            }
        }
    }

    /**
     * Set on the first back press so that the exit prompt appears only once; the next back press
     * finishes without setting a result.
     */
    boolean bShowHint = false;

    /**
     * Skips the request and shows a network-error toast when offline. On a 200 reply it parses the
     * data as a JSON array of VipType, filters it, preselects the first entry's name and hint, and
     * reloads the adapter.
     */
    public void getTypeData() {
        if (NetworkUtils.isConnected()) {
            RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.10:8080/gtserver/viptype/query");
            NetWorkHelper.getInstance().requestByXutils(xParams, result -> {
                if (result.getCode() == 200) {
                    String data = result.getData();
                    List<VipType> vipTypes = new Gson().fromJson(new JsonParser().parse(data).getAsJsonArray(), new TypeToken<List<VipType>>() {
                    }.getType());
                    List<VipType> vipTypes1 = new ArrayList<>();
                    for (VipType vipType : vipTypes) {
                        // The "次卡" plans appear only when a source url was passed in. For example,
                        // when url is empty, a list of four plans with one such name shows three.
                        if (ObjectUtils.isEmpty(url)) {
                            if (vipType.getName().contains("次卡")) {
                                continue;
                            }
                            vipTypes1.add(vipType);
                        } else {
                            vipTypes1.add(vipType);
                        }
                    }
                    // This takes the first filtered plan as the default choice, before any tap or
                    // the delayed highlight changes it.
                    selectVipType = vipTypes1.get(0).getName();
                    mVipHintTv.setText(vipTypes1.get(0).getInfo());
                    adapter.reload(vipTypes1);
                } else {
                    ToastUtils.showShort("暂无数据");
                }
            });
        } else {
            ToastUtils.showShort(getString(R.string.network_error));
        }
    }

    /**
     * Delivered on the main thread. "200" is handled the same way as a successful in-app result
     * through paySuccess, "400" shows a failure toast, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if (ObjectUtils.equals("200", message)) {
            paySuccess();
        }
        if (ObjectUtils.equals("400", message)) {
            ToastUtils.showShort("支付失败");
        }
    }

    /**
     * The first press shows the same exit prompt as the title back arrow, with different text;
     * both exits through this prompt return result code 265.
     */
    @Override
    public void onBackPressed() {
        if (!bShowHint) {
            bShowHint = true;
            DialogUtils.getCommonDialog(this, "#999999", true, false, "现在开通即可享受优惠，一键获取最新钢材信息，您确定要退出吗", "放弃", "继续", () -> {
                setResult(265, getIntent());
                finish();
            }, () -> {
                if (!CommonUtils.getChannel().equals("tencent")) {
                    StatService.onEvent(this, "c_pay_id", "无", 1);
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so that EventBus no longer holds this finished
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
