/*
 * List adapter over an array of answer strings: each row shows the first image URL found in the
 * answer, loaded with Glide, or the plain text when none is found. Rows are recycled through
 * convertView, and each item id is its position.
 */
package app.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmezo.renewal.R;

import app.util.AppUtils;

import java.util.ArrayList;

public class AnswerAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public String[] answers;

    public AnswerAdapter(Context context, String[] answers) {
        this.answers = answers;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return answers.length;
    }

    @Override
    public Object getItem(int position) {
        return answers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View v;
        // Reuses the recycled row when the list passes one; otherwise inflates item_answer without
        // a parent.
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_answer, null);
        } else {
            v = convertView;
        }

        TextView tv = (TextView) v.findViewById(R.id.tv);
        ImageView imageView = (ImageView) v.findViewById(R.id.img);
        // Only the first URL is shown; e.g. an answer holding two image URLs displays just the
        // first image.
        ArrayList<String> imgUrls = (ArrayList<String>) AppUtils.findImageUrls(answers[position]);
        if (imgUrls.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            // Both visibilities are set on every call because a recycled row may last have shown
            // the other kind of answer.
            tv.setVisibility(View.GONE);
            String url = imgUrls.get(0);
            Glide.with(v.getContext()).load(url).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(answers[position]);
        }
        return v;
    }

}
