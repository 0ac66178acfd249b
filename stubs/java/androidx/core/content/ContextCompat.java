// Stand-in for androidx.core.content.ContextCompat (androidx.core ships as an AAR): the one member
// called, an Executor that runs its work on the context's main thread.
package androidx.core.content;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

public class ContextCompat {
    public static Executor getMainExecutor(Context context) {
        return new Handler(context.getMainLooper())::post;
    }
}
