/*
 * Binds a list of Medal objects to rows. Each row shows the name, the count written as "x" plus
 * the count, and an image that xUtils loads from the medal-image service URL ending in the medal
 * id.
 */
package com.privara.scouts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.scouts.R;
import com.privara.scouts.model.Medal;
import com.privara.scouts.utils.Util;

import java.util.List;

import org.xutils.x;

/**
 * 徽章墙：徽章图片、名称和数量
 */
public class MedalsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is held by reference, so changes to it show only after the adapter is told to
     * refresh.
     */
    private final List<Medal> medals;

    public MedalsAdapter(Context context, List<Medal> medals) {
        this.context = context;
        this.medals = medals;
    }

    @Override
    public int getCount() {
        return medals.size();
    }

    @Override
    public Object getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view in the row is set again for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medal, parent, false);
        }
        Medal medal = medals.get(position);
        ((TextView) convertView.findViewById(R.id.tv_medal_name)).setText(medal.getName());
        ((TextView) convertView.findViewById(R.id.tv_medal_count)).setText("x" + medal.getCount());
        // The formatted service URL gets "/" and the id appended. For example, id "7" yields a URL
        // ending in "/7".
        String url = Util.format(context, R.string.url_service, R.string.url_get_medal_image) + "/" + medal.getId();
        x.image().bind((ImageView) convertView.findViewById(R.id.iv_medal), url);
        return convertView;
    }
}
