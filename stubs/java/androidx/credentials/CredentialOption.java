// Stand-in for androidx.credentials.CredentialOption: one kind of credential a request asks for.
// There are no credential providers here, so each option also provides its credential itself.
package androidx.credentials;

import android.content.Context;

import java.util.function.Consumer;

public abstract class CredentialOption {
    /** Called on the main thread; answers with a credential or with the reason there is none. */
    protected abstract void provide(Context context, Consumer<Credential> onResult, Consumer<String> onError);
}
