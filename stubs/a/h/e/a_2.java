// Stand-in for the app's short-named permission check (ContextCompat.checkSelfPermission).
package a.h.e;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
