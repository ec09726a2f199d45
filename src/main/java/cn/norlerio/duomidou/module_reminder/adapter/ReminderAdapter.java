/*
 * Renders reminder records as rows of the item_reminders layout. For each row it takes the
 * CustomEntity at that position and also asks CustomDao for a content record in custom1011 that
 * has the same id. The row fills a title, an optional address, a day, month and time split out of
 * created_at, an optional reserve4 line, an optional content line and an optional participant
 * line. Each optional line is hidden when its value is an empty string.
 */
package cn.norlerio.duomidou.module_reminder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

/**
 * 提醒事项
 */
public class ReminderAdapter extends BaseAdapter {
    private List<CustomEntity> custModels;
    private Context context;
    private CustomDao dao;

    public ReminderAdapter(Context context, List<CustomEntity> custModels) {
        this.context = context;
        this.custModels = custModels;
        // One CustomDao instance is fetched up front; getView uses it for a query on every row it
        // renders.
        dao = CustomDao.getInstance(context);
    }

    @Override
    public int getCount() {
        return custModels.size();
    }

    @Override
    public Object getItem(int i) {
        return custModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes and can't
        // identify a record.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is only inflated when no recycled view is passed in. That is why each optional
        // field below sets both its visibility and its text: a reused row would otherwise keep
        // what it showed for an earlier item.
        if (view == null) {
            view = View.inflate(context, R.layout.item_reminders, null);
        }
        TextView title = ViewHolder.get(view, R.id.reminders_title);
        TextView address = ViewHolder.get(view, R.id.reminders_address);
        TextView changhe = ViewHolder.get(view, R.id.reminders_position);
        TextView content = ViewHolder.get(view, R.id.reminders_content);
        TextView actor = ViewHolder.get(view, R.id.actor);
        TextView reminders_day = ViewHolder.get(view, R.id.reminders_day);
        TextView reminders_month = ViewHolder.get(view, R.id.reminders_month);
        TextView reminders_hour = ViewHolder.get(view, R.id.reminders_hour);


        final CustomEntity customEntity = custModels.get(i);
        final String id = customEntity.getId();
        // This query runs on each getView call. If it returns null, the content check below
        // throws.
        CustomEntity entity = dao.getReminderContentById("custom1011", id);


        title.setText(customEntity.getReserve1());
        // An empty reserve2 hides the address. A null reserve2 throws here instead.
        if (customEntity.getReserve2().equals("")) {
            address.setVisibility(View.GONE);
        } else {
            address.setVisibility(View.VISIBLE);
            address.setText(context.getString(R.string.reminder_address) + customEntity.getReserve2());
        }

        // created_at must be at least 16 characters, shaped like yyyy-MM-dd HH:mm. Month comes
        // from characters 5–6, day from 8–9 and the time from 11–15. For example "…-03-07 14:25…"
        // shows 07, 03月 and 14:25. A shorter string throws StringIndexOutOfBoundsException.
        String create_time = customEntity.getCreated_at();
        String day = create_time.substring(8, 10);
        String month = create_time.substring(5, 7);
        String hour = create_time.substring(11, 16);
        reminders_day.setText(day);
        reminders_month.setText(month + "月");
        reminders_hour.setText(hour);

        // Same rule as the address: Reserve4 must be non-null.
        if (customEntity.getReserve4().equals("")) {
            changhe.setVisibility(View.GONE);
        } else {
            changhe.setVisibility(View.VISIBLE);
            changhe.setText(customEntity.getReserve4());
        }

        // The content line is read from the looked-up custom1011 record, not from the row's own
        // entity.
        if (entity.getReserve1().equals("")) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(context.getString(R.string.reminder_content) + entity.getReserve1());
        }
        // reserve5 holds the participants and is shown with a fixed label.
        if (customEntity.getReserve5().equals("")) {
            actor.setVisibility(View.GONE);
        } else {
            actor.setVisibility(View.VISIBLE);
            actor.setText("参与人:" + customEntity.getReserve5());
        }
        return view;
    }
}
