// Stand-in for Google ID's GetGoogleIdOption (com.google.android.libraries.identity.googleid ships
// as an AAR): the request for a Google sign-in. With no Google services here, it also plays the
// device's Google account provider (chooseAccount, which the GoogleSignIn stand-in's screen uses
// too): it offers the AccountManager's "com.google" accounts (with filterByAuthorizedAccounts,
// only those that signed in to this server client id before), answers with a lone account itself,
// lets the user pick from several in a dialog, and fails when none is offered or the dialog is
// cancelled. The account's name is the credential's id; its user data "displayName", if set, the
// display name.
package com.google.android.libraries.identity.googleid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class GetGoogleIdOption extends CredentialOption {
    private final boolean filterByAuthorizedAccounts;
    private final String serverClientId;

    private GetGoogleIdOption(boolean filterByAuthorizedAccounts, String serverClientId) {
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.serverClientId = serverClientId;
    }

    @Override
    protected void provide(Context context, Consumer<Credential> onResult, Consumer<String> onError) {
        SharedPreferences authorized = context.getSharedPreferences("googleid_authorized", Context.MODE_PRIVATE);
        Set<String> signedIn = new HashSet<>(authorized.getStringSet(serverClientId, new HashSet<>()));
        chooseAccount(context, account -> !filterByAuthorizedAccounts || signedIn.contains(account.name), (name, displayName) -> {
            signedIn.add(name);
            authorized.edit().putStringSet(serverClientId, signedIn).apply();
            Bundle data = new Bundle();
            data.putString(GoogleIdTokenCredential.KEY_ID, name);
            data.putString(GoogleIdTokenCredential.KEY_DISPLAY_NAME, displayName);
            onResult.accept(new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data));
        }, onError);
    }

    /**
     * The device's account provider: one of the "com.google" accounts that pass the filter, with
     * its display name (the user data "displayName"), asked of the user when several are offered.
     */
    public static void chooseAccount(Context context, Predicate<Account> filter, BiConsumer<String, String> onAccount,
                                     Consumer<String> onError) {
        AccountManager accountManager = AccountManager.get(context);
        List<Account> offered = new ArrayList<>();
        for (Account account : accountManager.getAccountsByType("com.google")) {
            if (filter.test(account)) {
                offered.add(account);
            }
        }
        Consumer<Account> answer = account -> onAccount.accept(account.name, accountManager.getUserData(account, "displayName"));
        if (offered.isEmpty()) {
            onError.accept("No credentials available");
        } else if (offered.size() == 1) {
            answer.accept(offered.get(0));
        } else {
            String[] names = new String[offered.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = offered.get(i).name;
            }
            new AlertDialog.Builder(context).setTitle("Choose an account")
                    .setItems(names, (dialog, which) -> answer.accept(offered.get(which)))
                    .setOnCancelListener(dialog -> onError.accept("activity is cancelled by the user."))
                    .show();
        }
    }

    public static class Builder {
        private boolean filterByAuthorizedAccounts = true;
        private String serverClientId;

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        /** A lone account is always answered without asking. */
        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** No ID token is made here, so the nonce has nothing to go into. */
        public Builder setNonce(String nonce) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(filterByAuthorizedAccounts, serverClientId);
        }
    }
}
