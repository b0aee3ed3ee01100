package com.cyvonor.countries;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonor.countries.activity.CountryActivity;
import com.cyvonor.countries.activity.CountryDetailsActivity;
import com.cyvonor.countries.activity.CountryResults;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the app as a user would: the main screen started from the launcher intent, rows tapped,
 * text typed in the search box, and each started intent handed to the activity it names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static CountryActivity startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvonor.countries");
        return Robolectric.buildActivity(CountryActivity.class, launch).setup().get();
    }

    /** The list of tab 0 (countries) or 1 (capitals), laid out so that every row exists. */
    protected static ViewGroup tab(CountryActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return layout((ViewGroup) main.getActiveFragment(pager, position).getView());
    }

    /** The list of a continent's countries, laid out so that every row exists. */
    protected static ViewGroup resultsList(CountryResults results) {
        return layout((ViewGroup) results.getSupportFragmentManager().findFragmentById(R.id.fragment).getView());
    }

    protected static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    /** The text of the view with this id in each row of the list. */
    protected static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    protected static View row(ViewGroup list, String text) {
        return list.getChildAt(texts(list, R.id.itemTextView).indexOf(text));
    }

    /** Taps the row showing this text and returns the intent that the tap started. */
    protected static Intent tapRow(Activity activity, ViewGroup list, String text) {
        row(list, text).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the country in the Countries tab and starts the details that the tap asks for. */
    protected static CountryDetailsActivity details(String country) {
        CountryActivity main = startMain();
        return start(tapRow(main, tab(main, 0), country));
    }

    protected static void tapButton(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Starts the activity that an intent of the app's names, as its host would. */
    protected static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static SearchView searchView(CountryActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /** Types text in the search box and waits out the suggestions' delay. */
    protected static CursorAdapter type(CountryActivity main, String text) {
        SearchView searchView = searchView(main);
        searchView.setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return searchView.getSuggestionsAdapter();
    }

    /** The suggestion rows as the search list shows them: title, then subtitle. */
    protected static List<String> suggestions(CountryActivity main, CursorAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, new FrameLayout(main));
            rows.add(text(view, R.id.txtTitle) + " / " + text(view, R.id.txtSubTitle));
        }
        return rows;
    }

    /** Another app's activity, for the package manager to offer. */
    protected static ResolveInfo otherApp(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    /** Picks the suggestion shown as this title and subtitle, as the search list does on a tap. */
    protected static void pick(CountryActivity main, CursorAdapter adapter, String row) {
        main.onSuggestionClick(suggestions(main, adapter).indexOf(row));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog latestDialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
