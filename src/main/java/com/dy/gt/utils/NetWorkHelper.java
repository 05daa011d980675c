/*
 * Central networking helper backed by a single, eagerly created instance. getXParams, or the
 * static getParams for OkHttp bodies, builds an encrypted common_data field holding the timestamp,
 * device id, app version and channel; callers then add their own fields. xUtils-based methods send
 * requests asynchronously, either parsing the reply into Result or passing the raw string on, and
 * report through the nested callback interfaces. The static OkHttp methods block and return the
 * body or null. One loading dialog field is shared by the dialog-showing methods, so overlapping
 * calls show and dismiss the same dialog.
 */
package com.dy.gt.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dy.gt.bean.ReqParams;
import com.dy.gt.bean.Result;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;
import java.net.URI;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetWorkHelper {
    public static final String USER_AGENT_WINDOWS="Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36";
    public static final String ACCEPT_LANGUAGE = "zh-CN,zh;q=0.8,zh-TW;q=0.7,zh-HK;q=0.5,en-US;q=0.3,en;q=0.2";
    /**
     * Created when the class loads, and the constructor is private, so the OkHttp client assigned
     * in the constructor is built exactly once.
     */
    private static NetWorkHelper instance = new NetWorkHelper();
    /**
     * Shared loading dialog used by both dialog-showing request methods. tipContext remembers the
     * Context it was built with, so requestByXutilsNotCheckResult can rebuild it for a different
     * screen.
     */
    QMUITipDialog tipDialog;
    Context tipContext;
    /**
     * Static, but assigned only in the private constructor, so it holds the one client made for
     * the singleton. Only synHisReq uses it; the static sync methods create their own client on
     * every call.
     */
    private static OkHttpClient okHttpClient;

    public OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }


    private NetWorkHelper(){
        okHttpClient = new OkHttpClient();
    }

    public static NetWorkHelper getInstance(){
        return instance;
    }

    /**
     * Builds an xUtils request for the given url with the encrypted common_data body field;
     * callers append their own body parameters to the returned object. The payload is rebuilt on
     * every call, so each request carries a fresh System.currentTimeMillis timestamp.
     */
    public RequestParams getXParams(String url){
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss:SSS").create();
        String device_id;
        // The real device id is read only when the stored "one_opne_app" preference equals "1";
        // any other value, including the default "0", sends the literal "notaccpri".
        boolean oneOpenApp = com.blankj.utilcode.util.SPUtils.getInstance().getString("one_opne_app", "0").equals("1");
        if (oneOpenApp){
            device_id = CommonUtils.getDevice_id();
        }else {
            device_id = "notaccpri";
        }
        String json = gson.toJson(new ReqParams(System.currentTimeMillis(), device_id, AppUtils.getAppVersionName(), CommonUtils.getChannel()));
        RequestParams requestParams = new RequestParams(url);
        // The JSON is passed through RSAEncrypt.encrypt and sent as a single form field, so the
        // server receives none of these values in plain text.
        String encrypt = RSAEncrypt.encrypt(json);
        requestParams.addBodyParameter("common_data",encrypt);
        return requestParams;
    }


    /**
     * Same payload as getXParams, but it returns only the encrypted string so that the OkHttp
     * FormBody builders below can add it as common_data.
     */
    public static String getParams(){
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss:SSS").create();
        String device_id;
        boolean oneOpenApp = com.blankj.utilcode.util.SPUtils.getInstance().getString("one_opne_app", "0").equals("1");
        if (oneOpenApp){
            device_id = CommonUtils.getDevice_id();
        }else {
            device_id = "notaccpri";
        }
        String json = gson.toJson(new ReqParams(System.currentTimeMillis(), device_id, AppUtils.getAppVersionName(), CommonUtils.getChannel()));
        String encrypt = RSAEncrypt.encrypt(json);
        return encrypt;
    }
    /**
     * POSTs the parameters and calls onCallBack only when the reply parses into a Result whose
     * isSuccess is true. A failed result, unparsable JSON, a transport error, or an exception
     * thrown by onCallBack itself all end in callBack.onError.
     */
    public void requestByXutils(RequestParams params, ICallBackByString callBack){
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    // Gson returns null for an empty body, so the isSuccess call then throws and
                    // is routed to onError by the catch below.
                    Result result = new Gson().fromJson(s, Result.class);
                    if (result.isSuccess()) {
                        if (callBack!=null){
                            callBack.onCallBack(result);
                        }
                    } else if (callBack!=null){
                        callBack.onError();
                    }
                } catch (Exception e) {
                    // Exceptions raised inside the callback's own onCallBack also land here, so a
                    // caller's processing failure looks like a request failure.
                    if (callBack!=null){
                        callBack.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (callBack!=null){
                    callBack.onError();
                }
            }


            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * POSTs and hands the raw response string to the callback without parsing or checking success.
     * If bShowDialog is set, the shared loading dialog is shown first and dismissed on success or
     * error. Cancellation only logs, so the dialog stays up in that case.
     */
    public void requestByXutilsNotCheckResult(Context context,RequestParams params,boolean bShowDialog,ICallBack callBack){
        if (bShowDialog){
            // The dialog is rebuilt when none exists or when the caller passes a different Context
            // than last time, so it is always attached to the current screen.
            if (ObjectUtils.isEmpty(tipDialog) || tipContext != context){
                tipContext = context;
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                if (bShowDialog) {
                    tipDialog.dismiss();
                }
                try {
                    if (callBack!=null){
                        callBack.onCallBack(s);
                    }
                } catch (Exception e) {
                    // An exception from onCallBack shows a toast and is converted into onError, so
                    // ICallBack implementations see exactly one of the two calls.
                    e.printStackTrace();
                    ToastUtils.showShort("连接异常");
                    if (callBack!=null){
                        callBack.onError();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a transport failure the toast appears whether or not the dialog was
                // requested.
                ToastUtils.showShort("网络出错");
                if (bShowDialog) {
                    tipDialog.dismiss();
                }
                if (callBack!=null){
                    callBack.onError();
                }
            }


            @Override
            public void onCancelled(CancelledException e) {
                LogUtils.d("onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parses the reply into Result and passes it on whatever isSuccess says, so callers such as
     * PayHelper.isVIP inspect the code themselves. On a transport error only the toast and the
     * dialog dismissal happen; the callback receives nothing.
     */
    public void requestByXutilsNotCheckResultVip(Context context,RequestParams params,boolean bShowDialog,ICallBackByString callBack){
        if (bShowDialog){
            // Unlike requestByXutilsNotCheckResult, the dialog is built only once and is reused
            // even when a different Context is passed later.
            if (ObjectUtils.isEmpty(tipDialog)){
                tipDialog = new QMUITipDialog.Builder(context)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("正在请求中")
                        .create();
            }
            tipDialog.show();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                if (bShowDialog) {
                    tipDialog.dismiss();
                }
                try {
                   Result result = new Gson().fromJson(s, Result.class);
                    if (callBack!=null){
                        callBack.onCallBack(result);
                    }
                } catch (Exception e) {
                    // A parse failure or an exception from onCallBack shows a toast only; onError
                    // is not called here.
                    ToastUtils.showShort("连接异常");

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShort("网络出错");
                if (bShowDialog) {
                    tipDialog.dismiss();
                }
            }


            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * POSTs and forwards the parsed Result without a success check and without a dialog. Parse or
     * callback exceptions are only printed, while transport errors toast and call onError.
     */
    public void requestByXutilString(RequestParams params, ICallBackByString callBack){
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    Result result = new Gson().fromJson(s, Result.class);
                    if (callBack!=null){
                        callBack.onCallBack(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.w("onError","onError: "+throwable.getMessage());
                ToastUtils.showShort("网络请求失败");
                if (callBack!=null){
                    callBack.onError();
                }
            }


            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Blocking OkHttp POST that sends common_data, gid and cityId as a form body and returns the
     * response text. It returns null on a non-2xx status or on any exception. execute() blocks the
     * calling thread, so this must not run on the Android main thread.
     */
    public static String requestBySync(String url,String gid,String cityId)  {
        // A new client is built per call rather than the shared okHttpClient.
        OkHttpClient client = new OkHttpClient();

        // 构建请求体
        FormBody formBody = null;
            formBody = new FormBody.Builder()
                    .add("common_data", getParams())
                    .add("gid", gid)
                    .add("cityId",cityId)
                    .build();



        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it, so the successful
                // branch needs no separate close.
                String responseBody = response.body().string();
                System.out.println("Response: " + responseBody);
                return responseBody;
            } else {
                System.out.println("Request failed: " + response.code());
                // Only the failure branch closes the response explicitly; the method then falls
                // through to return null.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same blocking flow as requestBySync, with an extra "local" form field; it returns the body
     * text or null.
     */
    public static String requestSteelSync(String url,String gid,String cityId,String local)  {
        OkHttpClient client = new OkHttpClient();

        // 构建请求体
        FormBody formBody ;
            formBody = new FormBody.Builder()
                    .add("common_data", getParams())
                    .add("gid", gid)
                    .add("cityId",cityId)
                    .add("local",local)
                    .build();



        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                System.out.println("Response: " + responseBody);
                return responseBody;
            } else {
                System.out.println("Request failed: " + response.code());
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same blocking flow as requestBySync, with an extra "spec" form field; it returns the body
     * text or null.
     */
    public static String requestSpecSync(String url,String gid,String cityId,String spec)  {
        OkHttpClient client = new OkHttpClient();

        // 构建请求体
        FormBody formBody ;
            formBody = new FormBody.Builder()
                    .add("common_data", getParams())
                    .add("gid", gid)
                    .add("cityId",cityId)
                    .add("spec",spec)
                    .build();



        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                System.out.println("Response: " + responseBody);
                return responseBody;
            } else {
                System.out.println("Request failed: " + response.code());
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same blocking flow as requestBySync, with an extra "material" form field; it returns the
     * body text or null.
     */
    public static String requestMaterialSync(String url,String gid,String cityId,String material)  {
        OkHttpClient client = new OkHttpClient();

        // 构建请求体
        FormBody formBody ;
            formBody = new FormBody.Builder()
                    .add("common_data", getParams())
                    .add("gid", gid)
                    .add("cityId",cityId)
                    .add("material",material)
                    .build();



        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        try {
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                System.out.println("Response: " + responseBody);
                return responseBody;
            } else {
                System.out.println("Request failed: " + response.code());
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads content for a gid/cityId pair through the local/add endpoint and only logs the
     * reply. Errors reach the default no-op onError of ICallBackString, so the caller gets no
     * failure signal.
     */
    public void addDataLocal(String content,String cityId,String gid){
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/gtserver/local/add");
        xParams.addBodyParameter("gid",gid);
        xParams.addBodyParameter("cityId",cityId);
        xParams.addBodyParameter("content",content);
        // requestByXString sends this as a GET even though the fields were added as body
        // parameters.
        NetWorkHelper.getInstance().requestByXString(xParams, response -> {
            LogUtils.d("添加成功："+response);
        });
    }

    /**
     * Same fire-and-forget upload as addDataLocal, aimed at the steelname/add endpoint with an
     * extra "local" field.
     */
    public void addDataSteelName(String content,String cityId,String gid,String local){
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/gtserver/steelname/add");
        xParams.addBodyParameter("gid",gid);
        xParams.addBodyParameter("cityId",cityId);
        xParams.addBodyParameter("local",local);
        xParams.addBodyParameter("content",content);
        NetWorkHelper.getInstance().requestByXString(xParams, response -> {
            LogUtils.d("添加成功："+response);
        });
    }

    /**
     * Same fire-and-forget upload, aimed at the spec/add endpoint with the spec name sent as
     * "spec".
     */
    public void addDataSpec(String content,String cityId,String gid,String specname){
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/gtserver/spec/add");
        xParams.addBodyParameter("gid",gid);
        xParams.addBodyParameter("cityId",cityId);
        xParams.addBodyParameter("content",content);
        xParams.addBodyParameter("spec",specname);
        NetWorkHelper.getInstance().requestByXString(xParams, response -> {
            LogUtils.d("添加成功："+response);
        });
    }
    /**
     * Same fire-and-forget upload, aimed at the material/add endpoint with an extra "material"
     * field.
     */
    public void addMaterialData(String content,String cityId,String gid,String material){
        RequestParams xParams = NetWorkHelper.getInstance().getXParams("http://203.0.113.1:8080/gtserver/material/add");
        xParams.addBodyParameter("gid",gid);
        xParams.addBodyParameter("cityId",cityId);
        xParams.addBodyParameter("content",content);
        xParams.addBodyParameter("material",material);
        NetWorkHelper.getInstance().requestByXString(xParams, response -> {
            LogUtils.d("添加成功："+response);
        });
    }



    /**
     * Raw-string callback with two abstract methods, so it cannot be written as a lambda;
     * requestByXutilsNotCheckResult calls exactly one of them per request unless it is cancelled.
     */
    public interface ICallBack{
        void onCallBack(String result) throws Exception;
        void onError();
    }

    /**
     * Result callback whose onError defaults to a no-op, leaving onCallBack as the single abstract
     * method so it can be passed as a lambda, as PayHelper does.
     */
    public interface ICallBackByString{
        void onCallBack(Result result) throws Exception;
        default void onError(){}
    }

    /**
     * Used by PayHelper.isVIP to report the VIP decision together with the Result it was derived
     * from.
     */
    public interface ICallBackByVIP{
        void onCallBack(boolean isVIP,Result result) throws Exception;
    }

    /**
     * Raw-string callback for requestByXString, requestByXStringPost and synHisReq; the default
     * onError lets callers pass a lambda that ignores failures.
     */
    public interface ICallBackString{
        void onResponse(String content) throws Exception;

        default void onError(){}
    }
    public interface INetCallBack{
        void onResponse(Result result) throws Exception;
    }

    public interface INetCallStr{
        void onResponse(String content) throws Exception;

        default void onError(){}
    }

    public interface INetCallBackByString{
        void onResponse(String content) throws Exception;
    }

    /**
     * Sends the parameters as a GET and passes the raw body to onResponse. Errors and cancellation
     * both call onError without a toast. callBack is dereferenced without a null check, so callers
     * must pass one.
     */
    public void requestByXString(RequestParams params, ICallBackString callBack){
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    callBack.onResponse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.w("onError","onError: "+throwable.getMessage());
                callBack.onError();
            }


            @Override
            public void onCancelled(CancelledException e) {
                // Cancellation is reported the same way as a transport error.
                callBack.onError();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * POST counterpart of requestByXString; it also shows a failure toast on transport errors
     * before calling onError.
     */
    public void requestByXStringPost(RequestParams params, ICallBackString callBack){
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    callBack.onResponse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.w("onError","onError: "+throwable.getMessage());
                ToastUtils.showShort("网络请求失败");
                callBack.onError();
            }


            @Override
            public void onCancelled(CancelledException e) {
                callBack.onError();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Issues an asynchronous GET with browser-like headers on the shared OkHttp client and
     * delivers the body on the UI thread of the given Activity. The HTTP status is not checked, so
     * an error page body is delivered to onResponse just like a normal one.
     */
    public void synHisReq(Activity context,String url,ICallBackString callback){
      try {
          // The URI is parsed only to fill the Host header; a malformed url throws here, is caught
          // below, and the callback is never invoked.
          URI uri = new URI(url);
          Request request = new Request.Builder()
                  .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/103.0.0.0 Safari/537.36")
                  .addHeader("Connection","keep-alive")
                  .addHeader("Referer", "http://www.hisprice.cn/")
                  .addHeader("Host", uri.getHost())
                  .url(url).build();
          getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

              // 回调的方法执行在子线程。
              @Override
              public void onFailure(Call call,IOException e) {
                  // With a null Activity there is no thread to post to, so the failure is dropped
                  // silently.
                  if (context!=null){
                      context.runOnUiThread(callback::onError);
                  }
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {

                  // The body is read on OkHttp's background thread; only the finished string is
                  // handed to the UI thread.
                  final String result = response.body().string();

                  if (context!=null){
                      context.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              try {
                                  callback.onResponse(result);
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }

                          }
                      });

                  }


              }
          });
      } catch (Exception e) {
          e.printStackTrace();
      }

    }

}
