/*
 * Typed holder for the views of the flash_light_activity layout. The inflate overloads build the
 * view tree and hand it to bind. bind looks up each required child by id and returns a binding
 * that holds the root, the body text, the clock and two guidelines. When any required view is
 * absent, bind throws with the name of the first missing id.
 */
package com.samsung.android.watch.flashlight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.samsung.android.watch.flashlight.R;

public final class FlashLightActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final Guideline bodyTextTopGuideline;

    /**
     * The same object as rootView, exposed under the layout's root id.
     */
    @NonNull
    public final ConstraintLayout flashLightActivity;

    @NonNull
    public final TextClock time;

    @NonNull
    public final Guideline timeTopGuideline;

    private FlashLightActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView bodyText, @NonNull Guideline bodyTextTopGuideline,
            @NonNull ConstraintLayout flashLightActivity, @NonNull TextClock time,
            @NonNull Guideline timeTopGuideline) {
        this.rootView = rootView;
        this.bodyText = bodyText;
        this.bodyTextTopGuideline = bodyTextTopGuideline;
        this.flashLightActivity = flashLightActivity;
        this.time = time;
        this.timeTopGuideline = timeTopGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlashLightActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlashLightActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches automatically; attaching happens just below. When
        // attachToParent is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.flash_light_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The returned binding holds the newly inflated root.
        return bind(root);
    }

    @NonNull
    public static FlashLightActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the view that was
        // missing. Only a complete set of views reaches the return inside.
        missingId: {
            id = R.id.body_text;
            TextView bodyText = rootView.findViewById(id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.body_text_top_guideline;
            Guideline bodyTextTopGuideline = rootView.findViewById(id);
            if (bodyTextTopGuideline == null) {
                break missingId;
            }

            // The root itself serves as this view, so rootView must be a ConstraintLayout, or the
            // cast throws ClassCastException.
            ConstraintLayout flashLightActivity = (ConstraintLayout) rootView;

            id = R.id.time;
            TextClock time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.time_top_guideline;
            Guideline timeTopGuideline = rootView.findViewById(id);
            if (timeTopGuideline == null) {
                break missingId;
            }

            return new FlashLightActivityBinding((ConstraintLayout) rootView, bodyText,
                    bodyTextTopGuideline, flashLightActivity, time, timeTopGuideline);
        }
        // Converts the numeric id into its resource name, ending for example in id/time, so the
        // exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
