/*
 * Sends the app's network requests through the Volley queue held by VolleyClient and hands results
 * back through a ResponseListener. Most calls build a GET URL from the base_url string resource,
 * though a few use fixed hosts, and pass it to execute. That method parses the JSON with Gson into
 * the given response class, checks its error code, and calls onSuccess with the data or onError.
 * Counter hits use executeString, which passes back the raw body. Push registration posts JSON and
 * only logs the outcome, and the rest send Gemius audience events, load counter URLs in a WebView,
 * or show the shared error dialog. Every request is asynchronous, so callers get results only
 * through their listener.
 */
package com.fenvanex.android.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;
import com.google.gson.Gson;
import com.fenvanex.android.R;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.CategoryResponse;
import com.fenvanex.android.models.ColumnDetail;
import com.fenvanex.android.models.ColumnDetailResponse;
import com.fenvanex.android.models.ColumnistCategory;
import com.fenvanex.android.models.ColumnistCategoryResponse;
import com.fenvanex.android.models.ColumnistListResponse;
import com.fenvanex.android.models.GcmRegisterRequest;
import com.fenvanex.android.models.GenericResponse;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.ItemResponse;
import com.fenvanex.android.models.LeftMenuItemsList;
import com.fenvanex.android.models.LeftMenuItemsResponse;
import com.fenvanex.android.models.NewsDetail;
import com.fenvanex.android.models.NewsDetailResponse;
import com.fenvanex.android.models.PrayerList;
import com.fenvanex.android.models.PrayerListResponse;
import com.fenvanex.android.models.Section;
import com.fenvanex.android.models.SectionList;
import com.fenvanex.android.models.SectionListResponse;
import com.fenvanex.android.models.SectionResponse;
import com.fenvanex.android.models.StaticPageResponse;
import com.fenvanex.android.models.VersionList;
import com.fenvanex.android.models.VersionResponse;
import com.fenvanex.android.models.WeatherList;
import com.fenvanex.android.models.WeatherListResponse;
import com.fenvanex.android.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Requests {

    private static final String TAG = "Requests";

    /**
     * start and offset go into the query string unchanged.
     */
    public static void getHomepage(Activity activity, int start, int offset, ResponseListener<SectionList> responseListener){
        String url = getBaseUrl(activity) + "/Homepage.asp?start=" + start + "&offset=" + offset;
        execute(activity, url, responseListener, SectionListResponse.class, true);
    }
    /**
     * Uses a fixed host rather than base_url, so changing that resource does not affect this call
     * or the other fixed-host calls below.
     */
    public static void getVersion(final Activity activity, ResponseListener<VersionList> responseListener){
        String url = "http://www.newspaper-one.example/mobil/yenimobil/v1/SitesVersionForAndroid.asp?id=4";
        execute(activity, url, responseListener, VersionResponse.class, true);
    }

    public static void getPrayer(final Activity activity, ResponseListener<PrayerList> responseListener){
        String url = "http://www.newspaper-two.example/mobil/yenimobil/v1/NamazSehir.asp";
        execute(activity, url, responseListener, PrayerListResponse.class, true);
    }

    public static void getWeather(final Activity activity, ResponseListener<WeatherList> responseListener){
        String url = "http://www.newspaper-two.example/mobil/yenimobil/v1/HavaSehir.asp";
        execute(activity, url, responseListener, WeatherListResponse.class, true);
    }

    /**
     * The postal code is appended to the URL as given, and the result is parsed as
     * LeftMenuItemsResponse.
     */
    public static void getPostaKodu(final Activity activity, String postakodu,ResponseListener<LeftMenuItemsList> responseListener){
        String url = "http://www.newspaper-two.example/mobil/yenimobil/v1/hava.asp?q=" + postakodu;
        execute(activity, url, responseListener, LeftMenuItemsResponse.class, true);
        Log.e("url" , url);
    }

    public static void getEconomy(final Activity activity, ResponseListener<Section> responseListener){
        String url = "http://www.newspaper-one.example/mobil/yenimobil/v1/_Homepage2.asp?start=0&offset=0";
        execute(activity, url, responseListener, SectionResponse.class, true);
        Log.e("url" , "http://www.newspaper-one.example/mobil/yenimobil/v1/_Homepage2.asp?start=0&offset=0");
    }

    public static void getCategories(final Activity activity, ResponseListener<ArrayList<Category>> responseListener) {
        String url = getBaseUrl(activity) + "/CategoryList.asp";
        execute(activity, url, responseListener, CategoryResponse.class, true);
    }

    public static void getCategoryDetail(final Activity activity, String categoryId, int start, int offset, ResponseListener<SectionList> responseListener) {
        String url = getBaseUrl(activity) + "/CategoryDetail.asp?categoryId=" + categoryId + "&start=" + start + "&offset=" + offset;
        execute(activity, url, responseListener, SectionListResponse.class, true);
    }

    public static void getPhotoGallery(final Activity activity, int start, int offset, ResponseListener<SectionList> responseListener) {
        String url = getBaseUrl(activity) + "/PhotoGallery.asp?start=" + start + "&offset=" + offset;
        execute(activity, url, responseListener, SectionListResponse.class, true);
    }

    public static void getVideoGallery(final Activity activity, int start, int offset, ResponseListener<SectionList> responseListener) {
        String url = getBaseUrl(activity) + "/VideoGallery.asp?start=" + start + "&offset=" + offset;
        execute(activity, url, responseListener, SectionListResponse.class, true);
    }

    public static void getWebTv(final Activity activity, int start, int offset, ResponseListener<SectionList> responseListener) {
        String url = getBaseUrl(activity) + "/WebTvGallery.asp?start=" + start + "&offset=" + offset;
        execute(activity, url, responseListener, SectionListResponse.class, true);
    }

    /**
     * Unlike the list calls, this one yields a single Section.
     */
    public static void getSearchResult(final Activity activity, String keyword, int start, int offset, ResponseListener<Section> responseListener) {
        // Spaces become '+' and everything else that is not plain is percent-encoded as UTF-8.
        // "son dakika" is sent as "son+dakika", and "a&b" as "a%26b".
        String searchTerm = Uri.encode(keyword, " ").replace(" ", "+");
        String url = getBaseUrl(activity) + "/Search.asp?keyword=" + searchTerm + "&start=" + start + "&offset=" + offset;
        execute(activity, url, responseListener, SectionResponse.class, true);
    }

    public static void getNewsDetail(final Activity activity, String newsId, ResponseListener<NewsDetail> responseListener){
        String url = getBaseUrl(activity) + "/NewsDetail.asp?newsId=" + newsId;
        execute(activity, url, responseListener, NewsDetailResponse.class, true);
    }

    public static void getPhotoGalleryDetail(Activity activity, String photoGalleryId, ResponseListener<Item> responseListener) {
        String url = getBaseUrl(activity) + "/PhotoGalleryDetail.asp?photoGalleryId=" + photoGalleryId;
        execute(activity, url, responseListener, ItemResponse.class, true);
    }

    public static void getColumnistCategories(final Activity activity, ResponseListener<ArrayList<ColumnistCategory>> responseListener) {
        String url = getBaseUrl(activity) + "/ColumnistCategoryList.asp";
        execute(activity, url, responseListener, ColumnistCategoryResponse.class, true);
    }

    /**
     * The filter is appended as given and the response yields a list of Items.
     */
    public static void getColumnistList(final Activity activity, String categoryFilter, ResponseListener<ArrayList<Item>> responseListener) {
        String url = getBaseUrl(activity) + "/ColumnistList.asp?categoryFilter=" + categoryFilter;
        execute(activity, url, responseListener, ColumnistListResponse.class, true);
    }

    public static void getColumnDetail(final Activity activity, String columnId, int start, int offset, ResponseListener<ColumnDetail> responseListener) {
        String url = getBaseUrl(activity) + "/ColumnDetail.asp?columnId=" + columnId + "&start=" + start + "&offset=" + offset;
        execute(activity, url, responseListener, ColumnDetailResponse.class, true);
    }

    /**
     * The page content comes back as a String through StaticPageResponse.
     */
    public static void getStaticPage(final Activity activity, String type, ResponseListener<String> responseListener) {
        String url = getBaseUrl(activity) + "/staticpage.asp?type=" + type;
        execute(activity, url, responseListener, StaticPageResponse.class, true);
    }

    /**
     * Registers a push token: the model goes to JSON with Gson and is parsed back into a
     * JSONObject because JsonObjectRequest takes one. There is no listener, so the outcome only
     * reaches the log.
     */
    public static void gcmRegister(final Activity activity, String registrationId) {

        GcmRegisterRequest requestModel = new GcmRegisterRequest();
        requestModel.setDeviceId(registrationId);
        requestModel.setPlatformType(2);
        requestModel.setAppKey(CommonUtil.getAppKey(activity));

        String request = new Gson().toJson(requestModel);

        try {
            JSONObject jsonObject = new JSONObject(request);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, getPushUrl(activity), jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "Request: " + getPushUrl(activity));
                            Log.d(TAG, "Response: " + response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "Error: " + error.getMessage());
                }
            });

            // Access the RequestQueue through your singleton class.
            VolleyClient.getInstance(activity.getApplicationContext()).addToRequestQueue(jsObjRequest);
        } catch (JSONException e) {
            // Only the JSONObject parse above can throw this; the request is then never queued.
            e.printStackTrace();
        }
    }

    /**
     * Sends the counter hit with no listener, so the reply is ignored.
     */
    public static void sendEvent(Activity activity, String pageType) {
        sendEvent(activity, pageType, null);
    }

    /**
     * Uses the string path with showErrors false, so a failure shows no dialog and only reaches
     * the stack trace and the listener's onError.
     */
    public static void sendEvent(Activity activity, String pageType, ResponseListener<String> responseListener) {
        String url = getBaseUrl(activity) + "/counter.asp?pageType=" + pageType;
        executeString(activity, url, responseListener, false);
    }

    /**
     * The homepage flag picks which script id resource the event uses; pageType becomes the extra
     * parameter's key and id its value.
     */
    public static void gemiusEvent(final Activity activity, String pageType, String id, boolean homepage) {
        AudienceEvent audEvent = new AudienceEvent(activity);
        if(homepage) {
            audEvent.setScriptIdentifier(activity.getString(R.string.homepage_gemius_id));
        } else {
            audEvent.setScriptIdentifier(activity.getString(R.string.other_gemius_id));
        }
        audEvent.setEventType(BaseEvent.EventType.FULL_PAGEVIEW);
        audEvent.addExtraParameter(pageType, id);
        audEvent.sendEvent();
    }

    /**
     * Hits the same counter URL as sendEvent, but the request is made by the given WebView, not
     * Volley.
     */
    public static void loadEvent(final Activity activity, String name, WebView mWebView) {
        mWebView.loadUrl(getBaseUrl(activity) + "/counter.asp?pageType=" + name);
    }

    private static String getBaseUrl(Activity activity) {
        return activity.getString(R.string.base_url);
    }

    private static String getPushUrl(Activity activity) {
        return activity.getString(R.string.push_register_url);
    }

    /**
     * T is never checked: clazz must parse into a GenericResponse whose getData returns a T.
     * Otherwise the cast at parse time or the listener's use of the data fails with a
     * ClassCastException.
     */
    private static <T> void execute(final Activity activity, String url, final ResponseListener<T> rl, final Class<?> clazz, final boolean showErrors) {
        Log.d(TAG, "Request: " + url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Response: " + response.toString());
                        GenericResponse genericResponse = (GenericResponse) new Gson().fromJson(response.toString(), clazz);
                        // Only an error code of "0" or "" counts as success. A null code fails
                        // both tests, so a response without one is treated as an error.
                        if(!"0".equals(genericResponse.getErrorCode()) && !"".equals(genericResponse.getErrorCode())){
                            if(showErrors) {
                                showErrorDialog(activity, genericResponse.getErrorMessage());
                            }
                            if (rl != null) {
                                rl.onError();
                            }
                        } else {
                            if (rl != null) {
                                rl.onSuccess((T)genericResponse.getData());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // showErrors gates only this log line; the generic error dialog below is shown for
                // every network failure.
                if(showErrors) {
                    Log.d(TAG, "Response: " + error.getMessage());
                }
                showErrorDialog(activity, activity.getString(R.string.unknown_error_occured));
                error.printStackTrace();
                if (rl != null) {
                    rl.onError();
                }
            }
        });

        // 5000 ms first timeout, 2 retries, and a backoff of 2.0. Volley adds timeout times
        // multiplier on each retry, so the three attempts wait up to 5000, 15000 and 45000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                2,
                2.0f));
        // Responses are not cached by Volley, so each call goes to the network.
        jsObjRequest.setShouldCache(false);

        // Access the RequestQueue through your singleton class.
        VolleyClient.getInstance(activity.getApplicationContext()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Passes any successful body to the listener as raw text, with no parsing and no error-code
     * check.
     */
    private static void executeString(final Activity activity, String url, final ResponseListener<String> rl, final boolean showErrors) {
        Log.d(TAG, "Request: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Response: " + response);

                        if (rl != null) {
                            rl.onSuccess(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(showErrors) {
                    Log.d(TAG, "Response: " + error.getMessage());
                    showErrorDialog(activity, activity.getString(R.string.unknown_error_occured));
                }
                error.printStackTrace();

                if (rl != null) {
                    rl.onError();
                }
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                2,
                2.0f));
        stringRequest.setShouldCache(false);

        // Access the RequestQueue through your singleton class.
        VolleyClient.getInstance(activity.getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Returns without a dialog when the activity is null or finishing, because there is no live
     * window to attach one to.
     */
    public static void showErrorDialog(final Activity activity, String errorMessage) {
        if(activity == null) {
            return;
        }
        if(activity.isFinishing()) {
            return;
        }
        // A single OK button that only dismisses; no callback reaches the caller.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        alertDialogBuilder.setTitle(R.string.error);
        alertDialogBuilder.setMessage(errorMessage);
        alertDialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
