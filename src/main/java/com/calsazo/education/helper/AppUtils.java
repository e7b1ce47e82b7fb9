/*
 * Static helpers for an Android education app, grouped around four areas: purchases, images,
 * device data and text. The purchase flow checks login, shows a confirm or loading dialog, and
 * hands the outcome to listener classes wrapping the caller's PurchaseCallback. Images are decoded
 * in two passes (bounds first, then a downsampled decode), optionally rotated, and re-encoded as
 * JPEG over a file. Device data comes from content Uris, contacts, SharedPreferences lists and
 * plain Apache HTTP calls. Shared state is small: one click timestamp used by all three
 * isFastClick variants, a lazily built subject table, and per-instance text-to-speech fields that
 * onInit sets.
 */
package com.calsazo.education.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cc.senior.oe.st.edy.R;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.CWACCameraActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.CalsaZoNative;
import com.calsazo.education.PayHandler;
import com.calsazo.education.RequestTeacherChoiceActivity;
import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.api.PurchaseApi;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.api.WalletApi;
import com.calsazo.education.contacts.PinyinChar;
import com.calsazo.education.contacts.PinyinConverter;
import com.calsazo.education.contacts.PinyinDictionary;
import com.calsazo.education.contacts.PinyinName;
import com.calsazo.education.data.UploadFilesDao;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.ClassModel;
import com.calsazo.education.model.Friend;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.Item;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.pay.PayChannel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.calsazo.util.FileUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextToSpeech.OnInitListener so an instance can receive the engine's init result. Only
 * tts and ttsReady are per-instance; every helper method is static.
 */
public final class AppUtils implements TextToSpeech.OnInitListener
{
  /**
   * Built on the first getClassModel call with ids 0 to 8 and reused afterwards.
   */
  private static SparseArray<ClassModel> classModels;
  private static AppUtils instance = null;
  /**
   * Shared by isFastClick, isFastClickLong and isFastClickShort, so an accepted click through any
   * one of them restarts the window for all three. It only moves when a click is accepted.
   */
  private static long lastClickTime = 0L;
  static HashMap<String, String> cache = null;
  private TextToSpeech tts;
  /**
   * Set true only in onInit, after the engine started and accepted US English.
   */
  private boolean ttsReady;

  /**
   * Logs the start event to both analytics agents before any check. A user who is not logged in is
   * sent to login with the price. Types 0, 1, 2 and 4 go through PurchaseApi with a
   * BuyAudioSaveCallback. Type 3 goes through TeacherInteractionService.buyExercises with a
   * BuyAudioCallback. Any other type does nothing beyond the start event. The loading dialog is
   * passed to the callback in both purchase paths.
   */
  static void purchase(Activity activity, String id, int price, int type, PurchaseCallback callback)
  {
    MobclickAgent.onEvent(activity, "Sub_BuyAudio_Start");
    TCAgent.onEvent(activity, "Sub_BuyAudio_Start");
    if (!AppPrefs.isLoggedIn(activity))
    {
      MobclickAgent.onEvent(activity, "Sub_BuyAudio_Needlogin");
      TCAgent.onEvent(activity, "Sub_BuyAudio_Needlogin");
      ToastUtil.startLogin(activity, true, price);
    }
    else if ((type != 0) && (type != 1) && (type != 2) && (type != 4))
    {
      // type 3 is an exercise book
      if (type == 3)
      {
        TeacherInteractionService api = new TeacherInteractionService(activity);
        LoadingDialog dialog = new LoadingDialog(activity);
        // A dialog needs a live window, so it is shown only while the activity is not finishing.
        if ((activity != null) && (!activity.isFinishing()))
          dialog.show();
        api.setListener(new BuyAudioCallback(activity, dialog, id, callback));
        api.buyExercises(id);
      }
    }
    else
    {
      PurchaseApi api = new PurchaseApi(activity);
      LoadingDialog dialog = new LoadingDialog(activity);
      if ((activity != null) && (!activity.isFinishing()))
        dialog.show();
      api.setListener(new BuyAudioSaveCallback(activity, dialog, id, callback));
      api.purchase(id);
    }
  }

  /**
   * An empty array returns null without calling the decoder. The array itself must not be null,
   * because its length is read.
   */
  public static Bitmap decodeBitmap(byte[] data)
  {
    return data.length != 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
  }

  /**
   * Maps 1 to 5 stars to their drawables. Any other count returns 0, which is not a resource id,
   * so callers must check for it before using the result.
   */
  public static int getStarDrawable(int stars)
  {
    int drawable = 0;
    switch (stars)
    {
    case 1:
      drawable = R.drawable.star1;
      break;
    case 2:
      drawable = R.drawable.star2;
      break;
    case 3:
      drawable = R.drawable.star3;
      break;
    case 4:
      drawable = R.drawable.star4;
      break;
    case 5:
      drawable = R.drawable.star5;
      break;
    default:
      break;
    }
    return drawable;
  }

  /**
   * When StringUtils2.isEmpty reports the value empty, an empty string is stored instead. The key
   * is therefore always present in the ContentValues rather than left out.
   */
  public static void putString(ContentValues values, String key, String value)
  {
    if (!StringUtils2.isEmpty(value))
    {
      values.put(key, value);
      return;
    }
    values.put(key, "");
  }

  /**
   * Returns true when the last accepted click was 1 to 799 ms ago. Example: a click is accepted at
   * t=1000, a call at 1500 gives 500 and returns true without updating the timestamp, and a call
   * at 1900 gives 900, returns false and stores 1900. An elapsed time of 0 or a negative one (the
   * clock moved back) counts as a new click.
   */
  public static boolean isFastClick()
  {
    long now = System.currentTimeMillis();
    long elapsed = now - lastClickTime;
    if ((0L < elapsed) && (elapsed < 800L))
      return true;
    lastClickTime = now;
    return false;
  }

  /**
   * Same rule as isFastClick with a 2000 ms window.
   */
  public static boolean isFastClickLong()
  {
    long now = System.currentTimeMillis();
    long elapsed = now - lastClickTime;
    if ((0L < elapsed) && (elapsed < 2000L))
      return true;
    lastClickTime = now;
    return false;
  }

  /**
   * Same rule as isFastClick with a 400 ms window.
   */
  public static boolean isFastClickShort()
  {
    long now = System.currentTimeMillis();
    long elapsed = now - lastClickTime;
    if ((0L < elapsed) && (elapsed < 400L))
      return true;
    lastClickTime = now;
    return false;
  }

  @Override
  public final void onInit(int status)
  {
    // Missing data and an unsupported language from setLanguage both leave ttsReady false.
    if (status == TextToSpeech.SUCCESS)
    {
      // The requested language is US English regardless of the device locale.
      int result = this.tts.setLanguage(Locale.US);
      if ((result == TextToSpeech.LANG_MISSING_DATA) || (result == TextToSpeech.LANG_NOT_SUPPORTED))
      {
        Logger.e("Utils", "Language is not available.");
        return;
      }
      Logger.info("Utils", "TextToSpeech Initialized.");
      this.ttsReady = true;
      return;
    }
    Logger.e("Utils", "Could not initialize TextToSpeech.");
  }

  /**
   * Null input gives an empty string, and so does an encoding failure. The result is form-encoded,
   * so spaces become '+' and non-ASCII characters become percent-escaped UTF-8 bytes.
   */
  public static String urlEncode(String text)
  {
    if (text == null)
      return "";
    StringBuffer buffer = new StringBuffer().append(text);
    String encoded = "";
    try
    {
      // The text is turned into UTF-8 bytes and rebuilt with the platform default charset before
      // encoding. Android's default charset is UTF-8, so the text reaches URLEncoder unchanged.
      encoded = URLEncoder.encode(new String(buffer.toString().getBytes("UTF-8")), "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return encoded;
  }

  /**
   * Null input gives an empty string. Form decoding turns '+' back into a space and %XX sequences
   * into UTF-8 characters.
   */
  public static String urlDecode(String text)
  {
    if (text == null)
      return "";
    String decoded = "";
    try
    {
      decoded = URLDecoder.decode(text, "UTF-8");
      Logger.info("Utils", "string\uff1a" + decoded);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return decoded;
  }

  /**
   * The toast is posted to the UI thread, so this may be called from a background thread. A null
   * activity or an empty message shows nothing.
   */
  public static void showToast(Activity activity, String message)
  {
    if ((activity != null) && (!TextUtils.isEmpty(message)) && ((activity instanceof Activity)))
      activity.runOnUiThread(new ShowToastRunnable(activity, message));
  }

  public static void showRewardToast(Activity activity)
  {
    // A null activity fails the instanceof test, so nothing is posted.
    if ((activity instanceof Activity))
      activity.runOnUiThread(new ShowRewardToastRunnable(activity));
  }

  /**
   * Ids 0 to 8 each get a name string, an icon and a title resource. Any other id returns null
   * from SparseArray.get, so callers must handle null.
   */
  public static ClassModel getClassModel(int classId)
  {
    if (classModels == null)
    {
      classModels = new SparseArray<>();
      for (int id = 0; id < 9; id++)
      {
        ClassModel model = new ClassModel();
        model.setClassId(id);
        String name;
        int drawable;
        int title;
        switch (id)
        {
        case 0:
          name = "\u6570\u5b66";
          drawable = R.drawable.math_nor;
          title = R.string.my_math;
          break;
        case 1:
          name = "\u8bed\u6587";
          drawable = R.drawable.chinese_nor;
          title = R.string.my_chinese;
          break;
        case 2:
          name = "\u82f1\u8bed";
          drawable = R.drawable.english_nor;
          title = R.string.my_english;
          break;
        case 3:
          name = "\u653f\u6cbb";
          drawable = R.drawable.political_nor;
          title = R.string.my_politics;
          break;
        case 4:
          name = "\u5386\u53f2";
          drawable = R.drawable.history_nor;
          title = R.string.my_history;
          break;
        case 5:
          name = "\u5730\u7406";
          drawable = R.drawable.geographic_nor;
          title = R.string.my_geo;
          break;
        case 6:
          name = "\u7269\u7406";
          drawable = R.drawable.physical_nor;
          title = R.string.my_phy;
          break;
        case 7:
          name = "\u5316\u5b66";
          drawable = R.drawable.chemical_nor;
          title = R.string.my_chemical;
          break;
        case 8:
          name = "\u751f\u7269";
          drawable = R.drawable.biological_nor;
          title = R.string.my_bio;
          break;
        default:
          name = "";
          drawable = 0;
          title = 0;
          break;
        }
        model.setClassName(name);
        model.setClassDrawable(drawable);
        model.setTitleRes(title);
        // append suits SparseArray here because the keys are added in ascending order.
        classModels.append(id, model);
      }
    }
    return classModels.get(classId);
  }

  /**
   * Always opens the back camera, since the frontCamera extra is false. A null activity does
   * nothing.
   */
  public static void openCamera(Activity activity)
  {
    if (activity != null)
    {
      Intent intent = new Intent(activity, CWACCameraActivity.class);
      intent.putExtra("frontCamera", false);
      activity.startActivity(intent);
    }
  }

  /**
   * The file path is dir + fileName with no separator added, so dir must end with one. For
   * example, "/sdcard/pics/" with "a.jpg" gives "/sdcard/pics/a.jpg". The bitmap is encoded as
   * JPEG at quality 90 into memory, then written in one go, replacing any existing content.
   * Failures only print "error".
   */
  public static void saveBitmap(Bitmap bitmap, String dir, String fileName)
  {
    ByteArrayOutputStream stream = null;
    FileOutputStream fileStream = null;
    try
    {
      // mkdirs creates missing parent directories too.
      if (!new File(dir).exists())
        new File(dir).mkdirs();
      File file = new File(dir + fileName);
      if (!file.exists())
      {
        try
        {
          file.createNewFile();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      stream = new ByteArrayOutputStream();
      fileStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
      fileStream.write(stream.toByteArray());
      fileStream.close();
    }
    catch (Exception e)
    {
      System.out.println("error");
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      // On success the file stream was already closed, and closing it again is harmless. On
      // failure this is what releases it.
      closeQuietly(fileStream);
    }
  }

  // Decodes the image, applies its EXIF rotation and writes it back to the same path.
  public static Bitmap rotateAndSaveImage(String path)
  {
    // Reads the EXIF rotation before the file is overwritten, because the re-encoded file carries
    // no EXIF data.
    ByteArrayOutputStream stream = null;
    FileOutputStream fileStream = null;
    int rotation = getExifRotation(path);
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first decode reads only the dimensions, so the sample size can be chosen before any
    // pixels are allocated.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    int width = options.outWidth;
    int height = options.outHeight;
    // Only images whose shorter side exceeds 1024 px are downsampled. For example, 3000x4000 goes
    // through SampleSizeCalculator, while 800x4000 is decoded at full size with inSampleSize 1.
    if ((width <= height ? width : height) > 1024)
      options.inSampleSize = SampleSizeCalculator.computeSampleSize(options, 1024, 1048576L);
    else
      options.inSampleSize = 1;
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap == null)
      return null;
    // getExifRotation only returns 0, 90, 180 or 270, so this is just a check for nonzero.
    if (Math.abs(rotation) > 0)
    {
      Matrix matrix = new Matrix();
      matrix.postRotate(rotation);
      // The rotated copy replaces the decoded bitmap, which is recycled here to free its memory.
      // The caller receives the rotated one.
      Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      if (bitmap != null)
        bitmap.recycle();
      bitmap = rotated;
    }
    // The file at path is overwritten. Bitmap.compress writes no EXIF orientation, so a later read
    // will not rotate the image a second time.
    try
    {
      stream = new ByteArrayOutputStream();
      fileStream = new FileOutputStream(new File(path));
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
      fileStream.write(stream.toByteArray());
      fileStream.close();
    }
    catch (Exception e)
    {
      System.out.println("error");
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      closeQuietly(fileStream);
    }
    return bitmap;
  }

  /**
   * Resolves the Uri to a file path with getPath and always computes a sample size, with no 1024
   * px threshold. The decoded bitmap is written as JPEG quality 90 to destPath and also returned,
   * and the caller owns it. Returns null when decoding yields nothing, and then nothing is
   * written.
   */
  public static Bitmap saveImageFromUri(Context context, Uri uri, String destPath)
  {
    Bitmap result = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    String path = getPath(context, uri);
    BitmapFactory.decodeFile(path, options);
    options.inSampleSize = SampleSizeCalculator.computeSampleSize(options, 1024, 1048576L);
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap != null)
    {
      ByteArrayOutputStream stream = null;
      FileOutputStream fileStream = null;
      try
      {
        stream = new ByteArrayOutputStream();
        fileStream = new FileOutputStream(new File(destPath));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        fileStream.write(stream.toByteArray());
        fileStream.close();
      }
      catch (Exception e)
      {
        System.out.println("error");
      }
      finally
      {
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        closeQuietly(fileStream);
      }
      result = bitmap;
    }
    return result;
  }

  /**
   * Reads the "_data" column from the first row of the query. Returns null when the query returns
   * no cursor or no rows. getColumnIndexOrThrow throws if the provider has no such column. The
   * finally block closes the cursor on every path, early returns included.
   */
  private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
  {
    Cursor cursor = null;
    String[] projection = { "_data" };
    try
    {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor == null)
        return null;
      if (!cursor.moveToFirst())
        return null;
      return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * Turns a content or file Uri into a filesystem path. Document Uris (API 19 and up) are handled
   * per provider, other content Uris through the "_data" column, and file Uris directly. Every
   * case not handled leaves the result null.
   */
  public static String getPath(Context context, Uri uri)
  {
    Uri contentUri = null;
    String path = null;
    if ((Build.VERSION.SDK_INT >= 19) && (DocumentsContract.isDocumentUri(context, uri)))
    {
      if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
      {
        // A document id such as "primary:DCIM/a.jpg" becomes the external storage directory +
        // "/DCIM/a.jpg". Volumes other than "primary" are not resolved.
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if ("primary".equalsIgnoreCase(split[0]))
          path = Environment.getExternalStorageDirectory() + "/" + split[1];
      }
      else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
      {
        String documentId = DocumentsContract.getDocumentId(uri);
        // The downloads document id must be numeric. Otherwise path stays null.
        try
        {
          path = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId).longValue()), null, null);
        }
        catch (NumberFormatException e)
        {
        }
      }
      else if ("com.android.providers.media.documents".equals(uri.getAuthority()))
      {
        // An id such as "image:42" selects the images table and queries _id=42.
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        String type = split[0];
        if ("image".equals(type))
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        else if ("video".equals(type))
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        else if ("audio".equals(type))
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        path = getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
      }
    }
    else if ("content".equalsIgnoreCase(uri.getScheme()))
    {
      // Uris with the Google Photos authority use their last path segment as the path. All other
      // content Uris query "_data".
      path = "com.google.android.apps.photos.content".equals(uri.getAuthority()) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
    }
    else if ("file".equalsIgnoreCase(uri.getScheme()))
    {
      path = uri.getPath();
    }
    return path;
  }

  /**
   * Builds one JSON object per answer, in list order. A JSONException stops the loop, and the
   * objects built so far are returned.
   */
  public static JSONArray answersToJson(ArrayList<Answer> list)
  {
    JSONArray array = new JSONArray();
    try
    {
      for (int i = 0; i < list.size(); i++)
      {
        JSONObject object = new JSONObject();
        Answer answer = list.get(i);
        String questionHtml = answer.questionHtml;
        String questionAnswer = answer.questionAnswer;
        String questionAnalysis = answer.quesitonAnalysis;
        String questionTags = answer.questionTags;
        String questionId = answer.questionId;
        String imgUuid = answer.imgUuid;
        String timestamp = TimeUtils2.formatDate(answer.updateTimestamp);
        ClassModel model = getClassModel(answer.kind);
        // Class ids 0 to 8 are sent as subjects 1 to 9, and an unknown kind is sent as 0. For
        // example, kind 2 becomes subject 3.
        int subject = model != null ? model.getClassId() + 1 : 0;
        object.put("body", questionHtml);
        object.put("answer", questionAnswer);
        object.put("analysis", questionAnalysis);
        object.put("tags", questionTags);
        object.put("timestamp", timestamp);
        object.put("subject", subject);
        object.put("questionId", questionId);
        object.put("image_id", imgUuid);
        object.put("audio_status", answer.audio_status); // 1: a teacher's explanation was requested
        array.put(object);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return array;
  }

  @SuppressLint({"DefaultLocale"})
  public static String sign(String prefix, String suffix)
  {
    // The digest input is prefix, a fixed middle string, then suffix, encoded as ASCII.
    String source = prefix + "SIGN_SALT_PLACEHOLDER" + suffix;
    String result = null;
    try
    {
      byte[] bytes = source.getBytes("ascii");
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);
      StringBuffer buffer = new StringBuffer();
      byte[] hash = digest.digest();
      int length = hash.length;
      for (int i = 0; i < length; i++)
        buffer.append(String.format("%02x", Integer.valueOf(hash[i] & 0xFF)));
      result = buffer.toString().toUpperCase(Locale.getDefault());
    }
    catch (Exception e)
    {
    }
    // The upper-casing above is undone here, so the returned digest is in lowercase hex.
    return result.toLowerCase();
  }

  /**
   * True when the text has at least one character in U+4E00 to U+9FA5. A single match is enough
   * because find is used rather than matches.
   */
  public static boolean containsChinese(String text)
  {
    return Pattern.compile("[\u4e00-\u9fa5]").matcher(text).find();
  }

  /**
   * Swallows any Throwable from close, so cleanup in finally blocks can never replace the real
   * outcome.
   */
  private static void closeQuietly(Closeable closeable)
  {
    if (closeable != null)
    {
      try
      {
        closeable.close();
      }
      catch (Throwable e)
      {
      }
    }
  }

  /**
   * Creates a new client for each call and shuts its connection manager down in finally. Returns
   * null for an empty URL, a non-200 status or any exception, and the body bytes otherwise.
   */
  public static byte[] httpGet(String url)
  {
    byte[] data = null;
    if ((url != null) && (url.length() != 0))
    {
      HttpClient client = createHttpClient();
      HttpGet get = new HttpGet(url);
      try
      {
        HttpResponse response = client.execute(get);
        if (response.getStatusLine().getStatusCode() != 200)
          Log.e("Utils", "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
        else
          data = EntityUtils.toByteArray(response.getEntity());
      }
      catch (Exception e)
      {
        Log.e("Utils", "httpGet exception, e = " + e.getMessage());
        e.printStackTrace();
      }
      finally
      {
        client.getConnectionManager().shutdown();
      }
    }
    else
    {
      Log.e("Utils", "httpGet, url is null");
    }
    return data;
  }

  /**
   * Same flow and failure results as httpGet. The body is sent as a JSON POST, and JSON is also
   * requested back.
   */
  public static byte[] httpPost(String url, String body)
  {
    byte[] data = null;
    if ((url != null) && (url.length() != 0))
    {
      HttpClient client = createHttpClient();
      HttpPost post = new HttpPost(url);
      try
      {
        post.setEntity(new StringEntity(body));
        post.setHeader("Accept", "application/json");
        post.setHeader("Content-type", "application/json");
        HttpResponse response = client.execute(post);
        if (response.getStatusLine().getStatusCode() != 200)
          Log.e("Utils", "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
        else
          data = EntityUtils.toByteArray(response.getEntity());
      }
      catch (Exception e)
      {
        Log.e("Utils", "httpPost exception, e = " + e.getMessage());
        e.printStackTrace();
      }
      finally
      {
        client.getConnectionManager().shutdown();
      }
    }
    else
    {
      Log.e("Utils", "httpPost, url is null");
    }
    return data;
  }

  /**
   * Registers plain HTTP on port 80 and HTTPS on 443 with the library's default SSL socket
   * factory. A thread-safe connection manager is used, and HTTP/1.1 and UTF-8 are set as defaults.
   * If any of this setup throws, a default client is returned instead.
   */
  private static HttpClient createHttpClient()
  {
    DefaultHttpClient client;
    try
    {
      SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
      BasicHttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, "UTF-8");
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      registry.register(new Scheme("https", factory, 443));
      ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
      client = new DefaultHttpClient(manager, params);
    }
    catch (Exception e)
    {
      client = new DefaultHttpClient();
    }
    return client;
  }

  /**
   * Returns the SHA-1 of the text as 40 lowercase hex characters. Null or empty input gives null,
   * and so does an exception. The bytes come from the platform default charset.
   */
  public static String sha1Hex(String text)
  {
    String result;
    if ((text != null) && (text.length() != 0))
    {
      char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
      result = null;
      try
      {
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        digest.update(text.getBytes());
        byte[] hash = digest.digest();
        int length = hash.length;
        char[] chars = new char[length * 2];
        int pos = 0;
        for (int i = 0; i < length; i++)
        {
          byte value = hash[i];
          // The nibble mask is needed because a byte widens with its sign. For example, 0xA3 (-93)
          // becomes 0xFFFFFFA3, and >>> 4 then & 0xF gives 0xA ('a'); the low nibble gives '3', so
          // the pair is "a3".
          chars[pos++] = hexDigits[value >>> 4 & 0xF];
          chars[pos++] = hexDigits[value & 0xF];
        }
        result = new String(chars);
      }
      catch (Exception e)
      {
      }
    }
    else
    {
      result = null;
    }
    return result;
  }

  public static void openSystemAlbum(Context context, int requestCode)
  {
    if (context == null)
    {
      Logger.e("Utils", "open system album context null");
    }
    else if (context instanceof Activity)
    {
      Activity activity = (Activity) context;
      Intent intent;
      if (Build.VERSION.SDK_INT >= 19)
      {
        intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The check uses the bare PICK action without the images Uri, so it only tests that some
        // activity handles PICK.
        if (!isIntentAvailable(context, "android.intent.action.PICK"))
        {
          ToastUtil.show(context, "\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u76f8\u518c\u9009\u62e9\u529f\u80fd\uff0c\u8bf7\u5b89\u88c5\u76f8\u518c\u8f6f\u4ef6");
          MobclickAgent.reportError(EDUApplication.getInstance(), "openSystemAlbum fail model " + Build.MODEL);
          return;
        }
      }
      else
      {
        intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null)
        {
          ToastUtil.show(context, "\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u76f8\u518c\u9009\u62e9\u529f\u80fd\uff0c\u8bf7\u5b89\u88c5\u76f8\u518c\u8f6f\u4ef6");
          MobclickAgent.reportError(EDUApplication.getInstance(), "openSystemAlbum fail model " + Build.MODEL);
          return;
        }
      }
      activity.startActivityForResult(intent, requestCode);
    }
    else
    {
      Logger.e("Utils", "open system album context not activity");
    }
  }

  /**
   * Returns -1 when no count was ever saved, which tells "not loaded yet" apart from an empty
   * list.
   */
  public static int getSubjectCount(Context context)
  {
    return context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE).getInt("subject_name_count", -1);
  }

  /**
   * Reads subject_id{i} and subject_name{i} for each i below the saved count, which defaults to 0.
   * It then adds an "all subjects" entry with _id "-1", so the list is never empty and that entry
   * is always last.
   */
  public static ArrayList<GradeItem> getSubjects(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
    ArrayList<GradeItem> list = new ArrayList<>();
    for (int i = 0; i < preferences.getInt("subject_name_count", 0); i++)
    {
      GradeItem item = new GradeItem();
      item._id = preferences.getString("subject_id" + i, "");
      item.name = preferences.getString("subject_name" + i, "");
      list.add(item);
    }
    GradeItem item = new GradeItem();
    item._id = "-1";
    item.name = context.getResources().getString(R.string.all_subjects);
    list.add(item);
    return list;
  }

  /**
   * Key names are built from the prefix: key "k" reads k_count, then k_id0, k_name0, and so on. No
   * extra entry is added, so a missing count gives an empty list.
   */
  public static ArrayList<Item> getKnowledgeItems(Context context, String key)
  {
    SharedPreferences preferences = context.getSharedPreferences("knowledge", Context.MODE_PRIVATE);
    ArrayList<Item> list = new ArrayList<>();
    for (int i = 0; i < preferences.getInt(key + "_count", 0); i++)
    {
      Item item = new Item();
      item.id = preferences.getInt(key + "_id" + i, 0);
      item.name = preferences.getString(key + "_name" + i, "");
      list.add(item);
    }
    return list;
  }

  public static int getTeacherGradeCount(Context context)
  {
    return context.getSharedPreferences("teacherSubjectPref", Context.MODE_PRIVATE).getInt("teacher_grade_count", -1);
  }

  /**
   * A missing count defaults to -1, which skips the loop. The result is then just the "all grades"
   * entry with _id "-1", added last as in getSubjects.
   */
  public static ArrayList<GradeItem> getTeacherGrades(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences("teacherSubjectPref", Context.MODE_PRIVATE);
    ArrayList<GradeItem> list = new ArrayList<>();
    int count = preferences.getInt("teacher_grade_count", -1);
    for (int i = 0; i < count; i++)
    {
      GradeItem item = new GradeItem();
      item._id = preferences.getString("teacher_grade_id" + i, "");
      item.name = preferences.getString("teacher_grade_name" + i, "");
      list.add(item);
    }
    GradeItem item = new GradeItem();
    item._id = "-1";
    item.name = context.getResources().getString(R.string.all_grades);
    list.add(item);
    return list;
  }

  /**
   * An item matches only when both id and name are equal, and every name is compared with equals,
   * so none may be null. The position returned is list.indexOf of the match. Returns -1 when
   * either argument is null or nothing matches.
   */
  public static int indexOfItem(ArrayList<Item> list, Item item)
  {
    if ((list != null) && (item != null))
    {
      Iterator<Item> iterator = list.iterator();
      while (iterator.hasNext())
      {
        Item current = iterator.next();
        if ((current.id == item.id) && (current.name.equals(item.name)))
          return list.indexOf(current);
      }
      return -1;
    }
    return -1;
  }

  /**
   * Compares the string form of each "_id", so 5 and "5" both match id 5. Elements without "_id"
   * are logged and skipped. A null array or no match returns 0, the same value as a match on the
   * first element.
   */
  public static int indexOfId(JSONArray array, int id)
  {
    if (array != null)
    {
      for (int i = 0; i < array.length(); i++)
      {
        try
        {
          if (((JSONObject) array.get(i)).get("_id").toString().equals(String.valueOf(id)))
            return i;
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    return 0;
  }

  /**
   * Same scan as indexOfId but on "name". Unlike indexOfId, it returns -1 when nothing matches.
   */
  public static int indexOfName(JSONArray array, String name)
  {
    if (array != null)
    {
      for (int i = 0; i < array.length(); i++)
      {
        try
        {
          if (((JSONObject) array.get(i)).get("name").toString().equals(name))
            return i;
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    return -1;
  }

  // Stores the cropped question image, records it and starts the upload service.
  public static void saveProblemCropped(Bitmap bitmap, String imageName, Context context)
  {
    EDUApplication application = EDUApplication.getInstance();
    OutputStream stream = null;
    try
    {
      // Files go to a fixed folder under external storage.
      String dir = Environment.getExternalStorageDirectory().getPath() + "/shitibao_temp";
      File folder = new File(dir);
      if (!folder.exists())
        folder.mkdir();
      // Checked again because mkdir can fail. Returning here happens before any upload record is
      // inserted.
      if (!new File(dir).exists())
        return;
      String uuid = UUID.randomUUID().toString();
      UploadFiles files = new UploadFiles();
      files.imgLocalUuid = uuid;
      // The record is inserted with status 0 before any image work. When imageName or the bitmap
      // is unusable, the record stays with no paths and no upload starts.
      files.status = 0;
      files.updateTimestamp = System.currentTimeMillis();
      UploadFilesDao.insert(application, files);
      if ((imageName != null) && (bitmap != null) && (!bitmap.isRecycled()))
      {
        long start = System.currentTimeMillis();
        Logger.e("startCalsaZoNative", String.valueOf(start));
        Logger.e("pic size", "width : " + bitmap.getWidth() + " height : " + bitmap.getHeight());
        String imagePath = CalsaZoNative.getImagePath(bitmap, dir);
        Logger.e("finishCalsaZoNative", System.currentTimeMillis() + " lastTime : " + (System.currentTimeMillis() - start));
        Logger.e("saveProblemCropped", "gray_pic : " + imagePath);
        int blurValue;
        // When the native step returns the literal text "NULL", blurValue is 0; otherwise it is 1.
        if (imagePath.equals("NULL"))
          blurValue = 0;
        else
          blurValue = 1;
        File originFile = FileUtils.getFile(uuid + "_normal");
        Uri uri = Uri.fromFile(originFile);
        stream = context.getContentResolver().openOutputStream(uri);
        if (stream != null)
          bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
        // The caller's bitmap is recycled here, so it must not be drawn or reused after this call.
        bitmap.recycle();
        File grayFile = FileUtils.getFile(uuid + "_gray.bin");
        files.blurValue = blurValue;
        files.imgOriginPath = originFile.getAbsolutePath();
        files.imgGrayPath = grayFile.getAbsolutePath();
        // Paths and blurValue are saved before the gray file exists. A failed copy below therefore
        // leaves a record that points to a missing gray file.
        UploadFilesDao.updatePaths(application, files.imgLocalUuid, files.imgGrayPath, files.imgOriginPath, files.blurValue);
        if (blurValue == 1)
        {
          // With blurValue 1, the gray file is a copy of the native output. An IOException here
          // reaches the outer catch, so the upload service is not started.
          FileCopyUtils.copy(new File(imagePath), grayFile);
        }
        else
        {
          try
          {
            // With blurValue 0, the original JPEG is copied as the gray file. A failure returns
            // before the upload starts.
            FileCopyUtils.copy(originFile, grayFile);
          }
          catch (IOException e)
          {
            return;
          }
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(uuid);
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction("com.alexbbb.uploadservice.action.upload");
        intent.putExtra("image_uuids", list);
        // The service receives a list holding the single uuid of the record inserted above.
        context.startService(intent);
      }
    }
    catch (IOException e)
    {
    }
    finally
    {
      closeQuietly(stream);
    }
  }

  /**
   * Maps the EXIF orientation to degrees. Mirrored, transposed and missing orientations give 0,
   * and so does an IOException while reading the file.
   */
  private static int getExifRotation(String path)
  {
    int degrees = 0;
    try
    {
      switch (new ExifInterface(path).getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED))
      {
      case ExifInterface.ORIENTATION_ROTATE_180:
        degrees = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_90:
        degrees = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        degrees = 270;
        break;
      default:
        break;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return degrees;
  }

  /**
   * Removes spaces, then splits on runs of CJK ideographs. For example, a key "<CJK>ZHANG<CJK>SAN"
   * splits into "", "ZHANG" and "SAN". The non-empty parts then add "ZS" to simpleSpell and
   * "ZHANGSAN" to wholeSpell, appended to whatever PinyinName starts with. chName is not set here.
   */
  private static PinyinName toPinyinName(String sortKey)
  {
    PinyinName name = new PinyinName();
    if ((sortKey != null) && (sortKey.length() > 0))
    {
      String[] parts = sortKey.replace(" ", "").split("[\\u4E00-\\u9FA5]+");
      int length = parts.length;
      for (int i = 0; i < length; i++)
      {
        if (parts[i].length() > 0)
        {
          name.simpleSpell = name.simpleSpell + parts[i].charAt(0);
          name.wholeSpell = name.wholeSpell + parts[i];
        }
      }
    }
    return name;
  }

  /**
   * Accepts exactly 11 ASCII digits. Any exception, such as one from a null number, yields false.
   */
  private static boolean isPhoneNumber(String number)
  {
    boolean matches = false;
    try
    {
      matches = Pattern.compile("^[0-9]{11}$").matcher(number).matches();
    }
    catch (Exception e)
    {
    }
    return matches;
  }

  /**
   * Adds one Friend per phone row that yields a valid 11-digit number starting with 1. A contact
   * with several numbers therefore adds several friends, and the given list is appended to, not
   * cleared. Rows come sorted by sort_key under localized collation. The has-contacts flag is set
   * from whether the query returned any rows. Any exception is logged, and friends keeps what was
   * added before it.
   */
  public static void loadContacts(Context context, ArrayList<Friend> friends)
  {
    Cursor cursor = null;
    try
    {
      ContentResolver resolver = context.getContentResolver();
      String[] projection = { "display_name", "data1", "contact_id", "sort_key", "account_name", "photo_thumb_uri" };
      cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "sort_key COLLATE LOCALIZED ASC");
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        AppPrefs.setHasContacts(context, true);
        int numberIndex = cursor.getColumnIndex("data1");
        int displayNameIndex = cursor.getColumnIndex("display_name");
        int contactIdIndex = cursor.getColumnIndex("contact_id");
        int sortKeyIndex = cursor.getColumnIndex("sort_key");
        int accountNameIndex = cursor.getColumnIndex("account_name");
        int photoUriIndex = cursor.getColumnIndex("photo_thumb_uri");
        if (cursor.getCount() > 0)
        {
          while (cursor.moveToNext())
          {
            String rawNumber = cursor.getString(numberIndex);
            if (!TextUtils.isEmpty(rawNumber))
            {
              // Prefixes are stripped in order, before spaces and dashes are removed. For example,
              // "+86 138-0013-8000" becomes " 138-0013-8000", no further prefix matches, and the
              // clean-up gives "13800138000", which passes.
              if (rawNumber.startsWith("+86"))
                rawNumber = rawNumber.substring(3);
              if (rawNumber.startsWith("86"))
                rawNumber = rawNumber.substring(2);
              if (rawNumber.startsWith("17951"))
                rawNumber = rawNumber.substring(5);
              String number = rawNumber.replaceAll("-", "").replaceAll(" ", "");
              if ((number.startsWith("1")) && (isPhoneNumber(number)))
              {
                long contactId = cursor.getLong(contactIdIndex);
                String accountName = cursor.getString(accountNameIndex);
                String photoUri = cursor.getString(photoUriIndex);
                String displayName = cursor.getString(displayNameIndex);
                String sortKey = cursor.getString(sortKeyIndex);
                String sortLetter = null;
                if ((sortKey != null) && (!"".equals(sortKey.trim())))
                {
                  // The sort letter is the first character of the trimmed sort key, used only if
                  // it is an ASCII letter A to Z.
                  String first = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
                  if (first.matches("[A-Z]"))
                    sortLetter = first.toUpperCase(Locale.CHINESE);
                }
                // No usable sort key: derive the letter from the pinyin of the display name
                if (sortLetter == null)
                {
                  if (displayName != null)
                  {
                    ArrayList<PinyinChar> tokens = PinyinConverter.getInstance().get(displayName);
                    StringBuilder builder = new StringBuilder();
                    if (tokens.size() > 0)
                    {
                      for (PinyinChar token : tokens)
                      {
                        // Tokens of type 2 contribute their target text, and all other tokens
                        // their original source text.
                        if (2 == token.type)
                        {
                          builder.append(token.target);
                          continue;
                        }
                        builder.append(token.source);
                      }
                    }
                    String pinyin = builder.toString().toLowerCase();
                    if (TextUtils.isEmpty(pinyin))
                      pinyin = PinyinDictionary.getInstance().toPinyin(displayName);
                    if (!TextUtils.isEmpty(pinyin))
                    {
                      String first = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
                      if (first.matches("[A-Z]"))
                        sortLetter = first.toUpperCase(Locale.CHINESE);
                      else
                        sortLetter = "#";
                    }
                    else
                    {
                      // A name with no usable Latin initial, or no name at all, is grouped under
                      // "#".
                      sortLetter = "#";
                    }
                  }
                  else
                  {
                    sortLetter = "#";
                  }
                }
                PinyinName pinyinName = toPinyinName(sortKey);
                Friend friend = new Friend();
                friend.number = number;
                friend.displayName = displayName;
                friend.sortKey = sortKey;
                friend.sortLetters = sortLetter;
                friend.contactId = contactId;
                friend.accountName = accountName;
                friend.photoUri = photoUri;
                friend.chName = pinyinName.chName;
                friend.simpleSpell = pinyinName.simpleSpell;
                friend.wholeSpell = pinyinName.wholeSpell;
                friend.status = 1;
                friend.inviteType = 0;
                friend.mergeType = 1;
                friend.inviteSendSmsTimeStamp = 0L;
                friends.add(friend);
                Logger.debug("loadContacts", friend.displayName + " " + friend.number);
              }
            }
          }
        }
      }
      else
      {
        AppPrefs.setHasContacts(context, false);
      }
    }
    catch (Exception e)
    {
      Logger.e("xbc", e.getLocalizedMessage());
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  /**
   * A user who is not logged in is sent to login with -1, not with the price. The message for
   * types 1 to 4 is HTML with the price and the wallet balance from AppPrefs.getTotalGold. Any
   * other type gets an empty message. Confirming is handled by GoldConfirmCallback, which receives
   * the price, id, type and callback.
   */
  public static void showBuyDialog(Activity activity, String id, int price, int type, PurchaseCallback callback)
  {
    if (!AppPrefs.isLoggedIn(activity))
    {
      ToastUtil.startLogin(activity, true, -1);
      return;
    }
    int balance = AppPrefs.getTotalGold(activity);
    String message;
    if (type == 1)
    {
      message = "<p>" + activity.getResources().getString(R.string.buy_audio_now) + "</p>\u6d88\u8d39" + price + "\u5143(\u94b1\u5305\u4f59\u989d" + balance + "\u5143)";
    }
    else if (type == 2)
    {
      message = "<p>" + activity.getResources().getString(R.string.buy_whiteboard_now) + "</p>\u6d88\u8d39" + price + "\u5143(\u94b1\u5305\u4f59\u989d" + balance + "\u5143)";
    }
    else if (type == 3)
    {
      message = "<p>" + activity.getResources().getString(R.string.buy_exercisebook_now) + "</p>\u6d88\u8d39<font color='#3689d5'>" + price + "</font>\u5143(\u94b1\u5305\u4f59\u989d" + balance + "\u5143)";
    }
    else if (type == 4)
    {
      message = "<p>\u73b0\u5728\u8d2d\u4e70\u8be5\u8bb2\u89e3\uff1f</p>\u6d88\u8d39" + price + "\u5143(\u94b1\u5305\u4f59\u989d" + balance + "\u5143)";
      // Type 4 inside RequestTeacherChoiceActivity replaces the question line with the activity's
      // tip, but only when the tip is not empty.
      if (activity instanceof RequestTeacherChoiceActivity)
      {
        String tip = ((RequestTeacherChoiceActivity) activity).getBuyTip();
        if (!TextUtils.isEmpty(tip))
          message = "<p>" + tip + "</p>\u6d88\u8d39" + price + "\u5143(\u94b1\u5305\u4f59\u989d" + balance + "\u5143)";
      }
    }
    else
    {
      message = "";
    }
    GoldConfirmCallback listener = new GoldConfirmCallback(activity, price, id, type, callback);
    ConfirmDialog dialog = new ConfirmDialog(activity, "\u53d6\u6d88", "\u786e\u5b9a", message, listener);
    if ((activity != null) && (!activity.isFinishing()))
      dialog.show();
  }

  /**
   * Confirming hands requestCode to RechargeConfirmCallback. The dialog appears only while the
   * activity is alive.
   */
  public static void showRechargeDialog(Activity activity, int requestCode)
  {
    RechargeConfirmCallback listener = new RechargeConfirmCallback(activity, requestCode);
    ConfirmDialog dialog = new ConfirmDialog(activity, "\u53d6\u6d88", "\u5145\u503c", "\u76ee\u524d\u7684\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5148\u5145\u503c", listener);
    if ((activity != null) && (!activity.isFinishing()))
      dialog.show();
  }

  /**
   * Checks the action alone, with no data or type. MATCH_DEFAULT_ONLY counts only activities that
   * accept CATEGORY_DEFAULT.
   */
  public static boolean isIntentAvailable(Context context, String action)
  {
    return context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
  }

  /**
   * The request runs through WalletApi, and its result goes to GoldRefreshCallback.
   */
  public static void refreshWallet(Context context)
  {
    WalletApi api = new WalletApi(context);
    api.setListener(new GoldRefreshCallback(context));
    api.request();
  }

  /**
   * After a purchase: asks the user to follow the WeChat service account; confirming copies its id.
   */
  public static void showSubscribeDialog(Context context)
  {
    // A dialog needs a live activity window, so a non-Activity or finishing context shows nothing.
    if (!(context instanceof Activity) || ((Activity) context).isFinishing())
      return;
    ConfirmDialog dialog = new ConfirmDialog(context, "\u4ee5\u540e\u518d\u8bf4", "\u590d\u5236\u5fae\u4fe1\u53f7", "\u5173\u6ce8\u5fae\u4fe1\u670d\u52a1\u53f7<font color='#0091ff'> demo_helpdesk</font><br/>\u5df2\u8d2d\u5185\u5bb9\u548c\u5b66\u4e60\u63d0\u9192\u7b2c\u4e00\u65f6\u95f4\u9001\u5230", new SubscribeConfirmListener(context));
    dialog.show();
  }

  public static void handlePayResult(Context context, int requestCode, Intent data)
  {
    // The callback is attached before handleResult, so the result of handling is delivered to
    // PayResultCallback.
    PayHandler handler = new PayHandler(context, PayChannel.WALLET);
    handler.setCallback(new PayResultCallback(handler));
    handler.handleResult(context, requestCode, data);
  }

  public static String getEvaluationText(int evaluation)
  {
    // Values outside 1 to 3 give the same text as 0.
    String text = "\u672a\u8bc4\u4ef7";
    switch (evaluation)
    {
    case 0:
      text = "\u672a\u8bc4\u4ef7";
      break;
    case 1:
      text = "\u5df2\u597d\u8bc4";
      break;
    case 2:
      text = "\u5df2\u4e2d\u8bc4";
      break;
    case 3:
      text = "\u5df2\u5dee\u8bc4";
      break;
    default:
      break;
    }
    return text;
  }

  /**
   * Zero counts are left out and the others are joined in good, neutral, bad order. For example,
   * (3, 0, 1) gives the good part for 3 followed by the bad part for 1. All zeros give a fixed
   * placeholder. Negative counts are printed as well, because only != 0 is tested.
   */
  public static String getEvaluationSummary(int good, int neutral, int bad)
  {
    StringBuilder builder = new StringBuilder();
    if (good != 0)
      builder.append(good + "\u597d\u8bc4    ");
    if (neutral != 0)
      builder.append(neutral + "\u4e2d\u8bc4    ");
    if (bad != 0)
      builder.append(bad + "\u5dee\u8bc4");
    if (builder.length() == 0)
      builder.append("\u6682\u672a\u8bc4\u4ef7");
    return builder.toString();
  }

  public static String formatDate(Calendar calendar)
  {
    // MONTH is zero-based, hence the +1.
    return calendar.get(Calendar.YEAR) + "\u5e74" + (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5";
  }

  public static boolean isTeacher(Context context)
  {
    // The teacher role is stored as the string "2".
    return "2".equals(AppPrefs.getRole(context));
  }

  // Scales the bitmap so its shorter side is 100px and crops the centre 100x100 square.
  public static Bitmap cropThumbnail(Bitmap bitmap)
  {
    int targetHeight = 100;
    if (bitmap == null)
      return null;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // Bitmaps whose sides are both 100 px or less are returned unchanged, not cropped.
    if ((width > 100) || (height > 100))
    {
      // The longer side is scaled so that the shorter one becomes 100, using integer division. For
      // example, 300x200 gives 300*100/200 = 150, so it is scaled to 150x100.
      int scaledSide = Math.max(width, height) * 100 / Math.min(width, height);
      int targetWidth;
      if (width > height)
        targetWidth = scaledSide;
      else
        targetWidth = 100;
      if (width <= height)
        targetHeight = scaledSide;
      Bitmap scaled;
      try
      {
        scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
      }
      catch (Exception e)
      {
        // If scaling fails, null is returned and the original bitmap is left as it was.
        return null;
      }
      // Offsets centre the crop window. For the 150x100 case x = 25 and y = 0. Both are never
      // negative, because each scaled side is at least 100.
      int x = (targetWidth - 100) / 2;
      int y = (targetHeight - 100) / 2;
      try
      {
        Bitmap cropped = Bitmap.createBitmap(scaled, x, y, 100, 100);
        // createScaledBitmap may return the source itself. Skipping recycle in that case keeps the
        // caller's bitmap usable.
        if (scaled != bitmap)
          scaled.recycle();
        bitmap = cropped;
      }
      catch (Exception e)
      {
        bitmap = null;
      }
    }
    return bitmap;
  }

  /**
   * Downsamples with limits of 2048 and 4194304 in SampleSizeCalculator, then re-encodes over the
   * same file as JPEG quality 80. The input path is returned in every case, so callers cannot tell
   * whether the file was rewritten. The decoded bitmap is recycled in finally, even after a write
   * error.
   */
  public static String compressImage(String path)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    Bitmap bitmap;
    try
    {
      options.inSampleSize = SampleSizeCalculator.computeSampleSize(options, 2048, 4194304L);
      options.inJustDecodeBounds = false;
      bitmap = BitmapFactory.decodeFile(path, options);
      if (bitmap == null)
        return path;
    }
    catch (Exception e)
    {
      return path;
    }
    ByteArrayOutputStream stream = null;
    FileOutputStream fileStream = null;
    try
    {
      stream = new ByteArrayOutputStream();
      fileStream = new FileOutputStream(new File(path));
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
      fileStream.write(stream.toByteArray());
      fileStream.close();
    }
    catch (Exception e)
    {
      System.out.println("error");
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      closeQuietly(fileStream);
      bitmap.recycle();
    }
    return path;
  }

  /**
   * Null or empty gives "". Otherwise a fixed suffix is appended unless the name already contains
   * it anywhere.
   */
  private static String appendTeacherSuffix(String name)
  {
    if (TextUtils.isEmpty(name))
      name = "";
    else if (!name.contains("\u8001\u5e08"))
      name = name + "\u8001\u5e08";
    return name;
  }

  /**
   * Tries name first, then fallbackName, each with the suffix applied. If both are empty, a fixed
   * default text is returned.
   */
  public static String getTeacherName(String name, String fallbackName)
  {
    String result = appendTeacherSuffix(name);
    if (TextUtils.isEmpty(result))
    {
      result = appendTeacherSuffix(fallbackName);
      if (TextUtils.isEmpty(result))
        result = "\u8be5\u5e94\u7528\u540d\u5e08";
    }
    return result;
  }

  /**
   * Null text gives just the prefix. Text lacking the prefix gives prefix + ":" + text; for
   * example, ("abc", "X") gives "X:abc". Text containing the prefix anywhere, such as "aXb", is
   * returned unchanged.
   */
  public static String prependIfAbsent(String text, String prefix)
  {
    if ((text == null) || (!text.contains(prefix)))
    {
      if (text == null)
        text = prefix;
      else
        text = prefix + ":" + text;
    }
    return text;
  }
}
