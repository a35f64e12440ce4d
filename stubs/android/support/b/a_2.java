// Stand-in for the support library's MultiDex: the platform loads every dex itself, nothing to install
package android.support.b;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }
}
