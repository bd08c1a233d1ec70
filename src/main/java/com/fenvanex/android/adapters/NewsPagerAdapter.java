/*
 * Builds one news-detail page per list entry for a swipeable pager and fills it once the detail
 * request for that entry returns. instantiateItem inflates an empty page and hands it to
 * loadNewsDetail, whose success callback binds the title, date, summary, HTML body, header image,
 * media badges, reaction counters, comment rows, a multimedia carousel and related rows. Reaction
 * taps, comment likes, complaints and new comments are all sent through postMethot as
 * fire-and-forget POSTs whose result is only logged. Links tapped inside the article body are
 * passed to NewsWebviewClient, which opens them outside the WebView.
 */
package com.fenvanex.android.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.fenvanex.android.R;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.api.VolleyClient;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.NewsDetail;
import com.fenvanex.android.models.Section;
import com.fenvanex.android.util.CirclePageIndicator;
import com.fenvanex.android.util.DynamicViewPager;
import com.fenvanex.android.util.NavigationUtil;
import com.fenvanex.android.util.TWTextView;
import com.fenvanex.android.util.Validations;
import com.fenvanex.android.util.WideImageView;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager adapter whose pages are built asynchronously: each page is inflated empty and filled only
 * when its detail request succeeds.
 */
public class NewsPagerAdapter extends BasePagerAdapter {

  /**
   * Kept alongside the base-context passed to super because inflation, resources, toasts,
   * navigation and startActivity all go through the Activity.
   */
  private Activity activity;

  /**
   * The base class receives the Activity's base context and the item list; the Activity itself is
   * stored for UI work.
   */
  public NewsPagerAdapter(Activity activity, List<Item> objects) {
    super(activity.getBaseContext(), objects);
    this.activity = activity;
  }
  /**
   * Returns the inflated page as the pager key, so the page View and the key object are the same
   * instance.
   */
  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    View view = activity.getLayoutInflater().inflate(R.layout.page_news_detail, null);

    // The page is attached before its data exists; every later binding mutates this
    // already-attached view from the network callback.
    collection.addView(view, 0);
    // A tag such as "page3" for position 3 marks the page by its pager position.
    view.setTag("page" + position);
    // Starts the detail request; until onSuccess runs the page shows only the layout's default
    // contents.
    loadNewsDetail(view, position);

    return view;
  }

  /**
   * Looks up the Item at position and requests its full detail by item id; all view binding
   * happens inside the success callback, so nothing here blocks the pager.
   */
  private void loadNewsDetail(final View view, int position) {
    Item item = mResources.get(position);
    // The listener is an anonymous class that captures view and position, so each page binds only
    // its own views even when several requests finish out of order.
    Requests.getNewsDetail(activity, item.getItemId(), new ResponseListener<NewsDetail>() {
      @Override
      public void onSuccess(final NewsDetail obj) {
        // obj is the whole response (ads, reactions, comments, media, related item), while
        // newsDetail is just the article Item inside it.
        Item newsDetail = obj.getNewsDetail();

        final ViewGroup headerAdLayout = (ViewGroup)view.findViewById(R.id.header_ad_layout);
        final ViewGroup footerAdLayout = (ViewGroup)view.findViewById(R.id.footer_ad_layout);
        final ViewGroup headerAdLayoutContainer = (ViewGroup) view.findViewById(R.id.header_ad_layout_container);
        final ViewGroup footerAdLayoutContainer = (ViewGroup) view.findViewById(R.id.footer_ad_layout_container);
        final WideImageView singleItemImage = (WideImageView) view.findViewById(R.id.single_item_image);
        TWTextView singleItemTitle = (TWTextView) view.findViewById(R.id.single_item_title);
        final View hasPhoto = view.findViewById(R.id.has_photo);
        final View hasVideo = view.findViewById(R.id.has_video);
        ImageView imageViewRush = (ImageView) view.findViewById(R.id.imageview_rush);
        // The rush marker is hidden on every detail page regardless of the response.
        imageViewRush.setVisibility(View.GONE);

        final TWTextView itemTitle = (TWTextView) view.findViewById(R.id.item_title);
        final TWTextView newsDate = (TWTextView) view.findViewById(R.id.news_date);
        final TWTextView newsShortText = (TWTextView) view.findViewById(R.id.news_short_text);
        final WebView newsBody = (WebView) view.findViewById(R.id.news_body);
        final ViewGroup galleryContainer = (ViewGroup) view.findViewById(R.id.gallery_container);
        final ViewGroup relatedContainer = (ViewGroup) view.findViewById(R.id.related_container);
        final ViewGroup commectLayout = (ViewGroup) view.findViewById(R.id.commect_layout);

        //----Emoji----//
        final ViewGroup emojiLayout = (ViewGroup) view.findViewById(R.id.emoji_layout);
        final ImageView emojiOne = (ImageView) view.findViewById(R.id.emoji_one);
        final ImageView emojiTwo = (ImageView) view.findViewById(R.id.emoji_two);
        final ImageView emojiThree = (ImageView) view.findViewById(R.id.emoji_three);
        final ImageView emojiFour = (ImageView) view.findViewById(R.id.emoji_four);
        final ImageView emojiFive = (ImageView) view.findViewById(R.id.emoji_five);
        final ImageView emojiSix = (ImageView) view.findViewById(R.id.emoji_six);
        final ViewGroup linearLayoutCommect = (ViewGroup) view.findViewById(R.id.linearLayout_Commect);
        final ViewGroup relativeCommect = (ViewGroup) view.findViewById(R.id.relative_commect);
        final TWTextView commectsTitle = (TWTextView) view.findViewById(R.id.commects_titlett);
        final EditText commect_name = (EditText)view.findViewById(R.id.commect_name);
        final EditText et_commect = (EditText)view.findViewById(R.id.et_commect);
        final ImageButton button_one = (ImageButton) view.findViewById(R.id.button_one);
        final ImageButton button_two = (ImageButton) view.findViewById(R.id.button_two);
        final ImageButton button_three = (ImageButton) view.findViewById(R.id.button_three);
        final ImageButton button_four = (ImageButton) view.findViewById(R.id.button_four);
        final ImageButton button_five = (ImageButton) view.findViewById(R.id.button_five);
        final ImageButton button_six = (ImageButton) view.findViewById(R.id.button_six);
        final TextView textview_one = (TextView) view.findViewById(R.id.textview_one);
        final TextView textview_two = (TextView) view.findViewById(R.id.textview_two);
        final TextView textview_thre = (TextView) view.findViewById(R.id.textview_three);
        final TextView textview_four = (TextView) view.findViewById(R.id.textview_four);
        final TextView textview_five = (TextView) view.findViewById(R.id.textview_five);
        final TextView textview_six = (TextView) view.findViewById(R.id.textview_six);
        final Button commectSendButton = (Button)view.findViewById(R.id.commect_send);
        final ViewGroup commect_text_view=(ViewGroup) view.findViewById(R.id.commect_text_view);
        final ViewGroup commect_send_view=(ViewGroup) view.findViewById(R.id.commect_send_view);
        final TextView size_text = (TextView)view.findViewById(R.id.textview_lenght);

        // Shows the one-based page number over the list size, e.g. position 4 in a list of 12
        // gives "5/12".
        size_text.setText(String.valueOf(position + 1) + "/" + String.valueOf(mResources.size()));

        // JavaScript and plugin content are switched on so scripted or embedded content in the
        // article body can run; the wide viewport works with the viewport meta tag written into
        // the HTML below.
        newsBody.getSettings().setJavaScriptEnabled(true);
        newsBody.getSettings().setPluginState(WebSettings.PluginState.ON);
        newsBody.getSettings().setUseWideViewPort(true);
        // Link taps in the body are routed to NewsWebviewClient, which hands them to another
        // activity instead of loading them here.
        newsBody.setWebViewClient(new NewsWebviewClient());

        // The reaction and comment-entry areas are made visible and wired only when getSmiles is
        // non-null and getAvaible is non-zero; otherwise they keep the layout's default visibility
        // and have no listeners.
        if(obj.getSmiles() !=null) {
          if ( obj.getSmiles().getAvaible()!=0) {
            emojiLayout.setVisibility(View.VISIBLE);
            relativeCommect.setVisibility(View.VISIBLE);
            linearLayoutCommect.setVisibility(View.VISIBLE);
            // The six counters start from the server values; each tap handler later resets them
            // from these same values before adding one.
            textview_one.setText(obj.getSmiles().getEm1().toString());
            textview_two.setText(obj.getSmiles().getEm2().toString());
            textview_thre.setText(obj.getSmiles().getEm3().toString());
            textview_four.setText(obj.getSmiles().getEm4().toString());
            textview_five.setText(obj.getSmiles().getEm5().toString());
            textview_six.setText(obj.getSmiles().getEm6().toString());

            // Each of the six emoji listeners follows one pattern: reset all six counters to the
            // server values, add one to its own counter, paint its own button red and the other
            // five plain, then post an interaction with its type number.
            emojiOne.setOnClickListener(new View.OnClickListener() {

              @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
              @Override
              public void onClick(View v) {///type 1
                textview_one.setText(obj.getSmiles().getEm1().toString());
                textview_two.setText(obj.getSmiles().getEm2().toString());
                textview_thre.setText(obj.getSmiles().getEm3().toString());
                textview_four.setText(obj.getSmiles().getEm4().toString());
                textview_five.setText(obj.getSmiles().getEm5().toString());
                textview_six.setText(obj.getSmiles().getEm6().toString());
                // Because all counters were just reset, the shown count is always the server value
                // plus one for the tapped reaction only, e.g. em1 = 5 shows 6 after any number of
                // taps on emoji one, and tapping emoji two afterwards puts it back to 5. The
                // counter text must be a decimal integer or parseInt throws NumberFormatException.
                int deger = Integer.parseInt(textview_one.getText().toString());
                textview_one.setText(String.valueOf(deger + 1));
                // Only the tapped reaction's button gets the red background, so the highlight
                // moves with the latest tap.
                button_one.setBackground(view.getResources().getDrawable(R.drawable.round_corner_red));
                button_two.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_three.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_four.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_five.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_six.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                // The type parameter matches the emoji's position, 1 to 6, and the news id is
                // taken from the response's detail item.
                String url = "http://www.newsportal.example/comment/interaction.asp?type=1&newsid=" + obj.getNewsDetail().getItemId() + "&platform=android";
                // Sent without waiting; the counter and highlight above change even if the request
                // fails.
                postMethot(url);
              }
            });
            // Same steps as emoji one, with counter two incremented, button two highlighted and
            // type 2 posted.
            emojiTwo.setOnClickListener(new View.OnClickListener() {
              @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
              @Override
              public void onClick(View v) {///type 2
                textview_one.setText(obj.getSmiles().getEm1().toString());
                textview_two.setText(obj.getSmiles().getEm2().toString());
                textview_thre.setText(obj.getSmiles().getEm3().toString());
                textview_four.setText(obj.getSmiles().getEm4().toString());
                textview_five.setText(obj.getSmiles().getEm5().toString());
                textview_six.setText(obj.getSmiles().getEm6().toString());
                int deger = Integer.parseInt(textview_two.getText().toString());
                textview_two.setText(String.valueOf(deger + 1));
                button_one.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_two.setBackground(view.getResources().getDrawable(R.drawable.round_corner_red));
                button_three.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_four.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_five.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_six.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                String url = "http://www.newsportal.example/comment/interaction.asp?type=2&newsid=" + obj.getNewsDetail().getItemId() + "&platform=android";
                postMethot(url);
              }
            });
            // Same steps as emoji one, with counter three incremented, button three highlighted
            // and type 3 posted.
            emojiThree.setOnClickListener(new View.OnClickListener() {
              @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
              @Override
              public void onClick(View v) {///type 3
                textview_one.setText(obj.getSmiles().getEm1().toString());
                textview_two.setText(obj.getSmiles().getEm2().toString());
                textview_thre.setText(obj.getSmiles().getEm3().toString());
                textview_four.setText(obj.getSmiles().getEm4().toString());
                textview_five.setText(obj.getSmiles().getEm5().toString());
                textview_six.setText(obj.getSmiles().getEm6().toString());
                int deger = Integer.parseInt(textview_thre.getText().toString());
                textview_thre.setText(String.valueOf(deger + 1));
                button_one.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_two.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_three.setBackground(view.getResources().getDrawable(R.drawable.round_corner_red));
                button_four.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_five.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_six.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                String url = "http://www.newsportal.example/comment/interaction.asp?type=3&newsid=" + obj.getNewsDetail().getItemId() + "&platform=android";
                postMethot(url);
              }
            });

            // Same steps as emoji one, with counter four incremented, button four highlighted and
            // type 4 posted.
            emojiFour.setOnClickListener(new View.OnClickListener() {
              @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
              @Override
              public void onClick(View v) {///type 4
                textview_one.setText(obj.getSmiles().getEm1().toString());
                textview_two.setText(obj.getSmiles().getEm2().toString());
                textview_thre.setText(obj.getSmiles().getEm3().toString());
                textview_four.setText(obj.getSmiles().getEm4().toString());
                textview_five.setText(obj.getSmiles().getEm5().toString());
                textview_six.setText(obj.getSmiles().getEm6().toString());
                int deger = Integer.parseInt(textview_four.getText().toString());
                textview_four.setText(String.valueOf(deger + 1));
                button_one.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_two.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_three.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_four.setBackground(view.getResources().getDrawable(R.drawable.round_corner_red));
                button_five.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_six.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                String url = "http://www.newsportal.example/comment/interaction.asp?type=4&newsid=" + obj.getNewsDetail().getItemId() + "&platform=android";
                postMethot(url);

              }
            });

            // Same steps as emoji one, with counter five incremented, button five highlighted and
            // type 5 posted.
            emojiFive.setOnClickListener(new View.OnClickListener() {
              @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
              @Override
              public void onClick(View v) {///type 5
                textview_one.setText(obj.getSmiles().getEm1().toString());
                textview_two.setText(obj.getSmiles().getEm2().toString());
                textview_thre.setText(obj.getSmiles().getEm3().toString());
                textview_four.setText(obj.getSmiles().getEm4().toString());
                textview_five.setText(obj.getSmiles().getEm5().toString());
                textview_six.setText(obj.getSmiles().getEm6().toString());
                int deger = Integer.parseInt(textview_five.getText().toString());
                textview_five.setText(String.valueOf(deger + 1));
                button_one.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_two.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_three.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_four.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_five.setBackground(view.getResources().getDrawable(R.drawable.round_corner_red));
                button_six.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                String url = "http://www.newsportal.example/comment/interaction.asp?type=5&newsid=" + obj.getNewsDetail().getItemId() + "&platform=android";
                postMethot(url);

              }
            });
            // Same steps as emoji one, with counter six incremented, button six highlighted and
            // type 6 posted.
            emojiSix.setOnClickListener(new View.OnClickListener() {
              @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
              @Override
              public void onClick(View v) {///type 6
                textview_one.setText(obj.getSmiles().getEm1().toString());
                textview_two.setText(obj.getSmiles().getEm2().toString());
                textview_thre.setText(obj.getSmiles().getEm3().toString());
                textview_four.setText(obj.getSmiles().getEm4().toString());
                textview_five.setText(obj.getSmiles().getEm5().toString());
                textview_six.setText(obj.getSmiles().getEm6().toString());
                int deger = Integer.parseInt(textview_six.getText().toString());
                textview_six.setText(String.valueOf(deger + 1));
                button_one.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_two.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_three.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_four.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_five.setBackground(view.getResources().getDrawable(R.drawable.roundcorner));
                button_six.setBackground(view.getResources().getDrawable(R.drawable.round_corner_red));
                String url = "http://www.newsportal.example/comment/interaction.asp?type=6&newsid=" + obj.getNewsDetail().getItemId() + "&platform=android";
                postMethot(url);
              }
            });
            // Posts a new comment only when both the name field and the comment field are
            // non-empty; the name is checked first, so an empty name gives its toast even if the
            // comment is also empty.
            commectSendButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Only the exact empty string counts as missing; a name of spaces passes this
                // check.
                if (commect_name.getText().toString().equals("")) {
                  Toast.makeText(activity, "Adınızı yazınız", Toast.LENGTH_SHORT).show();
                } else if (et_commect.getText().toString().equals("")) {
                  Toast.makeText(activity, "Yorumunuzu yazınız", Toast.LENGTH_SHORT).show();
                } else {
                  // Name and comment are percent-encoded with Uri.encode before going into the
                  // query, e.g. "A B" becomes "A%20B"; the news id is sent both as id and as
                  // newsid.
                  String url = "http://www.newsportal.example/comment/comment.asp?id="+ obj.getNewsDetail().getItemId() +"&name=" + Uri.encode(commect_name.getText().toString()) + "&comment=" + Uri.encode(et_commect.getText().toString()) + "&type=comment&newsid=" + obj.getNewsDetail().getItemId() + "&platform=android";
                  postMethot(url);
                  // The entry form is swapped for the sent view right after posting, without
                  // waiting for the server's answer.
                  commect_text_view.setVisibility(View.GONE);
                  commect_send_view.setVisibility(View.VISIBLE);
                }
              }
            });
          }
        }
        // The title shows the number of entries in getYorumlar, and each entry is turned into a
        // row by commectView and appended to commectLayout in list order.
        if (obj.getYorumlar() != null) {
          commectsTitle.setText(String.valueOf((obj.getYorumlar().size())));
          Log.e("size",String.valueOf((obj.getYorumlar().size())));
          for (int i = 0; i < obj.getYorumlar().size(); i++) {
            commectView(commectLayout, obj.getYorumlar().get(i));
          }
        }
        // Only the header container's visibility depends on the response; no ad view is placed
        // into it here.
        if (obj.getHeaderAd() != null) {
          headerAdLayoutContainer.setVisibility(View.VISIBLE);
          Log.e("HeaderLayout","visible");

        } else {
          headerAdLayoutContainer.setVisibility(View.GONE);
          Log.e("HeaderLayout","gone");
        }

        // Picasso loads the image asynchronously into the wide image view; with a null URL the
        // layout's default image stays.
        if (newsDetail.getImageUrl() != null) {
          Picasso.with(activity).load(newsDetail.getImageUrl()).into(singleItemImage);
        }

        // The photo badge shows if the item has a gallery flag or its type is PHOTO_GALLERY or
        // PHOTO_ITEM.
        if (newsDetail.isHasPhotoGallery() || "PHOTO_GALLERY".equals(newsDetail.getItemType()) || "PHOTO_ITEM".equals(newsDetail.getItemType())) {
          hasPhoto.setVisibility(View.VISIBLE);

          hasPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The gallery is checked at tap time, so a badge shown only because of the item type
              // does nothing when the response has no gallery.
              if (obj.getPhotoGallery() != null) {
                NavigationUtil.navigateToPhotoGallery(activity, obj.getPhotoGallery());
              }
            }
          });
        } else {
          hasPhoto.setVisibility(View.GONE);
        }

        // The video badge uses the same rule with the video flag or the VIDEO and WEBTV types, and
        // likewise navigates only when getVideo is non-null.
        if (newsDetail.isHasVideo() || "VIDEO".equals(newsDetail.getItemType()) || "WEBTV".equals(newsDetail.getItemType())) {
          hasVideo.setVisibility(View.VISIBLE);
          hasVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (obj.getVideo() != null) {
                NavigationUtil.navigateToVideo(activity, obj.getVideo());
              }
            }
          });
        } else {
          hasVideo.setVisibility(View.GONE);
        }

        itemTitle.setText(newsDetail.getTitle());
        newsDate.setText(newsDetail.getPublishDate());
        // The short text is treated as HTML, so tags in it are rendered as styled text in the
        // TextView.
        newsShortText.setText(Html.fromHtml(newsDetail.getShortText()));

        // Fills or hides the multimedia carousel for this page.
        swipeView(view, obj.getMultimedia());

        // The body HTML is wrapped in a page that sets the bundled condensed font, takes font size
        // and line height in points from integer resources, removes side and bottom margins, and
        // stretches every img and iframe to full width with automatic height.
        newsBody.loadDataWithBaseURL(null,
            "<html>\n" +
                "<head>\n" +
                "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: RobotoCondensedRegular;\n" +
                "    src: url(\"file:///android_asset/fonts/RobotoCondensed-Regular.ttf\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: RobotoCondensedRegular,Helvetica; color: #3a3a3a;\n" +
                "    font-size: " + activity.getResources().getInteger(R.integer.webview_font_size) + "pt;\n" +
                "    line-height: " + activity.getResources().getInteger(R.integer.webview_line_height) + "pt;\n" +
                "    margin-left: 0;\n" +
                "    margin-right: 0;\n" +
                "    margin-bottom: 0;\n" +
                "    padding-left: 0;\n" +
                "    padding-right: 0;\n" +
                "    padding-bottom: 0;\n" +
                "}\n" +
                "img {\n" +
                "    display: block;\n" +
                "    width: 100% !important;\n" +
                "    height: auto !important;\n" +
                "}" +
                "iframe {\n" +
                "    display: block;\n" +
                "    width: 100% !important;\n" +
                "    height: auto !important;\n" +
                "}" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" + newsDetail.getBodyText() +
                "</body>\n" +
                "</html>", "text/html", "UTF-8", null);

        if (obj.getFooterAd() != null) {
          footerAdLayoutContainer.setVisibility(View.GONE);
        } else {
          footerAdLayoutContainer.setVisibility(View.GONE);
        }

        // Gallery and related rows are appended after the rest of the page has been bound, each
        // into its own container.
        galleryView(galleryContainer, obj.getPhotoGallery(), obj.getVideo());
        relatedView(relatedContainer, obj.getRelatedNews());
      }

      // On failure the page stays as inflated, with no retry and no message.
      @Override
      public void onError() {
      }
    });
  }

  /**
   * Shows multimedia items in a nested pager, one per page or two per page depending on
   * getItemCountInRow, or hides the pager and its indicators when there is nothing to show.
   */
  private void swipeView(View view, Section multimedia) {
    DynamicViewPager viewPager = (DynamicViewPager) view.findViewById(R.id.viewpager);
    RelativeLayout relativeViewpagerIndicator = (RelativeLayout) view.findViewById(R.id.relative_viewpager_indicator);
    CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.viewpager_indicator);

    // Both a missing section and a missing item list hide the pager, the indicator and its
    // container and stop here.
    if (multimedia == null) {
      viewPager.setVisibility(View.GONE);
      circlePageIndicator.setVisibility(View.GONE);
      relativeViewpagerIndicator.setVisibility(View.GONE);
      return;
    }

    if (multimedia.getItemList() == null) {
      viewPager.setVisibility(View.GONE);
      circlePageIndicator.setVisibility(View.GONE);
      relativeViewpagerIndicator.setVisibility(View.GONE);
      return;
    }
    // The size is read once before the loop, so the inner loop runs over the original items only
    // even though the list grows while it runs.
    int articleCount = multimedia.getItemList().size();

    // append the original items ten more times so the pager can keep scrolling
    for(int i=0;i<10;i++){
      for(int j=0;j<articleCount;j++){
        Item items=multimedia.getItemList().get(j);
        // Items are added to the Section's own list, so 3 items become 3 + 10 × 3 = 33, with the
        // same Item objects repeated.
        multimedia.getItemList().add(items);
      }
    }
    BasePagerAdapter mPagerAdapter = null;
    int count = 0;

    // One item per row uses SingleItemPagerAdapter with the full grown list size as count; two per
    // row uses DoubleItemPagerAdapter and takes its own getCount. For any other value the adapter
    // stays null and count stays 0.
    if (multimedia.getItemCountInRow() == 1) {
      mPagerAdapter = new SingleItemPagerAdapter(activity,0,multimedia.getItemList());
      count = multimedia.getItemList().size();

    } else if (multimedia.getItemCountInRow() == 2) {
      mPagerAdapter = new DoubleItemPagerAdapter(activity, multimedia.getItemList(),DoubleItemPagerAdapter.TYPE_OTHER);
      count = mPagerAdapter.getCount();
      Log.e("else",String.valueOf(multimedia.getItemList().size()));
    }

    // Keeps at most three pages on each side alive, e.g. 33 items give 3 and a count of 2 gives 2.
    if (count > 3) {
      viewPager.setOffscreenPageLimit(3);
    } else {
      viewPager.setOffscreenPageLimit(count);
    }
      viewPager.setAdapter(mPagerAdapter);
    // The circle indicator and its container stay as the layout has them for one item per row and
    // are hidden for two per row.
    if (multimedia.getItemCountInRow() == 1) {

    } else if (multimedia.getItemCountInRow() == 2) {
      circlePageIndicator.setVisibility(View.GONE);
      relativeViewpagerIndicator.setVisibility(View.GONE);
    }

    // The carousel always starts on its first page.
    viewPager.setCurrentItem(0);


      }

  /**
   * Inflates one comment row, binds its author, date, text and like and unlike counts, wires like,
   * unlike and complaint buttons, and appends the row to container.
   */
  private void commectView(ViewGroup container, final Item comment) {
    View itemView = activity.getLayoutInflater().inflate(R.layout.commets_layout, null);
    TextView name = (TextView) itemView.findViewById(R.id.textView_name_commets);
    TextView date = (TextView) itemView.findViewById(R.id.textview_date_commets);
    TextView commects = (TextView) itemView.findViewById(R.id.textview_commects);
    final ImageView commects_unlike = (ImageView) itemView.findViewById(R.id.commects_unlike);
    final ImageView commects_like = (ImageView) itemView.findViewById(R.id.commects_like);
    final Button commects_complain=(Button)itemView.findViewById(R.id.button_complain);
    final TextView textview_like=(TextView)itemView.findViewById(R.id.textview_like);
    final TextView textview_unlike=(TextView)itemView.findViewById(R.id.textview_unlike);

    // getLike and getUnlike are strings, shown directly and parsed as integers only when tapped.
    name.setText(comment.getAdi());
    date.setText(comment.getTarih());
    commects.setText(comment.getYorum());
    textview_like.setText(comment.getLike());
    textview_unlike.setText(comment.getUnlike());


    // A count of exactly "0" is hidden, so a fresh comment shows no numbers.
    if(textview_like.getText().toString().equals("0")) {
      textview_like.setVisibility(View.GONE);
    }
    if(textview_unlike.getText().toString().equals("0")){
      textview_unlike.setVisibility(View.GONE);
    }

    // An unlike tap marks unlike red at full opacity and dims like to half, shows the stored
    // unlike count plus one, and puts the like count back to its stored value.
    commects_unlike.setOnClickListener(new View.OnClickListener() {
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      @Override
      public void onClick(View v) {///type 11
        commects_like.setBackground(activity.getResources().getDrawable(R.drawable.like));
        commects_unlike.setBackground(activity.getResources().getDrawable(R.drawable.unlikered));
        commects_unlike.setAlpha(1f);
        commects_like.setAlpha(0.5f);
        // Restoring the stored like count undoes a previous like tap's +1, so only the latest
        // choice is counted on screen.
        textview_like.setText(comment.getLike());
        // Parsed from the stored value rather than the shown text, so repeated taps keep showing
        // stored + 1, e.g. "4" always shows 5; a non-integer value throws NumberFormatException.
        int deger= Integer.parseInt(comment.getUnlike());
        Log.e("deger",String.valueOf(deger));
        textview_unlike.setVisibility(View.VISIBLE);
        textview_unlike.setText(String.valueOf(deger+1));

        if(textview_like.getText().toString().equals("0")) {
          textview_like.setVisibility(View.GONE);
        }
        if(textview_unlike.getText().toString().equals("0")){
          textview_unlike.setVisibility(View.GONE);
        }


        // Type 11 marks an unlike; the comment's id and its item id are sent together.
        String url = "http://www.newsportal.example/comment/interaction.asp?id=" + comment.getId() + "&type=11&newsid=" + comment.getItemId() + "&platform=android";
        postMethot(url);
      }
    });
    // The mirror of the unlike handler: like is highlighted and shows its stored count plus one,
    // unlike is dimmed and restored to its stored count, and type 10 is posted.
    commects_like.setOnClickListener(new View.OnClickListener() {
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      @Override
      public void onClick(View v) {///type 10
        commects_unlike.setBackground(activity.getResources().getDrawable(R.drawable.unlike));
        commects_like.setBackground(activity.getResources().getDrawable(R.drawable.likered));
        commects_like.setAlpha(1f);
        commects_unlike.setAlpha(0.5f);
        textview_unlike.setText(comment.getUnlike());
        int deger= Integer.parseInt(comment.getLike());
        Log.e("deger",String.valueOf(deger));
        textview_like.setVisibility(View.VISIBLE);
        textview_like.setText(String.valueOf(deger+1));

        if(textview_like.getText().toString().equals("0")) {
          textview_like.setVisibility(View.GONE);
        }
        if(textview_unlike.getText().toString().equals("0")){
          textview_unlike.setVisibility(View.GONE);
        }

        String url = "http://www.newsportal.example/comment/interaction.asp?id=" + comment.getId() + "&type=10&newsid=" + comment.getItemId() + "&platform=android";
        postMethot(url);
      }
    });

    // A complaint posts type 12, then dims the button and changes its label; the button stays
    // enabled.
    commects_complain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {///type 12
        String url = "http://www.newsportal.example/comment/interaction.asp?id=" + comment.getId() + "&type=12&newsid=" + comment.getItemId() + "&platform=android";
        postMethot(url);
        commects_complain.setAlpha(0.4f);
        commects_complain.setText("Şikayet Edildi");
      }
    });

    // Rows are appended, so they appear in the order commectView is called.
    container.addView(itemView);
  }

  /**
   * Adds a related-galleries section with one row for the photo gallery and one for the video,
   * each only if non-null; when both are null nothing is added, not even the title.
   */
  private void galleryView(ViewGroup container,final Item photoGallery, final Item video) {
    if (photoGallery == null && video == null) {
      return;
    }


   // The section title is inflated without a parent and added before the rows so it sits above
   // them.
   View sectionTitle = activity.getLayoutInflater().inflate(R.layout.section_title_layout, null);
    TWTextView sectionTitleText = (TWTextView) sectionTitle.findViewById(R.id.section_title);
    sectionTitleText.setText(R.string.related_galleries);
    sectionTitleText.setBottom(2);
    sectionTitleText.setTop(2);

    container.addView(sectionTitle);



    // Gallery and video rows share one layout and one binder, so they look and click like any
    // other single item.
    if (photoGallery != null) {
      View imageView = activity.getLayoutInflater().inflate(R.layout.single_item_layout, null);

      singleItemView(imageView, photoGallery);

      container.addView(imageView);
    }

    if (video != null) {
      View videoView = activity.getLayoutInflater().inflate(R.layout.single_item_layout, null);

      singleItemView(videoView, video);

      container.addView(videoView);
    }
  }

  /**
   * Adds a related-news title and a single row for relatedNews, or nothing at all when it is null.
   */
  private void relatedView(ViewGroup container,final Item relatedNews) {
    if (relatedNews == null) {
      return;
    }

    View sectionTitle = activity.getLayoutInflater().inflate(R.layout.section_title_layout, null);
    TWTextView sectionTitleText = (TWTextView) sectionTitle.findViewById(R.id.section_title);
    sectionTitleText.setText(R.string.related_news);

    container.addView(sectionTitle);

      // Only one related item is shown, since the response provides a single Item here.
      View itemView = activity.getLayoutInflater().inflate(R.layout.single_item_layout, null);

      singleItemView(itemView, relatedNews);

      container.addView(itemView);
    }

  /**
   * Binds one compact item row (image, title, relative date, photo and video badges) and makes the
   * whole row open the item according to its type.
   */
  private void singleItemView(View view, final Item item) {
    WideImageView singleItemImage = (WideImageView) view.findViewById(R.id.single_item_image);
    TWTextView singleItemTitle = (TWTextView) view.findViewById(R.id.single_item_title);
    TWTextView singleItemRelativeDate = (TWTextView) view.findViewById(R.id.single_item_relative_date);
    View hasPhoto = view.findViewById(R.id.has_photo);
    View hasVideo = view.findViewById(R.id.has_video);

    // With a null URL no load starts, so the image view keeps whatever it had.
    if (item.getImageUrl() != null) {
      Picasso.with(activity)
          .load(item.getImageUrl())
          .into(singleItemImage);
    }

    singleItemTitle.setText(item.getTitle());

    // An empty or missing relative date is written as an empty string rather than left as the
    // layout text.
    if (!Validations.isEmpty(item.getRelativeDate())) {
      singleItemRelativeDate.setText(item.getRelativeDate());
    } else {
      singleItemRelativeDate.setText("");
    }

    // The badge rules match the ones used on the detail page: gallery flag or photo types for the
    // photo badge, video flag or VIDEO and WEBTV for the video badge.
    if (item.isHasPhotoGallery() || "PHOTO_GALLERY".equals(item.getItemType()) || "PHOTO_ITEM".equals(item.getItemType())) {
      hasPhoto.setVisibility(View.VISIBLE);
    } else {
      hasPhoto.setVisibility(View.GONE);
    }

    if (item.isHasVideo() || "VIDEO".equals(item.getItemType()) || "WEBTV".equals(item.getItemType())) {
      hasVideo.setVisibility(View.VISIBLE);
    } else {
      hasVideo.setVisibility(View.GONE);
    }

    // Routes on the item type: NEWS, COLUMNIST, PHOTO_GALLERY, VIDEO or WEBTV, and
    // EXTERNAL_CONTENT each open their screen; any other type, PHOTO_ITEM included, does nothing
    // on tap.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if ("NEWS".equals(item.getItemType())) {
          NavigationUtil.navigateToNews(activity, item,null);

        } else if ("COLUMNIST".equals(item.getItemType())) {
          NavigationUtil.navigateToColumnDetail(activity,item);

        } else if("PHOTO_GALLERY".equals(item.getItemType())) {
          NavigationUtil.navigateToPhotoGallery(activity, item);

        } else if("VIDEO".equals(item.getItemType()) || "WEBTV".equals(item.getItemType())) {
          NavigationUtil.navigateToVideo(activity, item);

        } else if ("EXTERNAL_CONTENT".equals(item.getItemType())) {
          NavigationUtil.navigateToExternalContent(activity, item);
        }
      }
    });
  }

  /**
   * Sends a POST to the given URL through Volley and only logs the outcome; all data is carried in
   * the URL's query string, and callers never learn whether it succeeded.
   */
  private void postMethot(String url) {
    try {
      // The JSON body has the same two fixed pairs on every call, whatever URL it goes with.
      JSONObject jsonBody = new JSONObject();
      jsonBody.put("firstkey", "firstvalue");
      jsonBody.put("secondkey", "secondobject");
      final String mRequestBody = jsonBody.toString();
      // The success listener logs the string built by parseNetworkResponse below, and the error
      // listener logs the VolleyError.
      StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
          Log.e("LOG_VOLLEY", response);

        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Log.e("LOG_VOLLEY", error.toString());
        }
      }) {
        @Override
        public byte[] getBody() throws AuthFailureError {
          try {
            // Volley uses these bytes as the request body; the string is encoded as UTF-8 to match
            // the declared content type.
            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
          } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
            return null;
          }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
          // The response body is dropped and replaced by the HTTP status code as text, e.g. "200";
          // a null response gives an empty string.
          String responseString = "";
          if (response != null) {
            responseString = String.valueOf(response.statusCode);
          }
          // Cache headers are still parsed from the response so Volley's cache entry is built as
          // usual.
          return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        public String getBodyContentType() {
          // Declares the JSON body as UTF-8, matching getBody.
          return "application/json; charset=utf-8";
        }
      };
      // The app's one request queue, rather than a new queue with its own threads on every post.
      VolleyClient.getInstance(activity.getApplicationContext()).addToRequestQueue(request);
    } catch (JSONException e) {
      // put with string values only throws for a null key, so this branch only prints the stack
      // trace and sends nothing.
      e.printStackTrace();
    }
  }

  /**
   * Stops the article WebView from navigating by itself: each non-null link tap is turned into an
   * external view intent.
   */
  public class NewsWebviewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null URL is left to the default WebViewClient behaviour.
      if (url == null) {
        return super.shouldOverrideUrlLoading(view, url);
      }

      // Any scheme goes into a generic ACTION_VIEW intent, so the system chooses which app handles
      // it.
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // CLEAR_TOP with SINGLE_TOP reuses a matching activity already at the top of the task
      // instead of stacking a new copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

      activity.startActivity(intent);

      // Returning true tells the WebView the URL was handled, so the article page stays loaded.
      return true;
    }
  }
}
