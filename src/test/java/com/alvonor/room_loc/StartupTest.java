/*
 * Checks what the launcher screen does with the device's accounts. With no matching account it
 * stays on the disclaimer. When several match, only the first account in the corp domain is passed
 * on to the location screen as "username", and the launcher finishes. Accounts are added through
 * the AccountManager shadow before launch because the check runs during setup.
 */
package com.alvonor.room_loc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void withoutCorpAccountTheDisclaimerStays() throws Exception {
        Activity startup = Screens.launch();
        assertTrue(startup instanceof Startup);
        assertEquals(startup.getString(R.string.disclaimer_text),
                ((TextView) startup.findViewById(R.id.disclaimer)).getText().toString());
        // No screen is started, and the launcher stays open.
        assertNull(shadowOf(startup).getNextStartedActivity());
        assertFalse(startup.isFinishing());
    }

    @Test
    public void firstCorpAccountOpensLocationsOnce() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // The first account is in another domain and must be skipped; two matching accounts
        // follow, to prove that only the first of them is used.
        shadowOf(accounts).addAccount(new Account("ann@mail.example", "com.example"));
        shadowOf(accounts).addAccount(new Account("bob@corp.example", "com.example"));
        shadowOf(accounts).addAccount(new Account("cy@corp.example", "com.example"));
        Activity startup = Screens.launch();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(Activity1.class.getName(), next.getComponent().getClassName());
        assertEquals("bob@corp.example", next.getStringExtra("username"));
        // The queue is empty after one intent, so the second matching account starts no screen of
        // its own.
        assertNull(shadowOf(startup).getNextStartedActivity());
        // The launcher finishes itself, so Back from the location screen does not return to it.
        assertTrue(startup.isFinishing());
    }
}
