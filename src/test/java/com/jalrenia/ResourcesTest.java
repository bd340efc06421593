/*
 * Inflates every layout listed in LAYOUTS under Robolectric. For each id paired with a layout, it
 * checks that the view exists and is an instance of the named class, or that its parent is.
 * Afterwards it checks the book-flipper child order, the first child of the pager container, the
 * type of one drawable, and that two dimens are stored as floats. Failure messages name the layout
 * and id by their resource entry names.
 */
package com.jalrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each layout the code inflates inflates, and holds each id the code looks up in it as the class
 * the code casts it to (and, where the code relies on it, under the parent class it needs).
 * Classes are named by strings, so the test compiles without the project's view classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Class names are kept as strings for Class.forName. HPB names no class: it is a marker that
     * the loop turns into ProgressBar plus a determinate check.
     */
    private static final String V = "android.view.View", VG = "android.view.ViewGroup",
            W = "android.widget.", TV = W + "TextView", IV = W + "ImageView", B = W + "Button",
            IB = W + "ImageButton", ET = W + "EditText", PB = W + "ProgressBar", LL = W + "LinearLayout",
            RL = W + "RelativeLayout", LV = W + "ListView", VF = W + "ViewFlipper",
            PAGER = "android.support.v4.view.ViewPager", HPB = "horizontal " + PB;

    /**
     * layout, then pairs of (id, class the code casts it to; a "parent>" prefix names the parent's
     * class; HPB is a bar that the code sets progress on, so not a spinner).
     */
    private static final Object[][] LAYOUTS = {
        {Layouts.buttons, ViewIds.thumbnail, "it.sephiroth.android.library.widget.HListView",
            ViewIds.lowerButtons, RL, ViewIds.logo, IV, ViewIds.tocView, LV, ViewIds.tocbn, IB,
            ViewIds.soundbn, IB, ViewIds.sharebn, IB, ViewIds.pageIndicator, TV, ViewIds.switcher, W + "ViewSwitcher"},
        {Layouts.fullscreen},
        {Layouts.fullscreen_html, ViewIds.menu_bar, VG, ViewIds.backbn, V, ViewIds.forwardbn, V,
            ViewIds.closebn, V, ViewIds.progress, HPB},
        {Layouts.fullscreen_menu, ViewIds.closebn, V},
        {Layouts.menu_item, ViewIds.iv_icon, IV, ViewIds.tv_title, TV},
        {Layouts.menu_vertical, ViewIds.tracks, VG, ViewIds.scroller, W + "ScrollView"},
        {Layouts.shelf3_main_shelf, ViewIds.loading_bar, LL, ViewIds.shelf_view, LL, ViewIds.shelf, PAGER,
            ViewIds.category_name, TV, ViewIds.search, ET, ViewIds.pagerContainer, "com.jalrenia.shelf.PagerContainer",
            ViewIds.banner_view, IV, ViewIds.banner_slide, IV, ViewIds.banner_slide, "parent>" + LL,
            ViewIds.background_view, IV, ViewIds.background_slide, IV},
        {Layouts.shelf_3, ViewIds.pagerContainer, "com.jalrenia.shelf.PagerContainer"},
        {Layouts.shelf_3_book_item, ViewIds.book_flipper, VF, ViewIds.book_flipper, "parent>" + RL,
            ViewIds.flip_bookcover, IV, ViewIds.flip_status, TV, ViewIds.flip_progress, HPB, ViewIds.flip_ribbon, IV,
            ViewIds.flip_delete, IV, ViewIds.book_title, TV, ViewIds.flip_deletePanel, RL, ViewIds.deleteButton, V},
        {Layouts.shelf_book_item, ViewIds.book_flipper, VF, ViewIds.shelf_book_bg, V, ViewIds.flip_bookcover, IV,
            ViewIds.flip_status, TV, ViewIds.flip_progress, HPB, ViewIds.flip_ribbon, IV, ViewIds.flip_delete, IV,
            ViewIds.book_title, TV},
        {Layouts.shelf_category_item, ViewIds.catImage, IV, ViewIds.catName, TV},
        {Layouts.shelf_credit, ViewIds.credit_image, IV, ViewIds.credit_closebn, B},
        {Layouts.shelf_default_splash_screen},
        {Layouts.shelf_http_image, ViewIds.book_flipper, VF, ViewIds.book_flipper, "parent>" + W + "FrameLayout",
            ViewIds.flip_bookcover, IV},
        {Layouts.shelf_jalrenia_credit},
        {Layouts.shelf_main_shelf, ViewIds.loading_bar, LL, ViewIds.shelf_view, LL, ViewIds.shelf, W + "GridView",
            ViewIds.category_name, TV, ViewIds.banner_view, IV, ViewIds.banner_slide, IV,
            ViewIds.banner_slide, "parent>" + LL, ViewIds.background_view, IV, ViewIds.background_slide, IV},
        {Layouts.shelf_main_shelf_search, ViewIds.loading_bar, LL, ViewIds.shelf_view, LL, ViewIds.shelf, W + "GridView",
            ViewIds.category_name, TV, ViewIds.search, ET, ViewIds.banner_view, IV, ViewIds.banner_slide, IV,
            ViewIds.banner_slide, "parent>" + LL, ViewIds.background_view, IV, ViewIds.background_slide, IV},
        {Layouts.shelf_preview_dialog, ViewIds.titletv, TV, ViewIds.descriptiontv, TV, ViewIds.previewlayout, RL,
            ViewIds.previewimg, PAGER, ViewIds.previewindicator, LL, ViewIds.downloadbn, B},
        {Layouts.shelf_scroll_shelf, ViewIds.category_name, TV},
        {Layouts.shelf_slide_menu, ViewIds.list, LV},
        {Layouts.shelf_splash_screen},
        {Layouts.thumbnail_item, ViewIds.thumbnailImage, IV, ViewIds.thumbnailImage, "parent>" + RL,
            ViewIds.description, TV},
        {Layouts.toc_item, ViewIds.tocImage, IV, ViewIds.tocText, TV, ViewIds.tocDescription, TV},
        {Layouts.video_player, ViewIds.textureView, "android.view.TextureView", ViewIds.noInternet, V,
            ViewIds.videoProgress, PB, ViewIds.controlPanel, VG, ViewIds.play, IB, ViewIds.fullscreen, IB,
            ViewIds.timeline, W + "SeekBar"},
        {Layouts.video_player_grid, ViewIds.surfaceView, "android.view.SurfaceView", ViewIds.noInternet, V,
            ViewIds.videoProgress, PB, ViewIds.controlPanel, VG, ViewIds.play, IB, ViewIds.fullscreen, IB,
            ViewIds.timeline, W + "SeekBar"},
        {Layouts.video_youtube_overlay, ViewIds.youtubeTitle, TV, ViewIds.youtubeThumbnail, IV, ViewIds.youtubePlay, V,
            ViewIds.youtubeProgressLoad, V, ViewIds.youtubeErrorPane, V, ViewIds.youtubeReload, B,
            ViewIds.youtubeErrorTv, TV},
        {Layouts.view_it_now_download_dialog, ViewIds.progressbar, HPB, ViewIds.fileProgressbar, HPB,
            ViewIds.percent, TV, ViewIds.pauseButton, B},
        {Layouts.view_it_now_download_dialog_grid_preview, ViewIds.progressbar, HPB, ViewIds.fileProgressbar, HPB,
            ViewIds.percent, TV, ViewIds.pauseButton, B},
        {Layouts.view_it_now_offline_splash},
        {Layouts.view_it_now_product_item, ViewIds.productName, TV, ViewIds.statusIcon, IV},
        {Layouts.view_it_now_products, ViewIds.productList, LV, ViewIds.update, B, ViewIds.remove, B},
        {Layouts.view_it_now_update, ViewIds.inputUsername, ET, ViewIds.inputPassword, ET, ViewIds.loginPanel, RL,
            ViewIds.updatePanel, RL, ViewIds.btnLogin, B, ViewIds.btnUpdate, B, ViewIds.btnRemove, B,
            ViewIds.btnView, B, ViewIds.btnDelete, B, ViewIds.txtPassword, TV, ViewIds.txtUsername, TV},
    };

    @Test
    public void resourcesHaveTheViewsAndTypesTheCodeUses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Object[] row : LAYOUTS) {
            // Column 0 holds the layout id and the rest alternate id and class name. A row holding
            // only a layout just checks that the layout inflates.
            int layout = (Integer) row[0];
            String name = context.getResources().getResourceEntryName(layout);
            // the video layouts are <merge>d into a RelativeLayout subclass
            ViewGroup root = new RelativeLayout(context);
            // Every layout gets a new root. With attachToRoot true, inflate returns that root, so
            // the lookups below start at the RelativeLayout.
            View view = inflater.inflate(layout, root, true);
            // Steps two at a time from index 1, so each row must hold whole id and class pairs
            // after the layout.
            for (int i = 1; i < row.length; i += 2) {
                int id = (Integer) row[i];
                String type = (String) row[i + 1];
                // Takes the first view with this id under the root. An id used twice in one layout
                // is checked only on its first match.
                View found = view.findViewById(id);
                // Built from entry names rather than raw ints, so a failure reads as layout name
                // and id name.
                String what = name + "/" + context.getResources().getResourceEntryName(id);
                // A missing id fails here, before any class check.
                assertNotNull(what, found);
                if (type.startsWith("parent>")) {
                    found = (View) found.getParent();
                    // "parent>" has seven characters, so substring(7) leaves the class name. The
                    // check then applies to the parent view, for example the LinearLayout that
                    // holds banner_slide.
                    type = type.substring(7);
                }
                boolean bar = type.equals(HPB);
                // Bar rows are checked against ProgressBar, since HPB itself names no class.
                type = bar ? PB : type;
                // isInstance also accepts subclasses, so a project view that extends the named
                // class passes.
                assertTrue(what + " is a " + type, Class.forName(type).isInstance(found));
                // Only bar rows reach the cast. Plain PB rows such as videoProgress may stay
                // indeterminate.
                assertTrue(what + " is a bar", !bar || !((ProgressBar) found).isIndeterminate());
            }
            // covers show the flipper's child 1, so the cover is that child
            View flipper = view.findViewById(ViewIds.book_flipper);
            // Runs for any inflated layout that contains a book_flipper, whether or not its row
            // lists that id.
            if (flipper != null) {
                // With fewer than two children getChildAt(1) returns null, and the test fails on
                // getId with a NullPointerException instead of this message.
                assertEquals(name, ViewIds.flip_bookcover, ((ViewGroup) flipper).getChildAt(1).getId());
            }
        }
        // PagerContainer takes its first child as the pager
        View shelf3 = inflater.inflate(Layouts.shelf_3, null);
        // Inflated without a parent. Only child 0 of pagerContainer is checked, and it must be the
        // support ViewPager.
        assertTrue(Class.forName(PAGER).isInstance(((ViewGroup) shelf3.findViewById(ViewIds.pagerContainer)).getChildAt(0)));
        // the video views cast the seek bar thumb to BitmapDrawable
        assertTrue(context.getResources().getDrawable(DrawableResources.scrubber_control_normal_holo) instanceof BitmapDrawable);
        // the preview sizes are read as float divisors
        TypedValue value = new TypedValue();
        // With resolveRefs true the final value is read. A dimen written with a unit would report
        // TYPE_DIMENSION instead of TYPE_FLOAT.
        context.getResources().getValue(DimenResources.preview_image_port, value, true);
        assertEquals(TypedValue.TYPE_FLOAT, value.type);
        context.getResources().getValue(DimenResources.preview_image_land, value, true);
        assertEquals(TypedValue.TYPE_FLOAT, value.type);
    }
}
