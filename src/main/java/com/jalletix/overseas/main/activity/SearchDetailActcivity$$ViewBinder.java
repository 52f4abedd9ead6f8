/*
 * Wires the search screen's views into a SearchDetailActcivity. bind looks up each view by
 * resource id in the given source, casts it to the field's type and stores it in the target.
 * unbind later sets the same six fields back to null. The quoted strings name the field each
 * lookup fills, so a failed lookup can report which field it was for.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.overseas.view.XListView2;
import com.jalletix.overseas.view.ptr.PtrClassicFrameLayout;

public class SearchDetailActcivity$$ViewBinder<T extends SearchDetailActcivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view here is required, so a layout that lacks one of these ids makes findRequiredView
     * fail instead of leaving the field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bar_back_iv, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.bar_back_iv, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.edit_search_detail, "field 'edit_search'");
        target.edit_search = finder.castView(view, R.id.edit_search_detail, "field 'edit_search'");
        view = finder.findRequiredView(source, R.id.iv_search_detail, "field 'iv_search'");
        target.iv_search = finder.castView(view, R.id.iv_search_detail, "field 'iv_search'");
        view = finder.findRequiredView(source, R.id.list_search_detail, "field 'listview'");
        target.listview = finder.castView(view, R.id.list_search_detail, "field 'listview'");
        view = finder.findRequiredView(source, R.id.bar_back_ll, "field 'layout_back'");
        target.layout_back = finder.castView(view, R.id.bar_back_ll, "field 'layout_back'");
        view = finder.findRequiredView(source, R.id.mPtrFrame_search, "field 'swipeRefreshView'");
        target.swipeRefreshView = finder.castView(view, R.id.mPtrFrame_search, "field 'swipeRefreshView'");
    }

    /**
     * Drops the references bind stored, so the target no longer holds these views; the views
     * themselves are not changed.
     */
    @Override public void unbind(T target) {
        target.iv_back = null;
        target.edit_search = null;
        target.iv_search = null;
        target.listview = null;
        target.layout_back = null;
        target.swipeRefreshView = null;
    }
}
