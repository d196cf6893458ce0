/*
 * Base for native ad wrappers, holding context, ad unit id, listener and a logger. bindView is a
 * template that fills a caller's layout by fixed resource ids, using the subclass's adapter
 * methods. It first unregisters the previous binding, then populates each view it finds and
 * collects it as clickable. Depending on ad type, it adds either a choices view or the whole
 * layout, and finally registers the clicks.
 */
package com.velleno.advert.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velleno.advert.R;
import com.velleno.advert.util.AdLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeBase implements NativeAdapter {

    protected NativeListener listener;
    protected Context context;
    protected String adUnitId;
    protected AdLogger logger = new AdLogger(getClass().getSimpleName());

    public NativeBase(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Returns this so setListener can be chained after construction.
     */
    public final NativeBase setListener(NativeListener listener) {
        this.listener = listener;
        return this;
    }

    public View bindView(View nativeView) {
        // Without a held ad or a layout nothing is touched and null is returned.
        if (getNativeAd() == null || nativeView == null) {
            return null;
        }

        ViewGroup iconContainer = nativeView.findViewById(R.id.ad_icon_container);
        TextView adTitleTv = nativeView.findViewById(R.id.ad_title_tv);
        TextView adBodyTv = nativeView.findViewById(R.id.ad_body_tv);
        ViewGroup mediaContainer = nativeView.findViewById(R.id.ad_cover_container);
        TextView adActionTv = nativeView.findViewById(R.id.ad_action_tv);
        ViewGroup choicesContainer = nativeView.findViewById(R.id.ad_choices_container);

        List<View> clickableViews = new ArrayList<>();

        //Unregister last view
        unregisterView();
        //Add the icon view
        if (iconContainer != null) {
            iconContainer.removeAllViews();
            // Containers are cleared before new views are added, so rebinding the same layout does
            // not stack old assets.
            clickableViews.add(createIconView(iconContainer));
        }
        // Add title
        if (adTitleTv != null && !TextUtils.isEmpty(getHeadline())) {
            adTitleTv.setText(getHeadline());
            clickableViews.add(adTitleTv);
        }

        if (adBodyTv != null && !TextUtils.isEmpty(getBody())) {
            adBodyTv.setText(getBody());
            clickableViews.add(adBodyTv);
        }
        if (adActionTv != null && !TextUtils.isEmpty(getCallToAction())) {
            adActionTv.setText(getCallToAction());
            clickableViews.add(adActionTv);
        }
        if (mediaContainer != null) {
            mediaContainer.removeAllViews();
            clickableViews.add(createMediaView(mediaContainer));
        }
        // 16 is the Facebook ad type, which shows an AdChoices view
        if (getAdType() == 16) {
            // For type 16 the layout itself is not made clickable, and a layout with no choices
            // container gets no choices view.
            if (null != choicesContainer) {
                choicesContainer.removeAllViews();
                View adChoicesView = createChoicesView();
                choicesContainer.addView(adChoicesView);
            }
        } else {
            //make the whole view clickable
            clickableViews.add(nativeView);
        }

        //bind
        registerViewForInteraction(nativeView, clickableViews);
        // Returns the same layout that was passed in. For example, a layout with only title and
        // action views and a type other than 16 ends with the clickable list title, action,
        // layout.
        return nativeView;
    }
}
