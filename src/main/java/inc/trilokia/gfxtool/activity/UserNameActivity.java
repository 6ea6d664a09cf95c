/*
 * Lets the user set a display name, shown as a round avatar holding its first letter. A style
 * chosen from the stored preferences is applied before the layout is inflated. A text watcher on
 * the name field then redraws the avatar and switches the Save button on or off. Both the Save
 * button and the keyboard's Done or Enter key run the same check, write the normalised name
 * through PrefManager and leave the screen. The avatar colour sits in a shared field and is
 * re-picked at random when the field is tapped or emptied.
 */
package inc.trilokia.gfxtool.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import inc.trilokia.gfxtool.R;
import inc.trilokia.gfxtool.utils.CustomToast;
import inc.trilokia.gfxtool.utils.PrefManager;

public class UserNameActivity extends BaseActivity {
    PrefManager prefManager;

    ImageView appbarIcon, image;
    TextView activityName;
    ImageButton back;
    Button save;
    TextDrawable drawable;
    /**
     * username is the normalised form that gets stored; edittextname is the raw text it is built
     * from.
     */
    String username, edittextname;
    /**
     * First letter of the current text, or a space when the text is empty.
     */
    char firstChar;
    /**
     * Avatar background colour. One value is reused while typing, so the colour changes only on a
     * tap, on clearing the field, or at startup.
     */
    int color;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Dark navigation icons exist from API 26, so from there the bar can be white with dark icons.
     * Older versions get a grey bar so their light icons stay visible.
     */
    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }

    /**
     * Chooses the style from the dark-mode flag plus a lower-case substring test on the stored GPU
     * string, taken in order so the first match wins. For example, "Mali-G76" becomes "mali-g76"
     * and selects the Mali style. Errors while styling the bars are printed and ignored.
     */
    private void setAppTheme() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UserNameActivity.this);
        boolean isDarkMode = sharedPreferences.getBoolean("APP_THEME", false);
        String gpu = sharedPreferences.getString("GPU_INFO", "");
        if (!isDarkMode) {
            if (gpu.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno);
            } else if (gpu.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia);
            } else if (gpu.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali);
            } else if (gpu.toLowerCase().contains("power")) {
                setTheme(R.style.AppTheme_PowerVr);
            } else {
                setTheme(R.style.AppTheme);
            }

            try {
                setLightStatusBar(getWindow().getDecorView(), UserNameActivity.this);
                lightNavBarColor();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if (gpu.toLowerCase().contains("adreno")) {
                setTheme(R.style.AppTheme_Adreno_Dark);
            } else if (gpu.toLowerCase().contains("nvidia")) {
                setTheme(R.style.AppTheme_Nvidia_Dark);
            } else if (gpu.toLowerCase().contains("mali")) {
                setTheme(R.style.AppTheme_Mali_Dark);
            } else if (gpu.toLowerCase().contains("power")) {
                setTheme(R.style.AppTheme_PowerVr_Dark);
            } else {
                setTheme(R.style.AppTheme_Mali_Dark);
            }
            try {
                darkNavBarColor();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * SYSTEM_UI_FLAG_VISIBLE is zero, so on API 26 and up this clears the light-icon flags before
     * both bars get the dark colour.
     */
    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.dkstatusbar));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be in place before setContentView inflates the layout, or the views
        // ignore it.
        setAppTheme();
        setContentView(R.layout.activity_user_name);
        initToolbar();

        prefManager = new PrefManager(this);

        save = findViewById(R.id.save);
        final ColorGenerator generator = ColorGenerator.MATERIAL;
        final EditText editText = findViewById(R.id.et_name);

        color = generator.getRandomColor();
        // Until the field holds text, the avatar is a blank light grey circle.
        drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound("", Color.LTGRAY);
        // Round Drawable created here

        image = findViewById(R.id.image_view_user);

        image.setImageDrawable(drawable);
        // set your image here.. round

        if (!prefManager.getUserName().equals("User")) {
            // Runs only when the stored name is anything other than the literal "User". The field
            // is prefilled, the avatar shows the stored name's first letter, and Save is enabled.
            // substring(0,1) requires the stored name to be at least one character long.
            color = generator.getRandomColor();
            editText.setText(prefManager.getUserName());
            drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(prefManager.getUserName().substring(0,1), color);
            image.setImageDrawable(drawable);
            save.setEnabled(true);
        }


        // A tap only picks a new colour. The avatar shows it at the next text change, because
        // nothing is redrawn here.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color = generator.getRandomColor();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // firstChar is refreshed on every edit. When the text is empty it becomes a space,
                // which the empty branch below never draws.
                if (editText.getText().toString().isEmpty()) {
                    firstChar = ' ';
                } else {
                    firstChar = editText.getText().charAt(0);
                }

                // Any non-empty text redraws the avatar with its first letter and enables Save,
                // also when a longer name is pasted at once or its first letter is deleted.
                if (editText.getText().length() >= 1) {
                    drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(String.valueOf(firstChar), color);
                    image.setImageDrawable(drawable);
                    save.setEnabled(true);
                } else if (editText.getText().toString().isEmpty()) {
                    // Emptying the field picks a fresh colour for the next first letter, shows the
                    // blank grey avatar and disables Save.
                    color = generator.getRandomColor();
                    drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound("", Color.LTGRAY);
                    image.setImageDrawable(drawable);
                    save.setEnabled(false);
                }
            }
        });

        // Rejects empty text, and rejects the stored name compared without case, both with the
        // same toast. Otherwise it capitalises the first character and lower-cases the rest, so
        // "mARY ann" is stored as "Mary ann", then it leaves the screen.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().isEmpty()) {
                    CustomToast.makeToast(UserNameActivity.this, getString(R.string.invalid_username), R.drawable.ic_info);
                } else {
                    edittextname = editText.getText().toString();
                    // Case is ignored, so "anna" counts as unchanged when "Anna" is stored.
                    if (edittextname.toLowerCase().equals(prefManager.getUserName().toLowerCase())) {
                        CustomToast.makeToast(UserNameActivity.this, getString(R.string.invalid_username), R.drawable.ic_info);
                    } else {
                        username = edittextname.substring(0, 1).toUpperCase() + edittextname.substring(1).toLowerCase();
                        prefManager.setUserName(username);
                        onBackPressed();
                    }
                }
            }
        });

        // Runs the same checks and normalisation as the Save button, so submitting from the
        // keyboard gives the same result.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // keyEvent is null for IME actions, so it is checked before getKeyCode. An Enter
                // key counts once, on key down.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (editText.getText().toString().isEmpty()) {
                        CustomToast.makeToast(UserNameActivity.this, getString(R.string.invalid_username), R.drawable.ic_info);
                    } else {
                        edittextname = editText.getText().toString();
                        if (edittextname.toLowerCase().equals(prefManager.getUserName().toLowerCase())) {
                            CustomToast.makeToast(UserNameActivity.this, getString(R.string.invalid_username), R.drawable.ic_info);
                        } else {
                            username = edittextname.substring(0, 1).toUpperCase() + edittextname.substring(1).toLowerCase();
                            prefManager.setUserName(username);
                            onBackPressed();
                        }
                    }

                }
                // Returning true marks every editor action as handled, including ones that fail
                // the test above, so the editor skips its default handling for all of them.
                return true;
            }
        });

    }
    /**
     * The light-status-bar flag exists only from API 23, so that case gets a white bar with dark
     * icons. Older versions fall back to a grey bar from this activity's own window.
     */
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        }
    }
}
