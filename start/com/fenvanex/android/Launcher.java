/*
 * Runs MainActivity under Robolectric, started as the launcher would start it, and waits until
 * both the feed and the drawer have content. It then measures and lays out the window at a fixed
 * pixel size before it reads on-screen text or draws. Both steps need that layout, since
 * getGlobalVisibleRect and drawing work from laid-out bounds. printTexts walks the view tree
 * recursively and prints only visible, non-empty text views inside the window.
 */
package com.fenvanex.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvanex.android.activity.MainActivity;
import com.fenvanex.android.adapters.ItemVMAdapter;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.viewmapping.ItemVM;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The start (mvn -Pstart test): the stand-in server and MainActivity under Robolectric, started as
 * the phone's launcher would. Once the feed has loaded it prints the feed's titles, the text on the
 * screen and the drawer's entries, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Host.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and making it visible, so the
        // views looked up below already exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Both can still be empty right after setup; the condition holds only once the adapter has
        // rows and the drawer menu has entries.
        Host.waitFor(() -> feed.getAdapter().getItemCount() > 0 && drawer.size() > 0);

        View screen = activity.getWindow().getDecorView();
        // 720 x 1280 px is the configured 360 x 640 dp at xhdpi, where one dp is two pixels;
        // EXACTLY forces that size whatever the views ask for.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        System.out.println("Feed:");
        for (ItemVM row : ((ItemVMAdapter) feed.getAdapter()).getItems()) {
            // A row with its own item lists that item and its second item, which may be null; a
            // row without one falls back to its section's item list, which may also be null.
            List<Item> items = row.getItem() != null
                    ? Arrays.asList(row.getItem(), row.getSecondItem()) : row.getSection().getItemList();
            StringBuilder titles = new StringBuilder();
            // Null entries and null titles are skipped, and the titles of one row are joined with
            // " | ", so a row with no titles prints nothing.
            for (int i = 0; items != null && i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).getTitle() != null) {
                    titles.append(titles.length() > 0 ? " | " : "").append(items.get(i).getTitle());
                }
            }
            if (titles.length() > 0) {
                System.out.println("  " + titles);
            }
        }
        System.out.println("On the screen:");
        printTexts(feed);
        System.out.println("Drawer:");
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("  " + drawer.getItem(i).getTitle());
        }
        // The bitmap has the same size as the layout, so drawing the decor view covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getGlobalVisibleRect returns false for a view that lies wholly outside the window, such
        // as a feed row below the 1280 px, so only text actually on screen is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
