/*
 * Checks with Robolectric alone, without a server, the machinery the screens share. Screens build
 * their layout and fill views from extras. Screens missing required extras close with a toast, and
 * the home item finishes a screen. A picker returns its choice as the result. List adapters bind
 * rows, open screens from row clicks, change their contents and reuse recycled rows along with
 * their tag holders.
 */
package com.evterix.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.entity.net.Bank;
import com.evterix.doctor.entity.net.MyFocusDoc;
import com.evterix.doctor.entity.net.TreatTime;
import com.evterix.doctor.entity.net.Title;
import com.evterix.doctor.ui.activity.EventDetailActivity;
import com.evterix.doctor.ui.activity.ExpertActivity;
import com.evterix.doctor.ui.activity.FFActivity;
import com.evterix.doctor.ui.activity.GTFKActivity;
import com.evterix.doctor.ui.activity.GYWMActivity;
import com.evterix.doctor.ui.activity.JobChooseActivity;
import com.evterix.doctor.ui.activity.MeetingPreActivity;
import com.evterix.doctor.ui.activity.MyChannelActivity;
import com.evterix.doctor.ui.adapter.BankAdapter;
import com.evterix.doctor.ui.adapter.MeetingTimeAdapter;
import com.evterix.doctor.ui.adapter.MyFocusDocAdapter;
import com.evterix.doctor.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every screen rests on: layout by class name, view injection, intent extras, the
 * title bar and the list adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void layoutFoundByClassNameAndViewsInjected() {
        // Seeing "V1.0" in tvVersion shows that the layout was set and that the view was found and
        // filled.
        Activity a = Robolectric.setupActivity(GYWMActivity.class);
        TextView version = a.findViewById(R.id.tvVersion);
        assertEquals("V1.0", version.getText().toString());
    }

    @Test
    public void getObjReadsTheStartingExtras() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MeetingPreActivity.class)
                .putExtra("lectureTitle", "心衰新进展").putExtra("lectureSpeaker", "王医生");
        // The speaker extra must reach tvSpeaker once the screen is created.
        Activity a = Robolectric.buildActivity(MeetingPreActivity.class, i).setup().get();
        assertEquals("王医生", ((TextView) a.findViewById(R.id.tvSpeaker)).getText().toString());
    }

    @Test
    public void screensStartedWithoutTheirDataCloseWithAMessage() {
        // Each of these four screens, started with no extras, must be finishing at once, with
        // "数据异常" as the latest toast.
        for (Class<? extends Activity> c : Arrays.asList(FFActivity.class, GTFKActivity.class, ExpertActivity.class,
                EventDetailActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertTrue(c.getSimpleName(), a.isFinishing());
            assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        }
        // Given ID "1", the event detail screen stays open, so only missing data makes it close.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra(EventDetailActivity.ID, "1");
        assertFalse(Robolectric.buildActivity(EventDetailActivity.class, i).setup().get().isFinishing());
    }

    @Test
    public void titleBarBackFinishes() {
        Activity a = Robolectric.setupActivity(GYWMActivity.class);
        // android.R.id.home is the id of the action bar's up button.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickerReturnsTheChosenCachedTitle() {
        // Titles are cached before the screen starts, since the picker lists what DataCache holds.
        DataCache.setTitles(JsonUtil.jsonToEntityList("[{\"id\":\"1\",\"name\":\"主任医师\"},{\"id\":\"2\",\"name\":\"主治医师\"}]", Title.class));
        Activity a = Robolectric.setupActivity(JobChooseActivity.class);
        ListView lv = a.findViewById(R.id.lv_job);
        // populateItems lays the rows out so that the click on position 1, the second title, can
        // run.
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(1);
        Intent result = shadowOf(a).getResultIntent();
        // The result carries the chosen Title as the serializable extra "title", and the picker
        // finishes.
        assertEquals("2", ((Title) result.getExtras().getSerializable("title")).getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void adaptersBuiltFromAListBindAndOpenTheirRows() {
        // Any started activity works as the context. Passing a null convertView makes each adapter
        // inflate a new row.
        Activity a = Robolectric.setupActivity(GYWMActivity.class);
        FrameLayout parent = new FrameLayout(a);
        MeetingTimeAdapter times = new MeetingTimeAdapter(a,
                JsonUtil.jsonToEntityList("[{\"svsId\":\"1\",\"svsName\":\"08:00-09:00\"}]", TreatTime.TreatTimeBean.class));
        assertEquals("08:00-09:00", ((TextView) times.getView(0, null, parent).findViewById(R.id.tv_hotcity)).getText().toString());
        MyFocusDocAdapter docs = new MyFocusDocAdapter(a,
                JsonUtil.jsonToEntityList("[{\"docId\":\"2\",\"docName\":\"王芳\"}]", MyFocusDoc.class));
        // Clicking the head image in a followed-doctor row must start MyChannelActivity, which is
        // read back through getNextStartedActivity.
        docs.getView(0, null, parent).findViewById(R.id.ivHead).performClick();
        assertEquals(MyChannelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entityListAdapterChangesAndReusesRows() {
        List<Bank> banks = JsonUtil.jsonToEntityList("[{\"id\":\"1\",\"name\":\"工商银行\"},{\"id\":\"2\",\"name\":\"建设银行\"},{\"id\":\"3\",\"name\":\"农业银行\"}]", Bank.class);
        BankAdapter adapter = new BankAdapter(RuntimeEnvironment.getApplication());
        adapter.add(banks.get(0));
        adapter.addAll(banks.subList(1, 3));
        // add plus addAll give 3 rows. Removing the second row shifts the third to index 1.
        assertEquals(3, adapter.getCount());
        adapter.remove(banks.get(1));
        assertEquals("农业银行", adapter.getItem(1).getName());
        // replaceAll drops every earlier item rather than appending.
        adapter.replaceAll(Arrays.asList(banks.get(1)));
        assertEquals(1, adapter.getCount());
        assertEquals("建设银行", adapter.getItem(0).getName());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        Object holder = row.getTag();
        adapter.replaceAll(Arrays.asList(banks.get(2)));
        // Passing the old row back as convertView must return the same view and holder, rebound to
        // the new item's name.
        View reused = adapter.getView(0, row, parent);
        assertSame(row, reused);
        assertSame(holder, reused.getTag());
        assertEquals("农业银行", ((TextView) reused.findViewById(R.id.tvCardName)).getText().toString());
        adapter.clear();
        assertEquals(0, adapter.getCount());
    }
}
