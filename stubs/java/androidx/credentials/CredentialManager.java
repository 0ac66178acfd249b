// Stand-in for androidx.credentials.CredentialManager: asks the request's first option, on the main
// thread, for its credential and answers through the executor with a response or a
// GetCredentialException.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {
    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        new Handler(Looper.getMainLooper()).post(() -> request.getCredentialOptions().get(0).provide(context,
                credential -> executor.execute(() -> callback.onResult(new GetCredentialResponse(credential))),
                message -> executor.execute(() -> callback.onError(new GetCredentialException(message)))));
    }
}
