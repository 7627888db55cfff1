/*
 * Serves two roles through one set of fields. The five-argument constructor, reached through
 * create, stores a key's type URL, identifier, value, key material type, output prefix and id
 * requirement. The no-argument constructor instead fills the fields with int arrays of drawable
 * resource ids, which getTintList reads to choose a ColorStateList for a drawable. Static helpers
 * build button color states and a three-layer rating drawable, and apply a color filter to a
 * drawable.
 */
package app.keys.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.elvaria.app.R;

import color.ColorBlender;

import java.io.Serializable;
import java.security.GeneralSecurityException;

import keyformat.AttendanceSaveResult;
import keyformat.KeyMaterialType;

import app.util.AppUtils;

import widget.ColorFilters;
import widget.FrameDispatcher;
import widget.ResourceProvider;
import widget.ThemeAttributes;

public final class TintManager {
    // Depending on the constructor, these fields hold either key serialization data or lists of drawable ids.
    public final Serializable controlNormalFiltered;

    /**
     * Declared as Object rather than Serializable. In the key form it holds the identifier derived
     * from the type URL. In the no-argument form it holds the drawable ids that getTintList tints
     * with colorControlNormal.
     */
    public final Object controlNormalTinted;

    /**
     * Holds the key value in the key form, or an int array of drawable ids in the no-argument
     * form.
     */
    public final Serializable activatedFiltered;

    /**
     * Holds the key material type in the key form, or an int array of drawable ids in the
     * no-argument form.
     */
    public final Serializable multiplyFiltered;

    /**
     * Holds the output prefix in the key form, or the drawable ids that getTintList maps to
     * abc_tint_default.
     */
    public final Serializable defaultTinted;

    /**
     * Holds the Integer id requirement in the key form, or the drawable ids that getTintList maps
     * to abc_tint_btn_checkable.
     */
    public final Serializable checkableTinted;

    /**
     * Stores its arguments with no checks; create applies the prefix and id rule before calling
     * this.
     */
    public TintManager(String str, com.google.crypto.tink.shaded.protobuf.j_2 value, KeyMaterialType keyMaterialType, AttendanceSaveResult attendanceSaveResult, Integer num) {
        this.controlNormalFiltered = str;
        this.controlNormalTinted = TypeUrlUtil.toIdentifier(str);
        this.activatedFiltered = value;
        this.multiplyFiltered = keyMaterialType;
        this.defaultTinted = attendanceSaveResult;
        this.checkableTinted = num;
    }

    /**
     * Linear scan that returns false for an empty array. A null array throws NullPointerException.
     */
    public static boolean contains(int id, int[] ids) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    public static TintManager create(String str, com.google.crypto.tink.shaded.protobuf.j_2 value, KeyMaterialType keyMaterialType, AttendanceSaveResult attendanceSaveResult, Integer num) throws GeneralSecurityException {
        // RAW with num 5 throws, and RAW with null passes. Any other value with null throws, and
        // any other value with 5 passes.
        if (attendanceSaveResult == AttendanceSaveResult.RAW) {
            if (num != null) {
                throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
            }
        } else if (num == null) {
            throw new GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.");
        }
        return new TintManager(str, value, keyMaterialType, attendanceSaveResult, num);
    }

    /**
     * ColorStateList uses the first state spec that matches, so disabled takes priority over
     * pressed and focused. Disabled gets colorButtonNormal. Pressed and focused get
     * ColorBlender.blend of the highlight and base colors. Any other enabled state gets the base
     * color.
     */
    public static ColorStateList createButtonColorStates(Context context, int baseColor) {
        int highlightColor = ThemeAttributes.resolveAccentColor(context, R.attr.colorControlHighlight);
        int colorControlNormal = ThemeAttributes.resolveColor(context, R.attr.colorButtonNormal);
        return new ColorStateList(new int[][]{ThemeAttributes.STATE_DISABLED, ThemeAttributes.STATE_PRESSED, ThemeAttributes.STATE_FOCUSED, ThemeAttributes.STATE_ENABLED}, new int[]{colorControlNormal, ColorBlender.blend(highlightColor, baseColor), ColorBlender.blend(highlightColor, baseColor), baseColor});
    }

    /**
     * Uses the full star twice, as the background layer and as a horizontally repeating progress
     * layer, and the half star as the secondary progress layer. Each star is sized to the pixel
     * dimension of sizeRes.
     */
    public static LayerDrawable createRatingDrawable(ResourceProvider resourceProvider, Context context, int sizeRes) {
        BitmapDrawable drawable;
        BitmapDrawable drawable2;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeRes);
        Drawable drawable3 = resourceProvider.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable drawable4 = resourceProvider.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        // A star is used as it is only if it is a BitmapDrawable of exactly the target size. If
        // sizeRes resolves to 48 px, a 48x48 bitmap is kept, while a vector drawable or a 96x96
        // bitmap is drawn into a new 48x48 ARGB_8888 bitmap.
        if (!(drawable3 instanceof BitmapDrawable) || drawable3.getIntrinsicWidth() != dimensionPixelSize || drawable3.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            drawable3.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            drawable3.draw(canvas);
            drawable = new BitmapDrawable(bitmapCreateBitmap);
            drawable2 = new BitmapDrawable(bitmapCreateBitmap);
        } else {
            drawable = (BitmapDrawable) drawable3;
            drawable2 = new BitmapDrawable(drawable.getBitmap());
        }
        // The progress layer is its own BitmapDrawable object, so only it repeats along x; the
        // background layer keeps its own tile mode even when both share one bitmap.
        drawable2.setTileModeX(Shader.TileMode.REPEAT);
        if (!(drawable4 instanceof BitmapDrawable) || drawable4.getIntrinsicWidth() != dimensionPixelSize || drawable4.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap bitmapCreateBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmapCreateBitmap2);
            drawable4.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            drawable4.draw(canvas2);
            drawable4 = new BitmapDrawable(bitmapCreateBitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, drawable4, drawable2});
        // Each layer index matches its position in the array above, so a progress bar can find the
        // background, secondaryProgress and progress layers by these ids.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * A null mode falls back to ColorFilters.defaultMode.
     */
    public static void applyTint(Drawable d, int tintColor, PorterDuff.Mode mode) {
        int[] stateSet = FrameDispatcher.STATE_SET;
        if (mode == null) {
            mode = ColorFilters.defaultMode;
        }
        // mutate() comes first so the filter lands on this drawable's own state, not on constant
        // state shared with other drawables loaded from the same resource.
        d.mutate().setColorFilter(ColorFilters.createFilter(tintColor, mode));
    }

    /**
     * Requires an instance made by the no-argument constructor, because three fields are cast to
     * int[] below. Specific ids are tested first, then the three id arrays, then the seekbar
     * thumb. An id that matches nothing returns null.
     */
    public ColorStateList getTintList(Context context, int resId) {
        ColorStateList colorStateList;
        if (resId == R.drawable.abc_edit_text_material) {
            colorStateList = AppUtils.loadColorStateList(context, R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            colorStateList = AppUtils.loadColorStateList(context, R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            int thumbAttr = R.attr.colorSwitchThumbNormal;
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeAttributes.resolveColorStateList(context, thumbAttr);
            // When the theme's thumb list is missing or not stateful, disabled and enabled colors
            // are resolved from the attribute itself. Otherwise disabled takes the list's color
            // for the disabled state, falling back to 0, and enabled takes the list's default
            // color. Checked always uses colorControlActivated.
            if (thumbColors == null || !thumbColors.isStateful()) {
                states[0] = ThemeAttributes.STATE_DISABLED;
                colors[0] = ThemeAttributes.resolveColor(context, thumbAttr);
                states[1] = ThemeAttributes.STATE_CHECKED;
                colors[1] = ThemeAttributes.resolveAccentColor(context, R.attr.colorControlActivated);
                states[2] = ThemeAttributes.STATE_ENABLED;
                colors[2] = ThemeAttributes.resolveAccentColor(context, thumbAttr);
            } else {
                states[0] = ThemeAttributes.STATE_DISABLED;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeAttributes.STATE_CHECKED;
                colors[1] = ThemeAttributes.resolveAccentColor(context, R.attr.colorControlActivated);
                states[2] = ThemeAttributes.STATE_ENABLED;
                colors[2] = thumbColors.getDefaultColor();
            }
            colorStateList = new ColorStateList(states, colors);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            colorStateList = createButtonColorStates(context, ThemeAttributes.resolveAccentColor(context, R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // A base color of 0 makes the enabled state fully transparent, and the pressed and
            // focused colors are the blend of the highlight with 0.
            colorStateList = createButtonColorStates(context, 0);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            colorStateList = createButtonColorStates(context, ThemeAttributes.resolveAccentColor(context, R.attr.colorAccent));
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
            colorStateList = AppUtils.loadColorStateList(context, R.color.abc_tint_spinner);
        } else if (contains(resId, (int[]) this.controlNormalTinted)) {
            colorStateList = ThemeAttributes.resolveColorStateList(context, R.attr.colorControlNormal);
        } else if (contains(resId, (int[]) this.defaultTinted)) {
            colorStateList = AppUtils.loadColorStateList(context, R.color.abc_tint_default);
        } else if (contains(resId, (int[]) this.checkableTinted)) {
            colorStateList = AppUtils.loadColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            colorStateList = AppUtils.loadColorStateList(context, R.color.abc_tint_seek_thumb);
        } else {
            colorStateList = null;
        }
        return colorStateList;
    }

    /**
     * Fills all six fields with drawable id arrays. getTintList reads controlNormalTinted,
     * defaultTinted and checkableTinted.
     */
    public TintManager() {
        this.controlNormalFiltered = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
        this.controlNormalTinted = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        this.activatedFiltered = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
        this.multiplyFiltered = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        this.defaultTinted = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        this.checkableTinted = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }
}
