/*
 * Copies the activity's layout views into its view fields and clears them again, following
 * ButterKnife's ViewBinder contract. bind looks up each view by resource id in the given source
 * and casts it to the field's type. unbind nulls the same eight fields, so the activity stops
 * holding the views. bind must run before any of these fields is used, and
 * PostDetailsActivtiy.onCreate calls it right after setContentView.
 */
package com.jalletix.overseas.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.overseas.view.ForumLoadingView;
import com.jalletix.overseas.view.XListView4NewGame;

public class PostDetailsActivtiy$$ViewBinder<T extends PostDetailsActivtiy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // source, so every one of these ids must be in the inflated layout. castView then checks
        // the found view against the field's declared type, such as RelativeLayout for
        // actionbarLayout.
        target.actionbarLayout = finder.castView((View) finder.findRequiredView(source, R.id.actionbarLayout, "field 'actionbarLayout'"), R.id.actionbarLayout, "field 'actionbarLayout'");
        target.back_image = finder.castView((View) finder.findRequiredView(source, R.id.back_image, "field 'back_image'"), R.id.back_image, "field 'back_image'");
        target.layout_title = finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field 'layout_title'"), R.id.layout_title, "field 'layout_title'");
        target.mg_forum_post_comment_list = finder.castView((View) finder.findRequiredView(source, R.id.mg_forum_post_comment_list, "field 'mg_forum_post_comment_list'"), R.id.mg_forum_post_comment_list, "field 'mg_forum_post_comment_list'");
        target.loadingView = finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'");
        target.postFunction = finder.castView((View) finder.findRequiredView(source, R.id.postFunction, "field 'postFunction'"), R.id.postFunction, "field 'postFunction'");
        target.postFuncHost = finder.castView((View) finder.findRequiredView(source, R.id.postFuncHost, "field 'postFuncHost'"), R.id.postFuncHost, "field 'postFuncHost'");
        target.postFuncMore = finder.castView((View) finder.findRequiredView(source, R.id.postFuncMore, "field 'postFuncMore'"), R.id.postFuncMore, "field 'postFuncMore'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field. A field bound above but left out here would keep its view
        // alive after unbind.
        target.actionbarLayout = null;
        target.back_image = null;
        target.layout_title = null;
        target.mg_forum_post_comment_list = null;
        target.loadingView = null;
        target.postFunction = null;
        target.postFuncHost = null;
        target.postFuncMore = null;
    }
}
