/*
 * List adapter that renders each Industry as a row with its name, five direction labels and a
 * "more" button, and reuses inflated rows through a ViewHolder kept in the view tag. Tapping a
 * direction label stores that direction in the static SetPwdActivity.direction and then starts
 * SetPwdActivity with no extras. The "more" button instead passes the whole Industry to
 * IndustryDetailActivity as an Intent extra. The row count and contents come straight from the
 * list given to the constructor.
 */
package cn.norlerio.duomidou.module_account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.Industry;
import cn.norlerio.duomidou.module_account.activity.IndustryDetailActivity;
import cn.norlerio.duomidou.module_account.activity.SetPwdActivity;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with the caller's reference, so the adapter reads
     * the caller's list directly, and a null argument makes getCount throw.
     */
    private List<Industry> industries = new ArrayList<Industry>();
    private LayoutInflater layoutInflater;
    /**
     * Used both to inflate rows and to start the next activity from click handlers.
     */
    private Context context;

    public IndustryAdapter(List<Industry> industries, Context context) {
        this.industries = industries;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return industries.size();
    }

    @Override
    public Object getItem(int position) {
        return industries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A layout is inflated and its seven views looked up only for a new row; recycled rows
        // keep their holder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.choose_item1, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_industry = (TextView) convertView.findViewById(R.id.tv_industry_one);
            viewHolder.tv_direction_two = (TextView) convertView.findViewById(R.id.tv_direction_two);
            viewHolder.tv_direction_three = (TextView) convertView.findViewById(R.id.tv_direction_three);
            viewHolder.tv_direction_four = (TextView) convertView.findViewById(R.id.tv_direction_four);
            viewHolder.tv_direction_five = (TextView) convertView.findViewById(R.id.tv_direction_five);
            viewHolder.tv_direction_one = (TextView) convertView.findViewById(R.id.tv_direction_one);
            viewHolder.btn_direction_more = (Button) convertView.findViewById(R.id.btn_direction_more);
            convertView.setTag(viewHolder);
        }
        // Both branches read the holder back from the tag, so every row is bound the same way.
        viewHolder = (ViewHolder) convertView.getTag();
        // Declared final so the click listeners below can capture the item bound to this row.
        final Industry industry = industries.get(position);
        viewHolder.tv_industry.setText(industry.getIndustry());
        viewHolder.tv_direction_one.setText(industry.getDirection_one());
        viewHolder.tv_direction_two.setText(industry.getDirection_two());
        viewHolder.tv_direction_three.setText(industry.getDirection_three());
        viewHolder.tv_direction_four.setText(industry.getDirection_four());
        viewHolder.tv_direction_five.setText(industry.getDirection_five());
        viewHolder.btn_direction_more.setText("更多");
        // Listeners are set again on every bind, so a recycled row's clicks act on its current
        // item and not on the one it showed before.
        viewHolder.tv_direction_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPwdActivity.class);
                // The direction reaches SetPwdActivity through a static field rather than an
                // extra, so it holds whatever the most recent tap stored.
                SetPwdActivity.direction = industry.getDirection_one();
                context.startActivity(intent);
            }
        });
        viewHolder.tv_direction_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPwdActivity.class);
                SetPwdActivity.direction = industry.getDirection_two();
                context.startActivity(intent);
            }
        });
        viewHolder.tv_direction_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPwdActivity.class);
                SetPwdActivity.direction = industry.getDirection_three();
                context.startActivity(intent);
            }
        });
        viewHolder.tv_direction_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPwdActivity.class);
                SetPwdActivity.direction = industry.getDirection_four();
                context.startActivity(intent);
            }
        });
        viewHolder.tv_direction_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetPwdActivity.class);
                SetPwdActivity.direction = industry.getDirection_five();
                context.startActivity(intent);
            }
        });

        viewHolder.btn_direction_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndustryDetailActivity.class);
                // This putExtra call compiles only because Industry is Serializable or Parcelable,
                // and the detail screen receives a copy of the item.
                intent.putExtra("industry", industry);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        TextView tv_industry, tv_direction_one, tv_direction_two, tv_direction_three, tv_direction_four, tv_direction_five;
        Button btn_direction_more;
    }
}
