/*
 * Static one-line forwarders, each calling a single android.view.View method on a Material widget
 * or a ViewPager2 and passing back its result, if any. No state is kept between calls. Overloads
 * named m are told apart by their parameter types, while the suffixed names split calls whose
 * parameter types match.
 */
package androidx.transition;

import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final /* synthetic */ class ViewGroupUtils$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns only the Z translation, in pixels, which is added to the view's base elevation.
     */
    public static float m(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getTranslationZ();
    }

    public static StateListAnimator m(AppBarLayout appBarLayout) {
        return appBarLayout.getStateListAnimator();
    }

    public static StateListAnimator m_2(FloatingActionButton floatingActionButton) {
        return floatingActionButton.getStateListAnimator();
    }

    public static /* synthetic */ Drawable m_3(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    public static /* synthetic */ ViewOutlineProvider m_4(AppBarLayout appBarLayout) {
        return appBarLayout.getOutlineProvider();
    }

    /**
     * Passes the arguments through unchanged and returns nothing.
     */
    public static /* synthetic */ void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    /**
     * m and m$1 take the same AppBarLayout and boolean: m sets the keyboard navigation cluster
     * flag, and m$1 sets whether the touchscreen blocks focus.
     */
    public static /* synthetic */ void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    /**
     * m sets the ambient shadow color, and m$1 sets the spot shadow color; both take a packed ARGB
     * int.
     */
    public static /* synthetic */ void m(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineAmbientShadowColor(i);
    }

    public static /* synthetic */ void m(MaterialCardView materialCardView, boolean z) {
        materialCardView.setClipToOutline(z);
    }

    /**
     * Makes the view rebuild its outline from its current provider, so it is needed after the
     * shape changes.
     */
    public static /* synthetic */ void m(Chip chip) {
        chip.invalidateOutline();
    }

    public static /* synthetic */ void m(Chip chip, ViewOutlineProvider viewOutlineProvider) {
        chip.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * Passing null drops any state-driven animation.
     */
    public static /* synthetic */ void m(FloatingActionButton floatingActionButton, StateListAnimator stateListAnimator) {
        floatingActionButton.setStateListAnimator(stateListAnimator);
    }

    public static /* synthetic */ void m$1(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setTouchscreenBlocksFocus(z);
    }

    public static /* synthetic */ void m$1(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineSpotShadowColor(i);
    }
}
