/*
 * A custom keyboard view that lets the stock KeyboardView draw first, then paints themed key
 * backgrounds, icons and labels over it, and shows a shared preview popup for pressed keys. The
 * constructor reads theme and font choices from preferences and calls showPopup, which sets up the
 * PopupWindow and TextView stored statically in NORQASPRE_Keyboard_Utils. onDraw reads many static
 * fields of NORQASPRE_Keyboard_SoftKeyboard (font size, text colour, opacity, caps state, layouts)
 * and caches the key list. pressEvent relies on that key list to find the key for a code and show
 * it through showKey, then posts a delayed dismissPreviewPopUp.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public class NORQASPRE_Keyboard_LatinKeyboardView extends KeyboardView
{
    public static Typeface typeface;
    /**
     * Chooses the mode-change icon in onDraw: true draws the abc icon, false draws the 123 icon.
     */
    public static boolean sym_abc = false;
    /**
     * Sent to the action listener instead of the normal handling when the cancel key is
     * long-pressed.
     */
    static final int KEYCODE_OPTIONS = -100;
    /**
     * The view's position in its window plus the preview offsets, worked out on the first showKey
     * call and reused after that.
     */
    int[] mOffsetInWindow = null;
    int mPreviewOffset = 0;
    /**
     * Screen-space Y of this view, taken at the same time as mOffsetInWindow; showKey uses it to
     * tell whether a preview would go above the screen top.
     */
    int mWindowY;
    static final int KEYCODE_LANGUAGE_SWITCH = -101;
    /**
     * Filled by onDraw from the current keyboard; pressEvent searches it, so it stays null until
     * the first draw.
     */
    List<Keyboard.Key> keys = null;
    Context mContext = null;
    /**
     * File names under the font_style asset folder, indexed by fs_pos when a custom typeface is
     * chosen.
     */
    public static String liststyle[];
    int mPopupPreviewOffsetX;
    int mPopupPreviewOffsetY;

    /**
     * Preview popup backgrounds, one per theme; the constructor picks entry back_post - 1.
     */
    int prevRes[] = {R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8};
    int back_post;
    Drawable popupDrawable;

    /**
     * Icons and backgrounds actually drawn by onDraw; both constructors fill them, and
     * setKeyBackground can replace them.
     */
    NinePatchDrawable npdkey_unpress, npdkey_presed, npdDelete, npdSpace, npdShiftOn, npdEnter, npdHideKeyboard, npd123, npdAbc, npdeng, npdhind, npdshift1;

    NinePatchDrawable npdEmoji1;

    /**
     * Fresh drawables loaded on each onDraw and handed to setKeyBackground.
     */
    NinePatchDrawable npd1, npd_presed1, npdDelete1, npdSpace1, npdShiftOn1, npdEnter1, npdHideKeyboard1, npd1231, npdAbc1, npbeng1, npbhind1, npdshift11;

    /**
     * Normal key backgrounds per theme, indexed by NORQASPRE_theme_activity.back_post - 1, so
     * themes 1 to 8 map to entries 0 to 7.
     */
    private int[] generalKeys_unpresed = new int[]{R.drawable.key_unpress1, R.drawable.key_unpress2,
            R.drawable.key_unpress3, R.drawable.key_unpress4, R.drawable.key_unpress5, R.drawable.key_unpress6, R.drawable.key_unpress7, R.drawable.key_unpress8};

    private int[] generalKeys_presed = new int[]{R.drawable.key_press1, R.drawable.key_press2,
            R.drawable.key_press3, R.drawable.key_press4, R.drawable.key_press5, R.drawable.key_press6, R.drawable.key_press7, R.drawable.key_press8};

    /**
     * Static flag from the default shared preferences; when true, onDraw applies the keyboard and
     * tab backgrounds of the chosen theme.
     */
    public static Boolean check_theme;
    /**
     * Index into liststyle; 0 keeps the default typeface.
     */
    int fs_pos;

    /**
     * Static and rebuilt on each onDraw, so its size, colour and typeface always reflect the
     * current static settings.
     */
    public static Paint paint;


    public NORQASPRE_Keyboard_LatinKeyboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        // Theme number from a private preference file, 0 when not set; it selects the preview
        // background here and the layout backgrounds in onDraw.
        back_post = mContext.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("back_post", 0);
        check_theme = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("check_theme", false);
        fs_pos = mContext.getSharedPreferences("YOUR_PREF_NAME5", Context.MODE_PRIVATE).getInt("fs_pos", 0);
        // Theme numbers from 1 up use entry back_post - 1, e.g. theme 3 takes p3; 0 or negative
        // values fall back to the first background.
        if (back_post > 0 && back_post < 11)
        {
            popupDrawable = getResources().getDrawable(prevRes[back_post - 1]);
        } else popupDrawable = getResources().getDrawable(prevRes[0]);

        // Default drawables, so onDraw has something to draw even before setKeyBackground is
        // called.
        npdkey_unpress = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.key_unpress1);
         npdkey_presed = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.key_press1);
         npdDelete = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.kbd_ic_delete);
         npdSpace = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_space_1);
         npdShiftOn = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_shift);
         npdEnter = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.kbd_ic_enter_1);
         npdHideKeyboard = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.kbd_ic_keyboardhide_1);
         npd123 = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_123_1);
         npdAbc = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_abc);
         npdeng = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.eng);
         npdhind = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.hindi);
         npdshift1 = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.shift1);
        // Must run after popupDrawable is set, because showPopup puts it on the shared preview
        // TextView.
        showPopup();
    }

    public NORQASPRE_Keyboard_LatinKeyboardView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;

        // This constructor reads display metrics through the context cast to an Activity.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Shows the screen width in pixels as a toast and writes it to the log.
        Toast.makeText(context,"" + width, Toast.LENGTH_LONG).show();
        Log.e("ddd", "" + width);
        {
            npdkey_unpress = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.key_unpress1);
            npdkey_presed = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.key_press1);
            npdDelete = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.kbd_ic_delete);
            npdSpace = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_space_1);
            npdShiftOn = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_shift);
            npdEnter = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.kbd_ic_enter_1);
            npdHideKeyboard = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.kbd_ic_keyboardhide_1);
            npd123 = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_123_1);
            npdAbc = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.ic_abc);
            npdeng = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.eng);
            npdhind = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.hindi);
            npdshift1 = (NinePatchDrawable) mContext.getResources().getDrawable(R.drawable.hindi);

        }
        // Sets up the shared preview popup the same way the other constructor does.
        showPopup();
    }

    /**
     * Arguments are matched to fields by position, so onDraw's call must keep the same order; the
     * new drawables take effect on the next draw.
     */
    public void setKeyBackground(NinePatchDrawable npdkey_unpress1, NinePatchDrawable npdkey_presed1, NinePatchDrawable npdDelete1, NinePatchDrawable npdSpace1, NinePatchDrawable npdShiftOn1, NinePatchDrawable npdEnter1, NinePatchDrawable npdHideKeyboard1, NinePatchDrawable npd123E, NinePatchDrawable npd1231, NinePatchDrawable npdAbc1, NinePatchDrawable npbeng1, NinePatchDrawable npbhind1, NinePatchDrawable npdshift)
    {
        this.npdkey_unpress = npdkey_unpress1;
        this.npdkey_presed = npdkey_presed1;
        this.npdDelete = npdDelete1;
        this.npdSpace = npdSpace1;
        this.npdShiftOn = npdShiftOn1;
        this.npdEnter = npdEnter1;
        this.npdHideKeyboard = npdHideKeyboard1;

        this.npd123 = npd1231;
        this.npdAbc = npdAbc1;
        this.npdeng = npbeng1;
        this.npdhind = npbhind1;
        this.npdshift1 = npdshift;
    }

    /**
     * A long press on the cancel key reports KEYCODE_OPTIONS with no key codes and returns true so
     * the default long-press popup is skipped; every other key gets the standard behaviour.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey)
    {
        if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        } else
        {
            return super.onLongPress(popupKey);
        }
    }

    /**
     * The subtype is not read; the method only forces all keys to redraw.
     */
    void setSubtypeOnSpaceKey(final InputMethodSubtype subtype)
    {
        invalidateAllKeys();
    }


    /**
     * Draws the stock keyboard first, then, for each key, a themed background offset 10 px right
     * and down and either a special icon or the label. It also sets the layout backgrounds,
     * reloads the key drawables and picks the font, so every redraw reapplies the current static
     * settings.
     */
    @Override
    public void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);

        // Physical screen width in pixels; exactly 1080 selects a larger text size and different
        // label positions below.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        Log.e("ddd", "" + width);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size never goes below 35: a font_size of 30 gives 35, and a font_size of 40
        // gives 40.
        if (NORQASPRE_Keyboard_SoftKeyboard.font_size >= 35)
        {
            paint.setTextSize(NORQASPRE_Keyboard_SoftKeyboard.font_size);
        } else
        {
            paint.setTextSize(35);
        }
        // On a 1080-pixel-wide screen the size is always 55, whatever font_size says.
        if (width == 1080)
        {
            paint.setTextSize(50 + 5);
        }
        paint.setColor(NORQASPRE_Keyboard_SoftKeyboard.txt_color);
        // The preview TextView shares the key text colour; it exists because showPopup ran in the
        // constructor.
        NORQASPRE_Keyboard_Utils.tt.setTextColor(NORQASPRE_Keyboard_SoftKeyboard.txt_color);


        // Theme 0 still gets the first keyboard background, even when check_theme is false.
        if (back_post == 0)
        {
            NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd1);
        }
        if (check_theme)
        {

            // Each theme from 1 to 8 pairs kbd N with tab N; any other value leaves both
            // backgrounds as they were.
            if (back_post == 1)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd1);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab1);
            }
            if (back_post == 2)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd2);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab2);
            }
            if (back_post == 3)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd3);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab3);
            }
            if (back_post == 4)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd4);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab4);
            }
            if (back_post == 5)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd5);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab5);
            }
            if (back_post == 6)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd6);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab6);
            }

            if (back_post == 7)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd7);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab7);
            }
            if (back_post == 8)
            {
                NORQASPRE_Keyboard_SoftKeyboard.ll_main.setBackgroundResource(R.drawable.kbd8);
                NORQASPRE_Keyboard_SoftKeyboard.topll.setBackgroundResource(R.drawable.tab8);
            }
            // Redraws the input view so the new backgrounds appear.
            NORQASPRE_Keyboard_SoftKeyboard.mInputView.invalidate();
        }


        // Theme 0 is treated as theme 1 so that the index back_post - 1 below stays at 0 or above.
        if (NORQASPRE_theme_activity.back_post == 0)
        {
            NORQASPRE_theme_activity.back_post = 1;
        }
        npd1 = (NinePatchDrawable) getResources().getDrawable(generalKeys_unpresed[NORQASPRE_theme_activity.back_post - 1]);
        npd_presed1 = (NinePatchDrawable) getResources().getDrawable(generalKeys_presed[NORQASPRE_theme_activity.back_post - 1]);
        npdDelete1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.kbd_ic_delete);
        npdSpace1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.ic_space_1);
        npdShiftOn1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.ic_shift);
        npdEnter1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.kbd_ic_enter_1);
        npdHideKeyboard1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.kbd_ic_keyboardhide_1);
        npd1231 = (NinePatchDrawable) getResources().getDrawable(R.drawable.ic_123_1);
        npdAbc1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.ic_abc);
        npbeng1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.eng);
        npbhind1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.hindi);
        npdshift11 = (NinePatchDrawable) getResources().getDrawable(R.drawable.shift1);

        // Hands the freshly loaded drawables to the input view; when that view is this one, the
        // loop below draws with them.
        NORQASPRE_Keyboard_SoftKeyboard.mInputView.setKeyBackground(npd1, npd_presed1, npdDelete1, npdSpace1, npdShiftOn1, npdEnter1, npdHideKeyboard1, npdEmoji1, npd1231, npdAbc1, npbeng1, npbhind1, npdshift11);

        try
        {
            // On an IOException the trace is printed and liststyle keeps its earlier value.
            liststyle = getContext().getAssets().list("font_style");
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // Position 0 keeps the default font; any other position loads that asset from font_style,
        // e.g. fs_pos 2 loads liststyle[2].
        if (fs_pos != 0)
        {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "font_style/" + liststyle[fs_pos]);
            paint.setTypeface(typeface);
        }
        // Caches the keys so pressEvent can look up a key by its code.
        keys = getKeyboard().getKeys();

        for (Keyboard.Key key : keys)
        {

            // Both backgrounds get the same rectangle shifted 10 px right and down; a key at (0,0)
            // sized 100x150 gets bounds (10,10)-(110,160).
            npdkey_unpress.setBounds(key.x + 10,
                    key.y + 10,
                    key.x + 10 + key.width,
                    key.y + 10 + key.height);
            npdkey_presed.setBounds(key.x + 10,
                    key.y + 10,
                    key.x + 10 + key.width,
                    key.y + 10 + key.height);
            // The key's pressed flag picks the pressed or normal background, both at the shared
            // opacity.
            if (key.pressed)
            {
                npdkey_presed.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                npdkey_presed.draw(canvas);
            } else
            {
                npdkey_unpress.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                npdkey_unpress.draw(canvas);

            }

            // The first code of each key picks what is drawn on top of the background; cases with
            // an empty body draw nothing beyond it.
            switch (key.codes[0])
            {
                case -1011:

                    break;
                case -22:

                    break;
                case Keyboard.KEYCODE_DELETE:
                    // The icon is inset 35 px on the left, 25 px at the top and 10 px at the
                    // bottom, with the right inset taken from the num_xplus resource.
                    npdDelete.setBounds(key.x + 35,
                            key.y + 25,
                            key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - 10);
                    npdDelete.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                    npdDelete.draw(canvas);
                    break;

                case Keyboard.KEYCODE_SHIFT:
                    // A caps state of 0 or 2 draws the shift icon; any other value draws the
                    // alternate shift drawable.
                    if (NORQASPRE_Keyboard_SoftKeyboard.mcaps == 0 || NORQASPRE_Keyboard_SoftKeyboard.mcaps == 2)
                    {
                        npdShiftOn.setBounds(key.x + 35,
                                key.y + 25,
                                key.x + key.width - 25,
                                key.y + key.height - 10);
                        npdShiftOn.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                        npdShiftOn.draw(canvas);
                    } else
                    {
                        npdshift1.setBounds(key.x + 35, key.y + 25, key.x + key.width - 25, key.y + key.height - 10);
                        npdshift1.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                        npdshift1.draw(canvas);
                    }
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    // The icon shows the mode the key switches to: abc while the symbols flag is
                    // set, 123 otherwise.
                    if (sym_abc)
                    {
                        npdAbc.setBounds(key.x + 18, key.y + 20, key.x + key.width, key.y + key.height);
                        npdAbc.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                        npdAbc.draw(canvas);
                    } else
                    {
                        npd123.setBounds(key.x + 18, key.y + 20, key.x + key.width, key.y + key.height);
                        npd123.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                        npd123.draw(canvas);
                    }
                    break;
                // Code 10, line feed, is the enter key.
                case 10:
                    npdEnter.setBounds(key.x + 40,
                            key.y + 25,
                            key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - 10);
                    npdEnter.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                    npdEnter.draw(canvas);
                    break;
                // Code 32 is the space bar; all four insets come from integer resources so they
                // can differ per screen configuration.
                case 32:
                    npdSpace.setBounds(key.x + getResources().getInteger(R.integer.space_xplus),
                            key.y + getResources().getInteger(R.integer.space_yplus),
                            key.x + key.width - getResources().getInteger(R.integer.space_xminus),
                            key.y + key.height - getResources().getInteger(R.integer.space_yminus));
                    npdSpace.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                    npdSpace.draw(canvas);
                    break;
                case Keyboard.KEYCODE_CANCEL:
                    // The hide-keyboard icon is inset 40 px left, 35 px top and 10 px on the right
                    // and bottom.
                    npdHideKeyboard.setBounds(key.x + 40,
                            key.y + 35,
                            key.x + key.width - 10,
                            key.y + key.height - 10);
                    npdHideKeyboard.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                    npdHideKeyboard.draw(canvas);
                    break;

                case 1563:

                    break;
                case 1567:

                    break;
                case 8230:

                    break;
                case 800000:

                    break;
                case 900000:
                    // The same abc icon and resource insets are used for code 100000 below.
                    npdAbc.setBounds(key.x + getResources().getInteger(R.integer.num_xplus),
                            key.y + getResources().getInteger(R.integer.num_yplus),
                            key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - getResources().getInteger(R.integer.num_yminus));
                    npdAbc.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                    npdAbc.draw(canvas);
                    break;
                case 400000:

                    break;
                case 100000:
                    npdAbc.setBounds(key.x + getResources().getInteger(R.integer.num_xplus),
                            key.y + getResources().getInteger(R.integer.num_yplus),
                            key.x + key.width - getResources().getInteger(R.integer.num_xplus),
                            key.y + key.height - getResources().getInteger(R.integer.num_yminus));
                    npdAbc.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                    npdAbc.draw(canvas);
                    break;
                case KEYCODE_LANGUAGE_SWITCH:
                    // A lang value of 1 shows the hindi drawable; any other value shows the eng
                    // drawable.
                    if (NORQASPRE_Keyboard_Utils.lang == 1)
                    {

                        npdhind.setBounds(key.x + 18, key.y + 20, key.x + key.width, key.y + key.height);
                        npdhind.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                        npdhind.draw(canvas);
                    } else
                    {


                        npdeng.setBounds(key.x + 18, key.y + 20, key.x + key.width, key.y + key.height);
                        npdeng.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                        npdeng.draw(canvas);
                    }
                    break;
                // Keys without a special case: the label is drawn as text, or the icon is drawn
                // inset 24 px on each side when there is no label. Because the paint is
                // centre-aligned, the x value is the text centre, placed a fixed distance back
                // from the key's right edge.
                default:
                    // On 1080-pixel screens the text centre is key width minus 40 for lang 1 and
                    // minus 35 otherwise; for a 100 px key at x 0 that gives 60 or 65.
                    if(width == 1080)
                    {
                        // The shift state of the input view upper-cases the label with the default
                        // locale.
                        if (NORQASPRE_Keyboard_SoftKeyboard.mInputView.isShifted())
                        {
                            if (NORQASPRE_Keyboard_Utils.lang == 1)
                            {
                                if (key.label != null)
                                {
                                    // The text baseline is the key top plus the ypos dimension.
                                    canvas.drawText(key.label.toString().toUpperCase(), key.x + (key.width - 35 - 5), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                                } else
                                {
                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }

                            } else
                            {

                                if (key.label != null)
                                {

                                    canvas.drawText(key.label.toString().toUpperCase(), key.x + (key.width - 30 - 5), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                                } else
                                {
                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }
                            }
                        } else
                        {

                            if (NORQASPRE_Keyboard_Utils.lang == 1)
                            {
                                if (key.label != null)
                                {

                                    canvas.drawText(key.label.toString(), key.x + (key.width - 35 - 5), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);

                                } else
                                {

                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }
                            } else
                            {

                                if (key.label != null)
                                {

                                    canvas.drawText(key.label.toString(), key.x + (key.width - 30 - 5), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                                } else
                                {
                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }
                            }


                        }
                    }
                    else {

                        // On other widths the centre is key width minus 29 for lang 1 and minus 25
                        // otherwise, so a 100 px key at x 0 puts text at 71 or 75.
                        if (NORQASPRE_Keyboard_SoftKeyboard.mInputView.isShifted())
                        {
                            if (NORQASPRE_Keyboard_Utils.lang == 1)
                            {
                                if (key.label != null)
                                {

                                    canvas.drawText(key.label.toString().toUpperCase(), key.x + (key.width - 29), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                                } else
                                {
                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }

                            } else
                            {

                                if (key.label != null)
                                {

                                    canvas.drawText(key.label.toString().toUpperCase(), key.x + (key.width - 25), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                                } else
                                {
                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }
                            }
                        } else
                        {

                            if (NORQASPRE_Keyboard_Utils.lang == 1)
                            {
                                if (key.label != null)
                                {

                                    canvas.drawText(key.label.toString(), key.x + (key.width - 29), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);

                                } else
                                {

                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }
                            } else
                            {

                                if (key.label != null)
                                {

                                    canvas.drawText(key.label.toString(), key.x + (key.width - 25), key.y + (int) getResources().getDimension(R.dimen.ypos), paint);
                                } else
                                {
                                    key.icon.setBounds(key.x + 24, key.y + 24, key.x + key.width - 24, key.y + key.height - 24);
                                    key.icon.setAlpha(NORQASPRE_Keyboard_SoftKeyboard.opacity);
                                    key.icon.draw(canvas);
                                }
                            }


                            }
                    }
            }
        }
    }

    /********** Popup Showing Initialization **************/

    void showPopup()
    {

        // Creates the popup and its TextView only once and keeps them in NORQASPRE_Keyboard_Utils,
        // so later views reuse them. The background and window settings are applied again on every
        // call.
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (NORQASPRE_Keyboard_Utils.pw == null)
            NORQASPRE_Keyboard_Utils.pw = new PopupWindow(mContext);
        if (NORQASPRE_Keyboard_Utils.tt == null)
            NORQASPRE_Keyboard_Utils.tt = (TextView) inflate.inflate(R.layout.norqaspre_key_preview, null);
        // setBackground exists from API 16 (Jelly Bean); older devices use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            NORQASPRE_Keyboard_Utils.tt.setBackground(popupDrawable);
        } else
        {
            NORQASPRE_Keyboard_Utils.tt.setBackgroundDrawable(popupDrawable);
        }

        // A 13 px top padding pushes the preview text down inside its background.
        NORQASPRE_Keyboard_Utils.tt.setPadding(0, 13, 0, 0);
        NORQASPRE_Keyboard_Utils.pw.setContentView(NORQASPRE_Keyboard_Utils.tt);
        // This starting height is replaced by the computed height when showKey first shows the
        // popup.
        NORQASPRE_Keyboard_Utils.pw.setHeight(300);
        // No window background, so only the TextView's own background shows; the popup is not
        // touchable, so touches reach the keyboard.
        NORQASPRE_Keyboard_Utils.pw.setBackgroundDrawable(null);
        NORQASPRE_Keyboard_Utils.pw.setTouchable(false);
        NORQASPRE_Keyboard_Utils.pw.setAnimationStyle(R.style.PreviewPopupAnimation);
    }

    /**
     * Works out the preview size and position for one key and shows or moves the shared popup.
     * Example: a 100x150 key with text 40 px wide, no padding and offsets 40 and 10 gives a
     * 110x190 popup placed 5 px left of the key's x.
     */
    private void showKey(final TextView tt, final Keyboard.Key kVal, int popupOffsetY, int popupOffsetX)
    {
        if (kVal == null)
            return;
        int popupX = popupOffsetX;
        final int popupY = popupOffsetY;
        // Expects a key with a label; the only caller in this class wraps the call in a try block.
        String text = kVal.label.toString();
        NORQASPRE_Keyboard_Utils.tt.setText(text);
        // Measuring with UNSPECIFIED specs gives the text's natural width.
        tt.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int popupWidth = tt.getMeasuredWidth();
        // the preview is taller than the key by the vertical offset
        final int popupHeight = kVal.height + popupY;
        // The width is at least the key width plus horizontal padding, then widened by the X
        // offset.
        popupWidth = Math.max(popupWidth, kVal.width + tt.getPaddingLeft() + tt.getPaddingRight()) + popupX;

        // Centres the popup over the key; the extra width is split evenly on both sides.
        int popupPreviewX = kVal.x - (popupWidth - kVal.width) / 2;
        // The popup's bottom sits at the key top, pulled down by mPreviewOffset plus 50 px.
        int popupPreviewY = kVal.y - popupHeight + mPreviewOffset + 50;
        // Worked out only once, so the cached window offset assumes the view does not move
        // afterwards.
        if (mOffsetInWindow == null)
        {
            mOffsetInWindow = new int[2];
            NORQASPRE_Keyboard_LatinKeyboardView.this.getLocationInWindow(mOffsetInWindow);
            mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
            mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero
            int[] windowLocation = new int[2];
            NORQASPRE_Keyboard_LatinKeyboardView.this.getLocationOnScreen(windowLocation);
            mWindowY = windowLocation[1];
        }

        popupPreviewX += mOffsetInWindow[0];
        popupPreviewY += mOffsetInWindow[1];

        // When the preview would start above the screen top, it moves 2.5 key widths sideways
        // toward the middle (250 px for a 100 px key) and drops by its own height.
        if (mWindowY + popupPreviewY < 0)
        {
            if (kVal.x + kVal.width <= getWidth() / 2) {
                popupPreviewX += (int) (kVal.width * 2.5);
            } else {
                popupPreviewX -= (int) (kVal.width * 2.5);
            }
            popupPreviewY += popupHeight;
        }
        // A popup that is already showing is moved and resized in place; otherwise it is sized and
        // then shown. The two paths use slightly different vertical nudges, -20 and -18.
        if (NORQASPRE_Keyboard_Utils.pw.isShowing())
        {
            NORQASPRE_Keyboard_Utils.pw.update(popupPreviewX - 5, popupPreviewY - 20, popupWidth, popupHeight);
        } else
        {
            NORQASPRE_Keyboard_Utils.pw.setWidth(popupWidth);
            NORQASPRE_Keyboard_Utils.pw.setHeight(popupHeight);
            NORQASPRE_Keyboard_Utils.pw.showAtLocation(NORQASPRE_Keyboard_LatinKeyboardView.this, Gravity.NO_GRAVITY, popupPreviewX, popupPreviewY - 18);
        }

    }

    /**
     * this is where 'preview' would appear
     **/

    public void pressEvent(final int primaryCode)
    {
        /** don't show preview in these cases **/

        if (primaryCode != Keyboard.KEYCODE_MODE_CHANGE && primaryCode != Keyboard.KEYCODE_CANCEL && primaryCode != Keyboard.KEYCODE_DELETE && primaryCode != 10)
        {
            // No preview for mode change, cancel, delete, enter (10), language switch, shift or
            // space (32).
            if (primaryCode != KEYCODE_LANGUAGE_SWITCH && primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != 32)
            {
                    /** loop through keys **/
                try
                {
                    // Every key with a matching first code is passed to showKey; when several
                    // match, the last one decides the popup's final position. Before the first
                    // onDraw, keys is null, and the catch block below absorbs the exception.
                    for (Keyboard.Key k : keys)
                    {
                        /** find key you are looking for **/
                        if (k.codes[0] == primaryCode)
                        {

                            /** show key preview **/
                            showKey(NORQASPRE_Keyboard_Utils.tt, k, 40, 10);
                        }

                    }
                } catch (Exception e)
                {
                }
            }
        }
        // The popup is closed and the view redrawn 250 ms after each press, whether or not a
        // preview was shown; the Handler uses the calling thread's looper.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                NORQASPRE_Keyboard_LatinKeyboardView.this.dismissPreviewPopUp();

                NORQASPRE_Keyboard_LatinKeyboardView.this.invalidate();
            }
        }, 250);
    }

    /** to close the preview popup **/

    public void dismissPreviewPopUp()
    {

        // Only an open popup is dismissed, and the keys are then redrawn so pressed backgrounds
        // refresh.
        if (NORQASPRE_Keyboard_Utils.pw.isShowing())
        {
            NORQASPRE_Keyboard_Utils.pw.dismiss();
            invalidateAllKeys();
        }

    }


}
