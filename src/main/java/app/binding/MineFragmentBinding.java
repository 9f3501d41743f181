/*
 * Binds the new_fragment_mine layout. Its ConstraintLayout root holds a ClassicsHeader, a
 * SmartRefreshLayout, a NestedScrollView, an avatar, a background image, name and location texts,
 * a refresh-location button and two included layouts. bind walks the ids in a fixed order: header,
 * include_title, iv_bg, mine_item, refresh_location_button, riv_avatars, scroll_view,
 * smart_refresh_layout, tv_location and tv_nick_name. It throws NullPointerException at the first
 * absent id. Each include is wrapped by LoadingTitleBinding.bind or SettingsBinding.bind as soon
 * as it is found. The three-argument inflate is the only factory that builds the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solriza.gaofit.R;
import com.solriza.gaofit.view.RoundImageView;

public final class MineFragmentBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The header and SmartRefreshLayout are both found by id anywhere beneath the root, so bind
     * does not check how they are nested in the layout.
     */
    @NonNull
    public final ClassicsHeader header;

    /**
     * Typed by the included layout's own binding class rather than by a view class.
     */
    @NonNull
    public final LoadingTitleBinding includeTitle;

    @NonNull
    public final ImageView backgroundImage;

    /**
     * mine_item is also an include, so its binding is stored rather than its root View.
     */
    @NonNull
    public final SettingsBinding mineItem;

    @NonNull
    public final MaterialButton refreshLocationButton;

    /**
     * The generic lookup is cast on assignment, so a view with id riv_avatars that is not a
     * RoundImageView throws ClassCastException.
     */
    @NonNull
    public final RoundImageView avatarsView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final TextView nickNameText;

    /**
     * The twelve parameters are in field order. When bind builds the object, rootLayout and
     * contentLayout are the same view.
     */
    public MineFragmentBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull ClassicsHeader header,
        @NonNull LoadingTitleBinding includeTitle,
        @NonNull ImageView backgroundImage,
        @NonNull SettingsBinding mineItem,
        @NonNull MaterialButton refreshLocationButton,
        @NonNull RoundImageView avatarsView,
        @NonNull ConstraintLayout contentLayout,
        @NonNull NestedScrollView scrollView,
        @NonNull SmartRefreshLayout smartRefreshLayout,
        @NonNull TextView locationText,
        @NonNull TextView nickNameText
    ) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.includeTitle = includeTitle;
        this.backgroundImage = backgroundImage;
        this.mineItem = mineItem;
        this.refreshLocationButton = refreshLocationButton;
        this.avatarsView = avatarsView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.locationText = locationText;
        this.nickNameText = nickNameText;
    }

    @NonNull
    public static MineFragmentBinding bind(@NonNull View view) {
        // Only written just before a throw, so that getResourceName can name the missing id.
        int id;

        ClassicsHeader header = ViewBindings.findChildViewById(view, R.id.header);
        if (header == null) {
            id = R.id.header;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        View includeTitleView = ViewBindings.findChildViewById(view, R.id.include_title);
        if (includeTitleView == null) {
            id = R.id.include_title;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // A missing view inside the included title is reported by LoadingTitleBinding.bind, not by
        // this method.
        LoadingTitleBinding includeTitle = LoadingTitleBinding.bind(includeTitleView);

        ImageView backgroundImage = ViewBindings.findChildViewById(view, R.id.iv_bg);
        if (backgroundImage == null) {
            id = R.id.iv_bg;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        View mineItemView = ViewBindings.findChildViewById(view, R.id.mine_item);
        if (mineItemView == null) {
            id = R.id.mine_item;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Any required views inside the settings include are handled by SettingsBinding.bind once
        // its root is found.
        SettingsBinding mineItem = SettingsBinding.bind(mineItemView);

        MaterialButton refreshLocationButton = ViewBindings.findChildViewById(view, R.id.refresh_location_button);
        if (refreshLocationButton == null) {
            id = R.id.refresh_location_button;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        RoundImageView avatarsView = ViewBindings.findChildViewById(view, R.id.riv_avatars);
        if (avatarsView == null) {
            id = R.id.riv_avatars;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root is cast here, before the last four lookups, so a root that is not a
        // ConstraintLayout throws ClassCastException even if scroll_view or later ids are also
        // missing.
        ConstraintLayout contentLayout = (ConstraintLayout) view;

        NestedScrollView scrollView = ViewBindings.findChildViewById(view, R.id.scroll_view);
        if (scrollView == null) {
            id = R.id.scroll_view;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // Found by its own id rather than through scroll_view or header, so no containment between
        // these views is implied by bind.
        SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(view, R.id.smart_refresh_layout);
        if (smartRefreshLayout == null) {
            id = R.id.smart_refresh_layout;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        TextView locationText = ViewBindings.findChildViewById(view, R.id.tv_location);
        if (locationText == null) {
            id = R.id.tv_location;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        TextView nickNameText = ViewBindings.findChildViewById(view, R.id.tv_nick_name);
        if (nickNameText == null) {
            id = R.id.tv_nick_name;
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // This second cast of the same root cannot fail once the cast for contentLayout has
        // passed.
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        return new MineFragmentBinding(rootLayout, header, includeTitle, backgroundImage, mineItem, refreshLocationButton, avatarsView, contentLayout, scrollView, smartRefreshLayout, locationText, nickNameText);
    }

    @NonNull
    public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but nothing is attached during inflation. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.new_fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs even when the root has just been added to parent. A missing id then throws
        // while the root stays attached.
        return MineFragmentBinding.bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
