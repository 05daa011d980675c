/*
 * Sends form-encoded POST requests that walk a chain of filter steps and then fetch chart data.
 * getData0 gets today's prices, getData2 gets cities for a steel type, and getData3, getData4,
 * getDataSpec and getDataMaterial each post to one options endpoint with type 1 to 4. At each of
 * those steps one more list of earlier choices is added. getData7, getData18 and getData9 post the
 * full selection to the chart endpoint. Every request carries a millisecond time, a random request
 * number and an MD5 token built from both, all sent through one static OkHttpClient on the calling
 * thread.
 */
package com.dy.gt.utils;

import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class  ZgwNetWork {
    /**
     * Shared by every request method. The 30-second limits apply separately to connecting, reading
     * and writing, so one blocking call can take longer than 30 seconds in total.
     */
    static  OkHttpClient mClient=new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).build();


    //图表筛选

    /***
     * datetype ==0
     *
     */
    public  String getData7(String date,String steeltypeid,String cityid,List<String> local,
                            List<String> steelname_id,List<String> spec_id,List<String> material_id){
        // The same timestamp and random value feed both the token and the time and requestno
        // headers, so they are computed once and reused below.
        long nowTimeStamp=new Date().getTime();
        double random=new Random().nextDouble();
        // Token input is the decimal time, the literal PC, the random value's text and a fixed
        // suffix, joined with no separators. For example, time 1000 and random 0.25 give
        // 1000PC0.25 followed by the suffix, which MD5 turns into 32 lowercase hex digits.
        String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody.Builder builder=new FormBody.Builder();
            // type is fixed at 4, the same as the last option step, and datetype and initialize
            // are fixed at 0. steeltypeid, cityid and date go through unchanged.
            builder.add("steeltypeid",steeltypeid)
                    .add("type","4")
                    .add("cityid",cityid)
                    .add("datetype","0")
                    .add("date",date)
                    .add("initialize","0");
            // Lists are sent as bracket-indexed keys, so local = [A, B] becomes local[0]=A and
            // local[1]=B. An empty list adds no keys. A null list or null element throws inside
            // the try and ends in a null return.
            for (int i=0;i<local.size();i++){
                builder.add("local["+i+"]",local.get(i));

            }
            for (int i=0;i<steelname_id.size();i++){
                builder.add("steelname_id["+i+"]",steelname_id.get(i));
            }
            for (int i=0;i<spec_id.size();i++){
                builder.add("spec_id["+i+"]",spec_id.get(i));

            }
            // Each list restarts its indices at 0, and the keys appear in the body in the order
            // the add calls run.
            for (int i=0;i<material_id.size();i++){
                builder.add("material_id["+i+"]",material_id.get(i));

            }
            FormBody formBody=builder.build();
            // Header values are made by string concatenation, so they match the text hashed into
            // the token exactly. For example, random 0.25 is sent as 0.25 in both places.
            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://hq.zgw.com/NetworkChart/get_info")
                    .post(formBody).build();
            // This call blocks until the response arrives or a timeout is hit. On any failure this
            // method returns null, like the step methods below.
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            // Only the stack trace records the cause, so a caller sees just null for a timeout, a
            // network error or a missing body alike.
            e.printStackTrace();
        }
        // Reached only after an exception, since the try block returns on success.
        return null;
    }

    /**
     * Builds exactly the same form, headers and URL as getData7 from the same arguments.
     */
    public String getData18(String date,String steeltypeid,String cityid,List<String> local,
                            List<String> steelname_id,List<String> spec_id,List<String> material_id){
        long nowTimeStamp=new Date().getTime();
        double random=new Random().nextDouble();
        String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody.Builder builder=new FormBody.Builder();
            builder.add("steeltypeid",steeltypeid)
                    .add("type","4")
                    .add("cityid",cityid)
                    .add("datetype","0")
                    .add("date",date)
                    .add("initialize","0");
            for (int i=0;i<local.size();i++){
                builder.add("local["+i+"]",local.get(i));

            }
            for (int i=0;i<steelname_id.size();i++){
                builder.add("steelname_id["+i+"]",steelname_id.get(i));
            }
            for (int i=0;i<spec_id.size();i++){
                builder.add("spec_id["+i+"]",spec_id.get(i));

            }
            for (int i=0;i<material_id.size();i++){
                builder.add("material_id["+i+"]",material_id.get(i));

            }
            FormBody formBody=builder.build();
            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://hq.zgw.com/NetworkChart/get_info")
                    .post(formBody).build();
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //第六步,材质
    public static String getDataMaterial(String steeltypeid,String cityid,List<String> local,List<String> steelname_id,List<String> spec_id){
        // Step six sends the lists local, steelname_id and spec_id gathered in earlier steps with
        // type 4, to the endpoint shared by steps three to five.
        long nowTimeStamp=new Date().getTime();
        double random=new Random().nextDouble();
        String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody.Builder builder=new FormBody.Builder();
            for (int i=0;i<local.size();i++){
                builder.add("local["+i+"]",local.get(i));

            }
            for (int i=0;i<steelname_id.size();i++){
                builder.add("steelname_id["+i+"]",steelname_id.get(i));
            }
            for (int i=0;i<spec_id.size();i++){
                builder.add("spec_id["+i+"]",spec_id.get(i));

            }
            // Here the list keys are added before the scalar fields, unlike the other steps. The
            // builder keeps insertion order, so only the key order in the body differs.
            FormBody formBody=builder.add("steeltypeid",steeltypeid)
                    .add("type","4")
                    .add("cityid",cityid)
                    .build();
            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://hq.zgw.com/NetworkChart/V2AjaxInfo")
                    .post(formBody).build();
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


//第5步，请求规格
    public static String getDataSpec(String steeltypeid,String cityid,List<String> local,List<String> steelname_id){
        // Step five uses the same endpoint as getData3 and getData4, but with type 3 and the two
        // lists chosen so far, local and steelname_id.
        long nowTimeStamp=new Date().getTime();
        double random=new Random().nextDouble();
        String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody.Builder builder=new FormBody.Builder();
            builder.add("steeltypeid",steeltypeid)
                    .add("type","3")
                    .add("cityid",cityid);
            for (int i=0;i<local.size();i++){
                builder.add("local["+i+"]",local.get(i));

            }
            for (int i=0;i<steelname_id.size();i++){
                builder.add("steelname_id["+i+"]",steelname_id.get(i));
            }
            FormBody formBody=builder.build();
            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://hq.zgw.com/NetworkChart/V2AjaxInfo")
                    .post(formBody).build();
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }




    /***
     *  第4步
     * @param steeltypeid 同getData3
     * @param cityid 同getData3
     * @param local 钢厂
     */
    public static String getData4(String steeltypeid,String cityid,List<String> local){
        // Step four sends type 2 plus the local list. Each later step raises type by one and adds
        // one more list of earlier choices.
        long nowTimeStamp=new Date().getTime();
        double random=new Random().nextDouble();
        String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody.Builder builder=new FormBody.Builder();
            builder.add("steeltypeid",steeltypeid)
                    .add("type","2")
                    .add("cityid",cityid);
            for (int i=0;i<local.size();i++){
                builder.add("local["+i+"]",local.get(i));

            }

            FormBody formBody=builder.build();
            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://hq.zgw.com/NetworkChart/V2AjaxInfo")
                    .post(formBody).build();
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }



    /***
     *  第3步
     */
    public static String getData3(String steeltypeid,String cityid){
        // Step three is the first call to the shared options endpoint. It uses type 1 with only
        // steel type and city, so no list keys are sent.
        long nowTimeStamp=new Date().getTime();
        double random=new Random().nextDouble();
        String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody formBody=new FormBody.Builder()
                    .add("steeltypeid",steeltypeid)
                    .add("type","1")
                    .add("cityid",cityid)
                    .build();

            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://hq.zgw.com/NetworkChart/V2AjaxInfo")
                    .post(formBody).build();
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }




    /***
     * 第2步 城市
     */
    public static String getData2(int steeltypeid){
        // Step two posts only the steel type, as its decimal text (3 becomes "3"), to a separate
        // city endpoint.
        long nowTimeStamp=new Date().getTime();
        double random=new Random().nextDouble();
        String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody formBody=new FormBody.Builder()
                    .add("steeltypeid",""+steeltypeid)
                    .build();

            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://hq.zgw.com/NetworkChart/V2GetCity")
                    .post(formBody).build();
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /***
     * 第1步
     */
    public static String getData0(int preferenceId){
        // Step one targets a different host from the other steps and always sends memberID 0
        // alongside the given preference id.
        long nowTimeStamp=new Date().getTime();
         double random=new Random().nextDouble();
         String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");
        try {

            FormBody formBody=new FormBody.Builder().add("preferenceId",""+preferenceId)
                    .add("memberID","0")
                    .build();

            okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                    .addHeader("requestno",""+random)
                    .addHeader("token",token)
                    .addHeader("from","1")
                    .url("https://appv2services.zgw.com/api//WJ/GetTodayPrice")
                    .post(formBody).build();
            return  mClient.newCall(request).execute().body().string();


        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits. It returns the empty initial result if the digest throws.
     */
    public static String MD5(String sourceStr) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(sourceStr.getBytes());
            byte b[] = messageDigest.digest();
            int i;
            StringBuilder buf = new StringBuilder("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example,
                // byte -1 becomes 255 and is written ff.
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Values below 16 give one hex digit, so a leading 0 keeps every byte at two
                // characters. For example, 10 is written 0a.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



/**
 * Builds the chart request with every filter value fixed in code, using the same keys, headers and
 * endpoint as getData7.
 */
public String  getData9(){
    // The timestamp is moved back one day (86,400,000 ms) and this shifted value goes into both
    // the token and the time header.
    long nowTimeStamp=new Date().getTime()-86400*1000;
    double random=new Random().nextDouble();
    String token=MD5(nowTimeStamp+"PC"+random+"TOKEN_SALT_PLACEHOLDER");

    try {
        FormBody formBody=new FormBody.Builder()
                .add("steeltypeid","3")
                .add("type","4")
                .add("cityid","1080100")
                .add("local[0]","包钢")
                .add("local[1]","天钢")
                .add("steelname_id[0]","13")
                .add("steelname_id[1]","14")
                .add("spec_id[0]","2541")
                .add("spec_id[1]","25")
                .add("material_id[0]","27")
                .add("datetype","0")
                .add("date","2024-10-15 - 2024-10-15")
                .add("initialize","0")
                .build();

        okhttp3.Request request=new okhttp3.Request.Builder().addHeader("time",""+nowTimeStamp)
                .addHeader("requestno",""+random)
                .addHeader("token",token)
                .addHeader("from","1")
                .url("https://hq.zgw.com/NetworkChart/get_info")
                .post(formBody).build();
        return  mClient.newCall(request).execute().body().string();


    }catch (Exception e){
        e.printStackTrace();
    }
    return null;


}

}
