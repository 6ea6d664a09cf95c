package inc.trilokia.gfxtool.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.activity.SettingsActivity;
import inc.trilokia.gfxtool.activity.UserNameActivity;
import inc.trilokia.gfxtool.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserNameActivityTest {

    /**
     * Reads the text view inside the custom toast layout.
     */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void savesNameCapitalisedAndReturns() {
        UserNameActivity a = Robolectric.buildActivity(UserNameActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_name);
        Button save = a.findViewById(R.id.save);
        // Save starts disabled while the field is empty.
        assertFalse(save.isEnabled());
        // A name pasted at once enables Save as well.
        name.setText("mIA");
        assertTrue(save.isEnabled());
        // A single letter is enough to keep Save enabled.
        name.setText("j");
        assertTrue(save.isEnabled());
        // "jOHN" must be saved as "John": first letter upper case, the rest lower case.
        name.append("OHN");
        save.performClick();
        assertEquals("John", new PrefManager(a).getUserName());
        assertTrue(a.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rejectsStoredNameInOtherCaseAndEmptyName() {
        new PrefManager(RuntimeEnvironment.getApplication()).setUserName("John");
        UserNameActivity a = Robolectric.buildActivity(UserNameActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_name);
        Button save = a.findViewById(R.id.save);
        assertEquals("John", name.getText().toString());
        assertTrue(save.isEnabled());
        ImageView avatar = a.findViewById(R.id.image_view_user);
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        // Samples the horizontal centre at a quarter of the height; any opaque or coloured pixel
        // means the avatar was drawn.
        assertNotEquals(Color.TRANSPARENT, drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 4));
        // Deleting the first letter redraws the avatar with the new one.
        Drawable letterJ = avatar.getDrawable();
        name.getText().delete(0, 1);
        assertNotSame(letterJ, avatar.getDrawable());
        // "jOHN" normalises to the stored "John", so saving it is rejected with invalid_username.
        name.setText("jOHN");
        save.performClick();
        assertEquals(a.getString(R.string.invalid_username), latestToast());

        name.setText("");
        assertFalse(save.isEnabled());
        // Done on an empty field shows the same toast; the count of 2 includes the earlier
        // rejection.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.invalid_username), latestToast());
        // Neither rejection changes the stored name or closes the screen.
        assertEquals("John", new PrefManager(a).getUserName());
        assertFalse(a.isFinishing());

        // Up is handled through the parent the manifest names.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertEquals(SettingsActivity.class.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
