/*
 * Static helpers for forum views: reading an image's width and height from a key string, filling a
 * TextView with a fallback, and attaching click listeners; they share no state.
 */
package com.jalletix.overseas.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ForumUtil {
    public static Integer[] getImageSize(String imgKeyStr) {
        Integer[] wh = null;
        try {
            if (StringUtils.isNotEmpty(imgKeyStr)) {
                String pattern = "_size_";
                String pattern2 = "_";
                String[] vals = null;
                String[] v = null;
                // Example: a name of photo_size_640_480 splits on _size_ into photo and 640_480,
                // then on underscore into 640 and 480, giving {640, 480}; only the first two parts
                // are used, so any further parts are ignored.
                String nameNoExt = StringUtils.getNameNoExt(imgKeyStr);
                if (nameNoExt.contains(pattern)) {
                    vals = nameNoExt.split(pattern);
                }
                if (vals != null && vals.length > 1 && vals[1].contains(pattern2)) {
                    v = vals[1].split(pattern2);
                }
                if (v != null && v.length > 1 && StringUtils.isNotEmpty(v[0]) && StringUtils.isNotEmpty(v[1])) {
                    int w = Integer.parseInt(v[0]);
                    int h = Integer.parseInt(v[1]);
                    wh = new Integer[2];
                    wh[0] = w;
                    wh[1] = h;
                }
            }
        } catch (Exception e) {
            // A non-numeric width or height throws NumberFormatException and lands here, so the
            // method returns null, as it also does for empty input or a missing marker.
            e.printStackTrace();
        }
        return wh;
    }
    public static void setTextViewValue(TextView tv, String value, String defValue) {
        // The literal text null is treated as empty too, so the default is shown for it.
        if (StringUtils.isEmpty(value) || value.equals("null")) {
            tv.setText(defValue);
        } else {
            tv.setText(value);
        }
    }
    public static void goSpec(View... vs) {
        if (vs != null) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumUtil.goSpec(v);
                }
            };

            // Null entries in the arguments are skipped, and every non-null view gets the same
            // listener instance.
            for (View v : vs) {
                if (v != null) {
                    v.setOnClickListener(clickListener);
                }
            }
        }
    }
    public static void setShowLargeImagePreviewer(ImageView thumb, int position, final List<String> imgKeys) {
        // With no keys, the thumb gets no click listener at all.
        if (imgKeys == null || imgKeys.size() == 0) {
            return;
        }
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] thumbUrlArr = new String[imgKeys.size()];
                imgKeys.toArray(thumbUrlArr);
            }
        });
    }

}
