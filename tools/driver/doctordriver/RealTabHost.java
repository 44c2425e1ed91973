/*
 * The device's part (not part of the app): Robolectric's own TabHost shadow fakes tabs (it puts
 * the indicators in the TabHost and never switches the content). These shadows implement nothing,
 * so the framework's real TabHost runs, as on a device. robolectric.properties names it.
 */
package doctordriver;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Any method added here replaces the framework's own; extending ShadowViewGroup keeps the
 * ViewGroup shadow's behaviour in place.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Likewise for its tab specs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
