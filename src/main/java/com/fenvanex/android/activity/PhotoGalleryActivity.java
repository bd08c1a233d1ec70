/*
 * Shows a gallery of images for the Item passed in the launching intent, with a top bar and a
 * bottom caption bar that slide out and back when an image is tapped. onCreate wires the controls,
 * then loadData fetches the full gallery and hands its item list to setupGallery, which builds the
 * pager. Each page change fills the caption, counter and share text, and reports the image to
 * several analytics services. The four menu methods share the open flags, animHeight and
 * animDuration. onDestroy reports the close using the last image shown.
 */
package com.fenvanex.android.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.api.Requests;
import com.fenvanex.touchgallery.GalleryWidget.BasePagerAdapter;
import com.fenvanex.touchgallery.GalleryWidget.GalleryViewPager;
import com.fenvanex.touchgallery.GalleryWidget.UrlPagerAdapter;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.util.TWTextView;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends AppCompatActivity {

    /**
     * Intent extra key for the serializable Item summary; onCreate reads it and uses its title for
     * the bar and its item id for the detail request.
     */
    public static final String			PHOTO_GALLERY_OBJECT	= "PHOTO_GALLERY_OBJECT";

    private GalleryViewPager			viewpager;
    private Item						gallerySummary;
    /**
     * These open flags hold the target state: each open or close method sets its flag first,
     * before its animation starts or ends.
     */
    private boolean						topmenu_open			= true;
    private boolean						bottommenu_open			= true;
    private View						topmenu, bottommenu;
    /**
     * Slide distance in pixels from a dimension resource: the top bar moves up by it and the
     * bottom bar moves down by it.
     */
    private float						animHeight;
    private int							animDuration;
    private UrlPagerAdapter				adapter;
    /**
     * Text handed to share apps, built on each page change as "title - fullPath" of the current
     * image.
     */
    private String						shareContent;
    private View						share;
    private WebView						counterWebview;
    /**
     * Last image shown; onDestroy sends its close events only when this is non-null, that is,
     * after at least one page change.
     */
    private Item						closeItem;

    private AppEventsLogger				logger;

    @Override
    protected void onCreate(	final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_photo_gallery );
        logger = AppEventsLogger.newLogger( this );
        animHeight = this.getResources().getDimension( R.dimen.file_preview_animation_height );
        animDuration = 250;
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayShowTitleEnabled( false );

        Bundle b = getIntent().getExtras();
        // The summary must arrive under PHOTO_GALLERY_OBJECT, since its title and item id are read
        // right after.
        gallerySummary = (Item) b.getSerializable( PHOTO_GALLERY_OBJECT );

        findViewById( R.id.back ).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(	View v ) {
                onBackPressed();
            }
        } );

        TWTextView top_menu_title = (TWTextView) findViewById( R.id.top_menu_title );
        top_menu_title.setText( gallerySummary.getTitle() );
        share = findViewById( R.id.share );
        share.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(	View v ) {
                share();
            }
        } );
        // Share stays hidden until the first page change sets shareContent, so it cannot be tapped
        // before there is text to share.
        share.setVisibility( View.INVISIBLE );
        topmenu = findViewById( R.id.app_bar_layout );
        bottommenu = findViewById( R.id.bottom_menu );
        counterWebview = (WebView) findViewById( R.id.counterWebview );
        loadData();
    }

    /**
     * Builds one plain-text ACTION_SEND intent per activity that can take one, each bound to that
     * activity's package, then shows them together in a single chooser.
     */
    public void share() {
        List< Intent > targetedShareIntents = new ArrayList< Intent >();
        Intent shareIntent = new Intent( android.content.Intent.ACTION_SEND );
        shareIntent.setType( "text/plain" );
        List< ResolveInfo > resInfo = getPackageManager().queryIntentActivities( shareIntent, 0 );
        for( ResolveInfo resolveInfo : resInfo )
        {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedShareIntent = new Intent( android.content.Intent.ACTION_SEND );
            targetedShareIntent.setType( "text/plain" );
            // This one activity name is left out of the list entirely.
            if( resolveInfo.activityInfo.name.equals( "com.twitter.android.DMActivity" ) )
                continue;
            else {
                targetedShareIntent.setPackage( resolveInfo.activityInfo.packageName );
                // For this activity the intent also gets an explicit class name, so it opens that
                // exact screen and not another one in the same package.
                if( resolveInfo.activityInfo.name.equals( "com.twitter.android.composer.ComposerActivity" ) )
                {
                    targetedShareIntent.putExtra( Intent.EXTRA_TEXT, shareContent );
                    targetedShareIntent.setClassName( resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name );
                }
                else {
                    targetedShareIntent.putExtra( Intent.EXTRA_TEXT, shareContent );
                }
            }
            // Every kept intent ends with its package set, so each chooser entry opens only inside
            // its own app.
            targetedShareIntent.setPackage( packageName );
            targetedShareIntents.add( targetedShareIntent );
        }
        // The first intent becomes the chooser's main target and is removed from the list, so it
        // does not show a second time among the initial intents; the chooser title is empty.
        final Intent shareChooser = Intent.createChooser( targetedShareIntents.remove( 0 ), "" );
        shareChooser.putExtra( Intent.EXTRA_INITIAL_INTENTS,
                targetedShareIntents.toArray( new Parcelable[0] ) );
        startActivity( shareChooser );
    }

    private void loadData() {
        // A null gallery in onSuccess is ignored and onError does nothing, so in both cases the
        // pager gets no adapter and share stays hidden.
        Requests.getPhotoGalleryDetail( this, gallerySummary.getItemId(), new ResponseListener< Item >() {

            @Override
            public void onSuccess(	Item photogallery ) {
                if( photogallery != null )
                    setupGallery( photogallery.getItemList() );
            }

            @Override
            public void onError() {
            }
        } );
    }

    /**
     * URLs are added in item order, so pager position i matches items.get(i), which the
     * page-change listener relies on.
     */
    private void setupGallery(	final ArrayList< Item > items ) {
        if( items != null )
        {
            List< String > imageUrls = new ArrayList< String >();
            for( Item item : items )
                imageUrls.add( item.getImageUrl() );
            adapter = new UrlPagerAdapter( this, imageUrls );

            adapter.setOnItemChangeListener( new BasePagerAdapter.OnItemChangeListener() {

                @Override
                public void onItemChange(	final int currentPosition ) {

                    Item item = items.get( currentPosition );

                    final TWTextView tw = (TWTextView) findViewById( R.id.image_description );

                    tw.setText( Html.fromHtml( item.getBodyText() ) );
                    int total = items.size();

                    TWTextView imageIndicator = (TWTextView) findViewById( R.id.image_number_indicator );
                    // Counter is 1-based: position 2 in a gallery of 10 images shows "3 / 10".
                    imageIndicator.setText( ( currentPosition + 1 ) + " / " + total );
                    shareContent = item.getTitle() + " - " + item.getFullPath();
                    share.setVisibility( View.VISIBLE );
                    // The counter request goes through the hidden WebView, with path
                    // "photogallery/" plus the item id.
                    Requests.loadEvent( PhotoGalleryActivity.this, "photogallery/" + item.getItemId(), counterWebview );

                    // Each page view is reported four times: through Requests, Answers, a Google
                    // Analytics screen view and the Facebook logger; the title is appended to
                    // "FotoGaleri/Detay" with no separator.
                    Requests.gemiusEvent( PhotoGalleryActivity.this, "FotoGaleri/Detay", item.getTitle(), false );
                    CustomEvent fabricEvent = new CustomEvent( "FotoGaleri/Detay" + item.getTitle() );
                    Answers.getInstance().logCustom( fabricEvent );

                    Tracker t = ((App) getApplicationContext()).getTracker( App.TrackerName.APP_TRACKER );
                    t.setScreenName( "FotoGaleri/Detay" + item.getTitle() );
                    t.send( new HitBuilders.ScreenViewBuilder().build() );
                    logger.logEvent( "FotoGaleri/Detay" + item.getTitle() );
                    closeItem = item;
                }
            } );

            viewpager = (GalleryViewPager) findViewById( R.id.viewer );
            // Keeps up to five pages on each side of the current one loaded, so nearby images need
            // not be fetched again when swiped back to.
            viewpager.setOffscreenPageLimit( 5 );
            viewpager.setAdapter( adapter );
            viewpager.setCurrentItem( 0 );
            viewpager.setOnItemClickListener( new GalleryViewPager.OnItemClickListener() {
                @Override
                public void onItemClicked(	View view, int position ) {
                    // Copying the top flag into the bottom flag keeps both bars moving together:
                    // if the top is open both close, and if it is closed both open, even when the
                    // two flags had drifted apart.
                    bottommenu_open = topmenu_open;
                    if( topmenu_open == true )
                        closeTopMenuWithAnimation();
                    else
                        openTopMenuWithAnimation();
                    if( bottommenu_open == true )
                        closeBottomMenuWithAnimation();
                    else
                        openBottomMenuWithAnimation();
                }
            } );
        }
    }

    private void closeTopMenuWithAnimation() {
        topmenu_open = false;
        // The horizontal delta is the same at both ends, so only the vertical part moves: with
        // animHeight 120 the bar slides from offset 0 to 120 pixels above its place.
        TranslateAnimation a = new TranslateAnimation( topmenu.getLeft(), topmenu.getLeft(), 0, -1f * animHeight );
        a.setDuration( animDuration );
        a.setFillEnabled( true );
        // Fill-after holds the bar at its end offset until the end listener clears the animation
        // and hides the view, so it does not jump back into sight first.
        a.setFillAfter( true );
        a.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(	Animation animation ) {

            }

            @Override
            public void onAnimationRepeat(	Animation animation ) {

            }

            @Override
            public void onAnimationEnd(	Animation animation ) {
                topmenu.clearAnimation();
                topmenu.setVisibility( View.INVISIBLE );
            }
        } );
        // Only a visible bar is animated; one that is already hidden only gets its flag set to
        // closed.
        if( topmenu.getVisibility() == View.VISIBLE )
            topmenu.startAnimation( a );
    }

    private void closeBottomMenuWithAnimation() {
        bottommenu_open = false;
        // Mirror of the top bar: slides from 0 down by animHeight, then is hidden in
        // onAnimationEnd.
        TranslateAnimation a = new TranslateAnimation( bottommenu.getLeft(), bottommenu.getLeft(), 0, animHeight );
        a.setDuration( animDuration );
        a.setFillEnabled( true );
        a.setFillAfter( true );
        a.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(	Animation animation ) {

            }

            @Override
            public void onAnimationRepeat(	Animation animation ) {

            }

            @Override
            public void onAnimationEnd(	Animation animation ) {
                bottommenu.clearAnimation();
                bottommenu.setVisibility( View.INVISIBLE );
            }
        } );
        if( bottommenu.getVisibility() == View.VISIBLE )
            bottommenu.startAnimation( a );
    }

    /**
     * Slides the top menu back from -animHeight to 0. It only animates when the menu is INVISIBLE
     * or still closing, but the flag is set either way.
     */
    private void openTopMenuWithAnimation() {
        topmenu_open = true;
        TranslateAnimation a = new TranslateAnimation( topmenu.getLeft(), topmenu.getLeft(), -1f * animHeight, 0 );
        a.setDuration( animDuration );
        a.setFillEnabled( true );
        a.setFillAfter( true );
        a.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(	Animation animation ) {
                // The bar is made visible when the slide starts, because a finished close left it
                // INVISIBLE and the slide would otherwise not be seen.
                topmenu.setVisibility( View.VISIBLE );
            }

            @Override
            public void onAnimationRepeat(	Animation animation ) {

            }

            @Override
            public void onAnimationEnd(	Animation animation ) {
                // Clearing drops the fill at offset 0, which is the bar's own layout position, so
                // nothing moves when it is removed.
                topmenu.clearAnimation();
            }
        } );
        if( topmenu.getVisibility() == View.INVISIBLE || topmenu.getAnimation() != null )
            topmenu.startAnimation( a );
    }

    private void openBottomMenuWithAnimation() {
        bottommenu_open = true;
        TranslateAnimation a = new TranslateAnimation( bottommenu.getLeft(), bottommenu.getLeft(), animHeight, 0 );
        a.setDuration( animDuration );
        a.setFillEnabled( true );
        a.setFillAfter( true );
        a.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(	Animation animation ) {
                bottommenu.setVisibility( View.VISIBLE );
            }

            @Override
            public void onAnimationRepeat(	Animation animation ) {

            }

            @Override
            public void onAnimationEnd(	Animation animation ) {
                bottommenu.clearAnimation();
            }
        } );
        // Same start rule as the top bar: the slide runs when the bar is hidden or has an
        // animation still attached.
        if( bottommenu.getVisibility() == View.INVISIBLE || bottommenu.getAnimation() != null )
            bottommenu.startAnimation( a );
    }

    @Override
    protected void onDestroy() {
        // Close events go out only if at least one image was shown; Requests gets the last image's
        // title, while the other three services get a fixed name.
        if( closeItem != null )
        {
            Requests.gemiusEvent( PhotoGalleryActivity.this, "FotoGaleri/Detay/GaleriKapatma", closeItem.getTitle(), false );
            CustomEvent fabricEvent = new CustomEvent( "FotoGaleri/Detay/GaleriKapatma" );
            Answers.getInstance().logCustom( fabricEvent );

            Tracker t = ((App) getApplicationContext()).getTracker( App.TrackerName.APP_TRACKER );
            t.setScreenName( "FotoGaleri/Detay/GaleriKapatma" );
            t.send( new HitBuilders.ScreenViewBuilder().build() );
            logger.logEvent( "FotoGaleri/Detay/GaleriKapatma" );
        }
        super.onDestroy();
    }
}
