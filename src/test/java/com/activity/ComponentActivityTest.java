package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComponentActivityTest {

    /** Once its prompt has been shown, the activity opens on its own layout and shows no prompt. */
    @Test
    public void opensOnItsLayoutOnceThePromptWasShown() {
        // commit() writes synchronously, so the count is stored before the activity is built; a
        // count of 1 means the prompt was already shown.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("dialog_count", 1).commit();
        ComponentActivity$ a = Robolectric.buildActivity(ComponentActivity$.class).create().get();
        // Exactly one child under content means the activity set its own layout and nothing else
        // was added there.
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
