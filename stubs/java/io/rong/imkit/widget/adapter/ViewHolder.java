/*
 * Stand-in for RongCloud's IM kit (client side): a list row holder that finds its views by id.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The view with this id in the row, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    /** Loads a picture (file or web) into the view; no picture clears it. */
    public static void load(ImageView view, Uri uri) {
        if (uri == null) {
            view.setImageDrawable(null);
        } else {
            Glide.with(view.getContext().getApplicationContext()).load(uri).into(view);
        }
    }
}
