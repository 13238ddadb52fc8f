package com.free.shishi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.find.NearlyPersonActivity;
import com.free.shishi.controller.find.NearlyPersonDataActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Jobs 37-39: friend circle, nearby people, personal dynamics. */
public class FindTest extends AppTest {

    /** Puts the device at a place, as the system's last known GPS fix. */
    static void locate(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Every text that each row of the list shows, row by row (header rows included). */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            StringBuilder b = new StringBuilder();
            texts(a.getView(i, null, list), b);
            out.add(b.toString());
        }
        return out;
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    static boolean shows(ListView list, String text) {
        return rows(list).toString().contains(text);
    }

    static MainActivity findTab(String phone, double lat, double lng) {
        locate(lat, lng);
        MainActivity main = signIn(phone, "secret12");
        click(main, R.id.rl_find);
        settle(200);
        return main;
    }

    @Test
    public void nearbyPeopleListsOthersByDistanceAndOpensTheirData() {
        findTab("13906000001", 30.0, 120.0);
        MainActivity main = findTab("13906000002", 30.001, 120.0);
        click(main, R.id.ll_man_of_side);
        NearlyPersonActivity near = open(NearlyPersonActivity.class);
        ListView list = (ListView) near.findViewById(R.id.listview_person);
        waitFor(() -> shows(list, "111m|13906000001"));
        list.performItemClick(null, 1, 0);
        NearlyPersonDataActivity data = open(NearlyPersonDataActivity.class);
        waitFor(() -> ((TextView) data.findViewById(R.id.tv_friends_nickname)).getText().length() > 0);
    }
}
