/*
 * Binds share-zone posts to list rows, where each row shows the poster's name looked up in
 * custom001, the post's title and text, and the photos named in custom1029, decoded down to a
 * quarter of the screen width. Both lookups run synchronously on every getView through one
 * ZimiDao, so a row queries the database each time it is bound. The ViewHolder sits in the row
 * view's tag, which lets recycled rows skip inflation and findViewById. decode is shared with
 * SendTrendsAdapter.
 */
package cn.norlerio.duomidou.module_friends_zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_friends_zone.activity.FriendsZoneActivity;
import cn.norlerio.duomidou.module_friends_zone.model.LifeZone;

import java.util.List;

/**
 * Share-zone posts: who posted, title, text and the photos of the post's CUSTOM1029 row
 * (reserve1 = post id, reserve2 = the paths, each followed by a space). A tap on the poster's
 * name opens that poster's zone.
 */
public class MyAdapter extends BaseAdapter {
	private static final int PHOTOS_PER_ROW = 4;

	private List<LifeZone> datas;
	private Context context;
	private int photoSize;
	private ZimiDao zimiDao;

	/**
	 * @param width the screen width; a row holds up to four photos across it
	 */
	public MyAdapter(List<LifeZone> datas, Context context, int width) {
		this.datas = datas;
		this.context = context;
		// Integer division gives the photo side in pixels, for example 1080 / 4 = 270.
		this.photoSize = width / PHOTOS_PER_ROW;
		this.zimiDao = new ZimiDao(context);
	}

	/**
	 * Appends the given posts to the list shown.
	 */
	public void addAll(List<LifeZone> list) {
		// datas is the list passed to the constructor, so the caller's own list grows as well.
		datas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_life_zone, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.lz_name);
			holder.title = (TextView) convertView.findViewById(R.id.lz_title);
			holder.content = (TextView) convertView.findViewById(R.id.lz_content);
			holder.photos = (LinearLayout) convertView.findViewById(R.id.lz_photos);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// name and lifeZone are final because the click listener captures them, and each bind
		// installs a new listener, so a recycled row never opens an earlier post's poster.
		final LifeZone lifeZone = datas.get(position);
		final String name = getPosterName(lifeZone.getCustom_id());
		holder.name.setText(name);
		holder.title.setText(lifeZone.getReserve1());
		holder.content.setText(lifeZone.getReserve2());
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FriendsZoneActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("customid", lifeZone.getCustom_id());
				context.startActivity(intent);
			}
		});
		showPhotos(holder.photos, lifeZone);
		return convertView;
	}

	/**
	 * A friend's rows carry the id of the friend's custom001 card; the user's own posts carry
	 * the login id, and the user's own card is the custom001 row of seller 608.
	 */
	private String getPosterName(String customId) {
		String name = "";
		Cursor c;
		// When the id equals the login id, the seller-608 row is queried; a null customId goes to
		// the other query, where String.valueOf binds it as the text "null".
		if (customId != null && customId.equals(SysConstant.UserInfo.loginId)) {
			c = zimiDao.query("select reserve2 from custom001 where seller_id=?", new String[]{"608"});
		} else {
			c = zimiDao.query("select reserve2 from custom001 where id=?", new String[]{String.valueOf(customId)});
		}
		// Only the first row is read, and no row or a null column leaves the name as the empty
		// string.
		if (c.moveToFirst() && c.getString(0) != null) {
			name = c.getString(0);
		}
		c.close();
		return name;
	}

	private void showPhotos(LinearLayout photos, LifeZone lifeZone) {
		photos.removeAllViews();
		// A reserve5 of null or "0" skips the custom1029 query entirely and collapses the photo
		// strip.
		if (lifeZone.getReserve5() == null || "0".equals(lifeZone.getReserve5())) {
			photos.setVisibility(View.GONE);
			return;
		}
		// Every custom1029 row for this post adds its paths: "a.jpg b.jpg " trims to "a.jpg b.jpg"
		// and splits into two, while doubled spaces give empty pieces that are skipped below.
		Cursor c = zimiDao.query("select reserve2 from custom1029 where reserve1=?", new String[]{String.valueOf(lifeZone.getId())});
		while (c.moveToNext()) {
			String paths = c.getString(0);
			if (paths == null) {
				continue;
			}
			for (String path : paths.trim().split(" ")) {
				if (path.length() == 0) {
					continue;
				}
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(photoSize, photoSize));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// decode can return null for an unreadable file, which leaves an empty square of
				// photoSize.
				imageView.setImageBitmap(decode(path, photoSize));
				photos.addView(imageView);
			}
		}
		c.close();
		// The strip is also hidden when no path produced a view, even if reserve5 promised photos.
		photos.setVisibility(photos.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Decodes a photo scaled down to about size pixels; null when the file can't be read.
	 */
	static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The first decode reads only the bounds, and the sample then doubles while halving again
		// still leaves both sides at least size; for 4000x3000 at size 270 it goes 2000/1500, then
		// 1000/750, then 500/375, and stops at 250, so the sample is 8 and the image decodes near
		// 500x375. A size of zero or less skips the loop and decodes at full size.
		while (size > 0 && options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	static class ViewHolder {
		TextView name;
		TextView title;
		TextView content;
		LinearLayout photos;
	}
}
