package inc.trilokia.gfxtool;

import android.app.Application;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.airbnb.lottie.LottieCompositionFactory;

import inc.trilokia.gfxtool.utils.CustomToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void customToastShowsItsLayout() {
        // ShadowToast records the shown toast so its custom view can be inspected.
        CustomToast.makeToast(RuntimeEnvironment.getApplication(), "Boosted", R.drawable.ic_done);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Boosted", text.getText().toString());
    }

    @Test
    public void everyThemeAndAnimationLoads() {
        Application app = RuntimeEnvironment.getApplication();
        int[] vendors = {R.style.AppTheme_Adreno, R.style.AppTheme_Nvidia, R.style.AppTheme_Mali, R.style.AppTheme_PowerVr,
                R.style.AppTheme_Adreno_Dark, R.style.AppTheme_Nvidia_Dark, R.style.AppTheme_Mali_Dark, R.style.AppTheme_PowerVr_Dark};
        Set<Integer> accents = new HashSet<>();
        for (int theme : vendors) {
            accents.add(accent(app, theme));
        }
        // Eight themes but four accents: each dark theme keeps its vendor's accent, and the four
        // vendors all differ.
        assertEquals(4, accents.size());
        // An accent of 0 means colorAccent did not resolve in that theme.
        assertTrue(accent(app, R.style.AppTheme) != 0 && accent(app, R.style.AppTheme_Dark) != 0);
        for (String name : new String[]{"adreno", "nvidia", "mali", "powervr", "a", "n", "m", "p"}) {
            // getValue() is null when an asset fails to load, and the name is the failure message.
            assertNotNull(name, LottieCompositionFactory.fromAssetSync(app, name + ".json").getValue());
        }
    }

    private static int accent(Application app, int theme) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, data holds the final color rather than a reference to it.
        new ContextThemeWrapper(app, theme).getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
