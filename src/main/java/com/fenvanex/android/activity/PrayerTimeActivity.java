/*
 * Shows a list of prayer times per city, with a date header, and preselects the city whose id
 * matches the postal code from the intent. onCreate reads the title and postal code, resets the
 * shared sayı flag, reports the screen to analytics and starts PrayerTimeAsyncTask. That task
 * shows a blocking spinner and starts the request; the response listener fills list, the header
 * and the adapter, preselects a row, and closes the spinner after the list lays out, or at once on
 * error. Tapping a row records the user's choice in sayı and the adapter's selectedPosition.
 */
package com.fenvanex.android.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.adapters.PrayerAdapter;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Prayer;
import com.fenvanex.android.models.PrayerList;
import com.fenvanex.android.util.TWTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PrayerTimeActivity extends AppCompatActivity {

    private ListView			listView;
    /**
     * Holds only the cities that have at least one day, so its indexes match the adapter's rows
     * and not the raw response.
     */
    private List< Prayer >		list;
    private PrayerAdapter		adapter;
    /**
     * Becomes 1 once the user taps a row, which stops the postal-code preselection. Being static,
     * it is shared by every instance, so each new screen sets it back to 0.
     */
    public static int			sayı;
    private LinearLayout		linearLayout;
    private RelativeLayout		relativeLayout;
    private TextView			textView;
    private int					mYear, mMonth, mDay, mHour, mMinute;
    private ProgressDialog		progressDialog;
    private AppEventsLogger		logger;
    /**
     * Compared against each city's id to choose the row that is preselected.
     */
    private String				postaKodu;

    @Override
    protected void onCreate(	Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_prayertime );
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        toolbar.setBackgroundColor( getResources().getColor( R.color.prayerColor ) );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayShowTitleEnabled( false );

        logger = AppEventsLogger.newLogger( this );

        TWTextView top_menu_title = (TWTextView) findViewById( R.id.top_menu_title );
        top_menu_title.setText( getIntent().getExtras().getString( "title" ) );
        postaKodu = getIntent().getExtras().getString( "postaKodu" );
        sayı = 0;

        relativeLayout = (RelativeLayout) findViewById( R.id.relative_date );
        listView = (ListView) findViewById( R.id.listview_namaz );
        textView = (TextView) findViewById( R.id.textview_date );
        linearLayout = (LinearLayout) findViewById( R.id.linearlayout_clickGone );

        findViewById( R.id.back ).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(	View v ) {
                onBackPressed();
            }
        } );

        final Calendar c = Calendar.getInstance();
        mYear = c.get( Calendar.YEAR );
        mMonth = c.get( Calendar.MONTH );
        mDay = c.get( Calendar.DAY_OF_MONTH );

        // Opening the screen is reported once to each of four analytics services under the name
        // "NamazVakti".
        Requests.gemiusEvent( PrayerTimeActivity.this, "NamazVakti", "", false );
        CustomEvent fabricEvent = new CustomEvent( "NamazVakti" );
        Answers.getInstance().logCustom( fabricEvent );

        Tracker t = ((App) getApplicationContext()).getTracker( App.TrackerName.APP_TRACKER );
        t.setScreenName( "NamazVakti" );
        t.send( new HitBuilders.ScreenViewBuilder().build() );

        logger.logEvent( "NamazVakti" );
        new PrayerTimeAsyncTask().execute();

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(	AdapterView< ? > parent, View view, int position, long id ) {
                // Marks the tapped row and calls notifyDataSetChanged so the rows are bound again
                // with the new selectedPosition.
                sayı = 1;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        } );
    }

    @Override
    protected void onDestroy() {
        // A loading dialog still up would leak its window, and a later dismiss would throw.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * onPreExecute shows the spinner, doInBackground only starts the request and returns null, and
     * onPostExecute adds nothing; all of the result handling happens in the response listener.
     */
    class PrayerTimeAsyncTask extends AsyncTask< Void, Integer, Void > {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog = new ProgressDialog( PrayerTimeActivity.this );
            progressDialog.setMessage( getResources().getString( R.string.yükleniyor ) );
            // Not cancelable, so the user cannot close the spinner; it stays until the listener
            // dismisses it.
            progressDialog.setCancelable( false );
            progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(	Void... arg0 ) {
            // A new list is made on each run, so results from an earlier run are not kept.
            list = new ArrayList< Prayer >();
            Requests.getPrayer( PrayerTimeActivity.this, new ResponseListener< PrayerList >() {

                @Override
                public void onSuccess(	PrayerList prayerList ) {
                    if( prayerList != null )
                    {
                        for( int i = 0; i < prayerList.size(); i++ )
                        {
                            // A city without days has no times to show.
                            if( prayerList.get( i ).getItemList().isEmpty() )
                                continue;
                            // Each kept city is copied into a new Prayer with its sehir, id and
                            // item list.
                            final Prayer prayer = new Prayer();
                            prayer.setSehir( prayerList.get( i ).getSehir() );
                            prayer.setId( prayerList.get( i ).getId() );
                            prayer.setItemList( prayerList.get( i ).getItemList() );
                            list.add( prayer );
                        }

                        relativeLayout.setVisibility( View.VISIBLE );
                        // The header shows the first city's first day as date and day name, when
                        // there is one.
                        if( !prayerList.isEmpty() && !prayerList.get( 0 ).getItemList().isEmpty() )
                            textView.setText( prayerList.get( 0 ).getItemList().get( 0 ).getTarih() + "  "
                                    + prayerList.get( 0 ).getItemList().get( 0 ).getGun() );

                        // The adapter also receives the postal code along with the filtered list.
                        adapter = new PrayerAdapter( PrayerTimeActivity.this, list, postaKodu );
                        listView.setAdapter( adapter );

                        // Preselect the city matching the postal code until the user picks one
                        Prayer sehirler = new Prayer();
                        // Preselection is skipped once the user has tapped a row; if several
                        // cities match the code, the last one found stays selected.
                        if( postaKodu != null )
                            for( int i = 0; i < list.size(); i++ )
                            {
                                sehirler = list.get( i );
                                if( postaKodu.equals( sehirler.getId() ) && sayı == 0 )
                                {
                                    // setSelection scrolls the list so that row i is shown, and
                                    // selectedPosition marks it in the adapter.
                                    listView.setSelection( i );
                                    adapter.selectedPosition = i;
                                }

                            }
                        // The spinner closes once the list has been laid out with the new adapter;
                        // the listener is never removed, so dismiss runs again on each later
                        // layout.
                        listView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                progressDialog.dismiss();
                            }
                        } );

                    }
                }

                @Override
                public void onError() {
                    // On error the spinner closes, and none of the list, adapter or header is set
                    // up by this path.
                    progressDialog.dismiss();

                }
            } );
            return null;
        }

        @Override
        protected void onPostExecute(	Void result ) {
            super.onPostExecute( result );
        }
    }

}
