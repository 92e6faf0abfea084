/*
 * Static helpers for an Android app: reading key=value strings and streams, choosing bitmap sample
 * sizes, resolving content URIs to file paths, highlighting keywords, showing toasts and
 * snackbars, loading images with Glide, and formatting dates and hour lists. Much of it reaches
 * resources and the app context through MainApplication.context or getContext(), so
 * MainApplication.init must run first. The Glide loaders share one guard: nothing happens when an
 * argument is null or the Context is a finishing Activity, and most clear the view before loading
 * with placeholder and error drawables. A relative-day label flows from getToday(String) through
 * showDateDetail to getWeek.
 */
package com.vd.baselibrary;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.material.snackbar.Snackbar;
import com.vd.baselibrary.utils.BlurTransformation;
import com.vd.baselibrary.utils.z_utils.GlideRoundTransform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Cookie;

public class Global {
    public static final String TODAY = "今天";
    public static final String BEFORE_YESTERDAY = "前天";
    public static final String AFTER_TOMORROW = "后天";
    public static final String TOMORROW = "明天";
    public static final String YESTERDAY = "昨天";
    public static final String MD5KEY = "";
    /**
     * Starts as null and no method in this class assigns it, so readers of the shared list must
     * handle null.
     */
    public static List<Cookie> HTTP_COOKIE = null;

    /**
     * Scans an "&"-separated string of key=value pairs and returns the first value whose key
     * matches exactly; a key with no value gives "", an absent key gives null. The whole string is
     * split, so a "path?" prefix stays on the first pair: in "a?x=1&y=2", key "y" yields "2" but
     * key "x" is not found, since the first key reads "a?x".
     */
    public static String get(String key, String url) {
        // 按 & 分割得到所有参数
        String[] arr = url.split("&");
        String[] arr2;
        // 循环遍历那些参数
        for (int i = 0; i < arr.length; i++) {
            // split drops trailing empty strings, so "k=" gives one element and returns ""; a
            // value holding "=" is cut, e.g. "k=a=b" returns "a".
            arr2 = arr[i].split("=");
            // 判断传递进来的参数key是否存在
            if (arr2[0].equals(key)) {
                // 返回key的参数值
                return arr2.length > 1 ? arr2[1] : "";
            }
        }
        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams, so the caller's
     * InputStream cannot be reused afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }


    /**
     * Turns the raw estimate into an inSampleSize: values up to 8 round up to a power of two (3
     * becomes 4, 5 becomes 8), larger ones up to a multiple of 8 (9 becomes 16, 17 becomes 24).
     * options must already hold outWidth and outHeight, as after a decode with inJustDecodeBounds;
     * passing -1 switches a limit off.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels){

        int initialSize = computeInitialSampleSize(options,minSideLength,maxNumOfPixels);
        int roundedSize;
        if(initialSize <= 8){
            roundedSize = 1;
            while(roundedSize < initialSize){
                roundedSize <<= 1;
            }
        }else{
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels,
     * upperBound the largest that keeps both sides at least minSideLength. For a 4000×3000 image
     * with a 1000000 pixel budget and minSideLength 500: lowerBound = ceil(sqrt(12)) = 4,
     * upperBound = min(8, 6) = 6, so 6 is returned and computeSampleSize rounds it to 8.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels){
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h /maxNumOfPixels));
        int upperBound = (minSideLength== -1) ? 128 : (int)Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel budget wins.
        if(upperBound < lowerBound){
            return lowerBound;
        }
        if((maxNumOfPixels == -1) && (minSideLength==-1)){
            return 1;
        }else if(minSideLength == -1){
            return lowerBound;
        }else{
            return upperBound;
        }
    }

    /**
     * Turns a Uri into a filesystem path: no scheme or "file" returns the path part, "content"
     * reads the MediaStore DATA column of the first row, and a null Uri, any other scheme, an
     * empty result or a missing column all give null.
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    // getColumnIndex returns -1 when the provider has no such column.
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }
    /**
     * 输入内容，将需要高亮处理的词高亮。
     */
    public static SpannableString getSpanString(String tital, String keyWord) {
        SpannableString spanString = new SpannableString(tital);
        // The empty check also keeps the loop finite, since indexOf with an empty keyword would
        // keep returning index while index += 0 never moves it.
        if (!TextUtils.isEmpty(keyWord)) {
            int index = 0;
            // Each match gets its own span because setting one span object again moves it instead
            // of adding a second. Matches do not overlap: in "aaa" with keyword "aa" only the
            // first two characters are colored, as the search resumes at 2.
            while (tital.indexOf(keyWord, index) != -1) {
                index = tital.indexOf(keyWord, index); //关键词从index起首次出现的位置
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#40C1FC"));
                spanString.setSpan(colorSpan, index, index + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置高亮
                index += keyWord.length();
            }
        }

        return spanString;
    }

    /**
     * The main thread is recognised by its name "main". There the toast uses the app context;
     * elsewhere it is posted through the Activity's runOnUiThread, and is dropped when activity is
     * null or already finishing.
     */
    public static void showToast(final Activity activity, final String content) {
        if (Thread.currentThread().getName().equals("main")) { // 如果是主线程，直接显示
            Toast.makeText(MainApplication.context, content, Toast.LENGTH_SHORT).show();
        } else { // 如果是子线程，切回主线程显示
            if (null != activity && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    /**
     * @Description: 提示数据参数错误
     */
    public static void showToastDataError() {
        // Off the main thread the message is dropped; unlike showToast(Activity, String) there is
        // no hand-off to the UI thread. The next two helpers behave the same way.
        if (Thread.currentThread().getName().equals("main")) {
            Toast.makeText(MainApplication.getContext(), "参数异常，请检查刷新后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description: 提示请求权限
     */
    public static void showToastPermission() {
        if (Thread.currentThread().getName().equals("main")) {
            Toast.makeText(MainApplication.getContext(), "请先允许开启权限！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description: 提示重复操作
     */
    public static void showToastRepeat() {
        if (Thread.currentThread().getName().equals("main")) {
            Toast.makeText(MainApplication.getContext(), "勿频繁重复操作！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 显示toast，仅在主线程显示
     */
    public static void showToast(String str) {
        // A null or empty string shows nothing, and so does a call from any other thread.
        if (null != str && !str.equals("")) {
            if (Thread.currentThread().getName().equals("main")) { // 如果是主线程，直接显示
                Toast.makeText(MainApplication.getContext(), str, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showToastLong(String str) {
        if (null != str && !str.equals("")) {
            if (Thread.currentThread().getName().equals("main")) { // 如果是主线程，直接显示
                Toast.makeText(MainApplication.getContext(), str, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 获取res文件夹下资源对应的字符串
     *
     * @param  accId 如：R.string.xxxxx
     * @return java.lang.String
     */
    public static String getResString(int accId) {
        // Reads the static field directly, so a call before MainApplication.init throws a
        // NullPointerException.
        return MainApplication.context.getString(accId);
    }

    /**
     * Joins items with String.valueOf, so a null element appears as "null": [1, null, 3] with ','
     * becomes "1,null,3". An empty list returns "", and a null list throws.
     */
    public static String listToString(List<?> value, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.size(); i++) {
            sb.append(String.valueOf(value.get(i)));
            // 每项后都接入分隔符，末尾多余的一个在最后去掉
            sb.append(separator);
        }
        if (value.size() == 0) {
            return "";
        } else {
            // Drops the separator appended after the final item.
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    public static void showSnackbar(View view, String content) {
        Snackbar snackbar = Snackbar.make(view, content, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.BLACK);
        snackbar.show();
    }

    /**
     * Cancels any Glide request on face and clears its image; nothing happens for a null argument
     * or an Activity that is finishing, so no Glide work starts for a closing screen.
     */
    public static void clearClideImg(Context context, ImageView face) {
        if (null != context && null != face) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            Glide.with(context).clear(face);
        }
    }


    /**
     * The three overloads differ only in the Glide model (URL or path, resource id, Uri) and share
     * setGlideCirImgobj.
     */
    public static void setGlideCirImg(Context context, ImageView face, String src) {
        setGlideCirImgobj(context, face, src);
    }

    public static void setGlideCirImg(Context context, ImageView face, int resid) {
        setGlideCirImgobj(context, face, resid);
    }

    public static void setGlideCirImg(Context context, ImageView face, Uri uri) {
        setGlideCirImgobj(context, face, uri);
    }

    /**
     * glide加载头像
     *
     * @param context
     * @param face
     * @param obj
     */
    private static void setGlideCirImgobj(Context context, ImageView face, Object obj) {
        if (null != context && null != face && null != obj) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // Cancels whatever request the view held before, so that request cannot replace this
            // one's result.
            Global.clearClideImg(context, face);
            // glide_err_round serves as both placeholder and error image, and CircleCrop trims the
            // result to a circle.
            Glide.with(context).load(obj)
                    .placeholder(MainApplication.context.getResources().getDrawable(R.drawable.glide_err_round))
                    .error(MainApplication.context.getResources().getDrawable(R.drawable.glide_err_round)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(face);
        }
    }

    //设置圆角
    public static void setGlideCirRetangeImg(Context context, ImageView face, String src) {
        // These overloads pass a fixed 10 as the corner argument of GlideRoundTransform and use
        // the glide_err_retange drawable through setGlideCirRetangeImgobj.
        setGlideCirRetangeImgobj(context, face, src, 10);
    }

    public static void setGlideCirRetangeImg(Context context, ImageView face, int resid) {
        setGlideCirRetangeImgobj(context, face, resid, 10);
    }

    public static void setGlideCirRetangeImg(Context context, ImageView face, Uri uri) {
        setGlideCirRetangeImgobj(context, face, uri, 10);
    }

    public static void setGlideCirRetangeImg(Context context, ImageView face, Object obj) {
        setGlideCirRetangeImgobj(context, face, obj, 10);
    }

    /**
     * glide 加载 圆角
     *
     * @param context
     * @param face
     * @param obj
     * @param type 圆角大小
     */
    public static void setGlideCirRetangeImgobj(Context context, ImageView face, Object obj, final int type) {
        setGlideCirRetangeImgobj1(context, face, obj, type, R.drawable.glide_err_retange);
    }

    /**
     * CenterCrop runs first so the corners are cut on the already cropped bitmap;
     * DiskCacheStrategy.ALL keeps both the source and the transformed result on disk. Unlike the
     * circle loader, this one does not clear the view first.
     */
    public static void setGlideCirRetangeImgobj1(Context context, ImageView face, Object obj, final int type, int glide_err_round) {
        if (null != context && null != face && null != obj) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            Glide.with(context).load(obj)
                    .transform(new CenterCrop(), new GlideRoundTransform(type))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(MainApplication.context.getResources().getDrawable(glide_err_round))
                    .error(MainApplication.context.getResources().getDrawable(glide_err_round)).into(face);
        }
    }

    /**
     * glide 加载 圆角 + 模糊
     *
     * @param context
     * @param face
     * @param obj
     * @param type
     * @param glide_err_round
     */
    public static void setGlideCirRetangeImgCover(Context context, ImageView face, Object obj, final int type, int glide_err_round) {
        if (null != context && null != face && null != obj) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // type is handed both to BlurTransformation as its second argument and to
            // GlideRoundTransform; the chain blurs, then crops, then rounds.
            Glide.with(context).load(obj)
                    .transform(new BlurTransformation(context, type, 1), new CenterCrop(), new GlideRoundTransform(type))//模糊、裁剪后加圆角
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(MainApplication.context.getResources().getDrawable(glide_err_round))
                    .error(MainApplication.context.getResources().getDrawable(glide_err_round)).into(face);
        }
    }

    /**
     * @Description: glide 加载 模糊图
     */
    public static void setGlideCirRetangeImgCover1(Context context, ImageView face, Object obj, final int type, int glide_err_round) {
        if (null != context && null != face && null != obj) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            try {
                // Here 10 is BlurTransformation's second argument and type its third, the reverse
                // placement of setGlideCirRetangeImgCover. Any exception while building the
                // request is swallowed, leaving the view as it was.
                Glide.with(context).load(obj)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, 10, type))) // 模糊处理
                        .placeholder(MainApplication.context.getResources().getDrawable(glide_err_round))
                        .error(MainApplication.context.getResources().getDrawable(glide_err_round)).into(face);
            } catch (Exception e) {

            }

        }
    }

    /**
     * @Description: 清除目标上的资源后重新加载
     */
    public static void setGlideImgOption(Context context, CustomTarget<Bitmap> clearGlideTarget, String imgPath) {
        // Loads the path as a Bitmap into a caller-owned target. Clearing first releases what the
        // target held, and skipMemoryCache(true) makes Glide decode again instead of reusing a
        // bitmap from memory; the disk cache is still consulted.
        if (null != context && null != clearGlideTarget && null != imgPath) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            Glide.with(context).clear(clearGlideTarget);
            Glide.with(context).asBitmap().load(imgPath).skipMemoryCache(true).into(clearGlideTarget);
        }
    }

    /**
     * Both overloads use glide_err_retange for placeholder and error through setGlideImg(Context,
     * ImageView, Object, int).
     */
    public static void setGlideImg(Context context, ImageView face, String src) {
        setGlideImg(context, face, src, R.drawable.glide_err_retange);
    }

    public static void setGlideImg(Context context, ImageView face, int resid) {
        setGlideImg(context, face, resid, R.drawable.glide_err_retange);
    }

    /**
     * 加载 无占位图
     */
    public static void setGlideImgNone(Context context, ImageView face, Object src) {
        // The glide_none drawable covers both loading and failure, and no transformation is
        // applied.
        if (null != context && null != face && null != src) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            Glide.with(context).clear(face);
            Glide.with(context).load(src)
                    .placeholder(R.drawable.glide_none)
                    .placeholder(R.drawable.glide_none)
                    .error(R.drawable.glide_none).into(face);
        }

    }


    /**
     * The caller's drawable id doubles as placeholder and error image; the view is cleared before
     * the new load.
     */
    public static void setGlideImg(Context context, ImageView face, Object src, int placeholder) {
        if (null != context && null != face && null != src) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            Glide.with(context).clear(face);

            Glide.with(context).load(src).placeholder(placeholder)
                    .placeholder(placeholder)
                    .error(placeholder).into(face);
        }
    }


    /**
     * Same as setGlideImgNone with CenterCrop added.
     */
    public static void setGlideGif(Context context, ImageView face, Object src) {
        if (null != context && null != face && null != src) {
            if (context instanceof Activity) {
                // 防止Activity为销毁，
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            Glide.with(context).clear(face);
            Glide.with(context).load(src)
                    .transform(new CenterCrop())
                    .placeholder(R.drawable.glide_none)
                    .placeholder(R.drawable.glide_none)
                    .error(R.drawable.glide_none).into(face);
        }
    }


    ///////////////////////////////////时间//////////////////////////////////////////////////////


    /**
     * 时间转成时间戳 反推计算
     *
     * @param end 毫秒时间
     * @param offset 传递进来的时区
     * @return
     */
    public static long dateToStamp(long end, int offset) {

        // The result is the instant whose clock time in UTC+offset equals end's clock time in the
        // device zone: end plus the device offset minus offset hours. offset counts whole hours
        // only.
        Date date = new Date(end);

        // Taken at the instant end, so a daylight-saving shift in force on that date is included.
        int timezone = date.getTimezoneOffset();

        // getTimezoneOffset() gives UTC minus local time in minutes, so UTC+8 yields -480 and
        // UTC+5:30 yields -330. With the device at UTC+8 and offset 8 the sum is 0 and end is
        // unchanged; with offset 9 one hour (3600000 ms) is subtracted.
        end = end - (timezone + offset * 60) * 60 * 1000L;
        return end;
    }


    /**
     * Parses time with the given pattern in the device's default zone and returns seconds, not
     * milliseconds. A parse failure or null input prints the stack trace and returns 0, which
     * cannot be told apart from the epoch itself.
     */
    public static long dayToLong(String time, String yyMMdd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(yyMMdd);
            long date = format.parse(time).getTime();
            return date / 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getToday() {
        try {
            // Formats the current date as yyyy-MM-dd in the default zone; the literal below is
            // returned only if formatting throws.
            Date d = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String str = formatter.format(d);
            return str;
        } catch (Throwable e) {

        }
        return "2021-03-14";
    }

    //当年内的时间显示为 前天、昨天、今天、明天、后天 或星期几，其余原样返回
    public static String getToday(String miao) {


        // miao is a Unix time in seconds, as a string. Non-numeric input is returned unchanged,
        // and so is any timestamp outside the current calendar year.
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(new Date(System.currentTimeMillis()));

        Calendar otherCal = Calendar.getInstance();

        String todayStr = miao;//给定的日期

        Date date = null;
        try {
            date = new Date(Long.parseLong(todayStr) * 1000);//秒转毫秒
        } catch (Exception e) {
            e.printStackTrace();
            return miao;
        }
        otherCal.setTime(date);
        // Days are compared by DAY_OF_YEAR, so only same-year dates count: with today on day 1, a
        // timestamp on the previous year's last day returns the raw seconds string, not "昨天". With
        // today on day 100, day 98 gives -2 and "前天", day 97 gives -3 and a weekday name.
        int subYear = otherCal.get(Calendar.YEAR) - todayCal.get(Calendar.YEAR);
        if (subYear == 0) {// 当年
            miao = showDateDetail(otherCal.get(Calendar.DAY_OF_YEAR) - todayCal.get(Calendar.DAY_OF_YEAR), miao);
        }
        return miao;
    }

    /**
     * -2 前天、-1 昨天、0 今天、1 明天、2 后天，其余返回星期几
     *
     * @param value
     * @return
     */
    private static String showDateDetail(int value, String miao) {
        switch (value) {
            case -2:
                miao = BEFORE_YESTERDAY;
                break;
            case -1:
                miao = YESTERDAY;
                break;
            case 0:
                miao = TODAY;
                break;
            case 1:
                miao = TOMORROW;
                break;
            case 2:
                miao = AFTER_TOMORROW;
                break;
            default:
                miao = getWeek(miao);
                break;
        }
        return miao;
    }

    /**
     * 获取时间戳所在的日期是星期几
     *
     * @param dateTime 时间戳
     * @return String 星期
     */
    private static String getWeek(String dateTime) {
        // Formats the seconds timestamp to text and parses it back, which drops the milliseconds,
        // then reads DAY_OF_WEEK in the default zone. Long.parseLong throws on non-numeric input;
        // on the path from getToday(String) the value has already been parsed once.
        String strDateType = "yyyy年MM月dd日HH时mm分ss秒";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateType);
        long lcc_time = Long.parseLong(dateTime);
        final String times = sdf.format(new Date(lcc_time * 1000L));

        int week = 0;
        try {
            String dt = times;
            Date date = sdf.parse(dt);
            Calendar calendar = Calendar.getInstance();
            if (null != date) {
                calendar.setTime(date);
            }
            week = calendar.get(Calendar.DAY_OF_WEEK);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar numbers Sunday 1 through Saturday 7; "" comes back only when parsing failed and
        // week stayed 0.
        if (week == 1) {
            return "星期日";
        } else if (week == 2) {
            return "星期一";
        } else if (week == 3) {
            return "星期二";
        } else if (week == 4) {
            return "星期三";
        } else if (week == 5) {
            return "星期四";
        } else if (week == 6) {
            return "星期五";
        } else if (week == 7) {
            return "星期六";
        } else {
            return "";
        }
    }


    /**
     * 当天 的小时
     *
     * @return
     */
    public static ArrayList<String> getTodayHourData() {
        // Lists hour labels from the current hour through 23, zero-padded as "09点". At 14:50 the
        // list runs "15点" to "23点", 9 entries. Hour and minute come from two separate Calendar
        // reads, so a call right at an hour boundary can pair one hour with the next hour's
        // minute.
        int firstStart = currentHour();

        if (firstStart <= 23) {
            if (currentMin() >= 45) {//如果分钟45，则直接下个小时开始
                // From 23:45 on, the start wraps to 0, so the whole day is listed instead of an
                // empty list.
                if (++firstStart == 24) {
                    firstStart = 0;
                }
            }
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = firstStart; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i + "点");
            } else {
                list.add(i + "点");
            }
        }
        return list;
    }


    /**
     * Always 24 labels, "00点" through "23点".
     */
    public static ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i + "点");
            } else {
                list.add(i + "点");
            }
        }
        return list;
    }


    /**
     * @return int 返回当前年份
     */
    public static int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }


    public static int currentMin() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * @return int 返回当前小时
     */
    public static int currentHour() {
        // HOUR_OF_DAY runs 0 to 23 in the default time zone.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

}
