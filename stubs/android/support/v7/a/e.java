// Stand-in for the support library's AppCompatActivity: hands on to the platform Activity's action bar
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    // The action bar, or null when the activity has none
    public Bar h() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new Bar(bar);
    }

    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void a(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public void a(CharSequence title) {
            bar.setTitle(title);
        }
    }
}
