/*
 * Builds one page for each string in a JSON array that is passed to the constructor as text. Each
 * page loads a URL, made from a fixed CDN prefix plus that string, into its root view through
 * AvatarLoader.
 */
package com.bralazo.crazy.up.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralazo.crazy.up.databinding.DialogSharePagerBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AvatarLoader;

public class SharePagerAdapter extends RecyclerView.Adapter< BindHolder > {

    public List< String > pageUrls = new ArrayList<>();
    public String urlConfig;

    public SharePagerAdapter(String urlConfig) {
        Log.d("SharePagerAdapter", "urlConfig = " + urlConfig);
        this.urlConfig = urlConfig;
        pageUrls.clear();
        // If the text is not a JSON array, the exception is only printed and the adapter has zero
        // pages. If reading an element fails, the entries added before it remain.
        try {
            JSONArray jsonArray = new JSONArray(this.urlConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                pageUrls.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored entry, not the full URL built in onBindViewHolder. A position out of
     * range throws IndexOutOfBoundsException.
     */
    public String getUrl(int position) {
        return pageUrls.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BindHolder holder, int position) {
        ViewBinding binding = holder.getBinding();

        if (binding instanceof DialogSharePagerBinding) {
            DialogSharePagerBinding pagerBinding = (DialogSharePagerBinding) binding;
            // For example, an entry "a.png" yields the prefix followed by "a.png".
            final String url = "https://cdn.share.example/landing_page/" + pageUrls.get(position);
            AvatarLoader.loadUrl(pagerBinding.getRoot(), url);
        }

    }

    @NonNull
    @Override
    public BindHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewBinding binding = DialogSharePagerBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);

        return new BindHolder(binding);
    }

    @Override
    public int getItemCount() {
        return pageUrls.size();
    }
}
