/*
 * Supplies one square, centre-cropped ImageView per chosen photo for a three-column grid, each
 * side a third of the screen width, and decodes the photo's original path with MyAdapter.decode at
 * that size on every getView.
 */
package cn.norlerio.duomidou.module_friends_zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * The photos chosen for a new post, shown in SendTrendsActivity's grid (three across).
 */
public class SendTrendsAdapter extends BaseAdapter {
	private static final int COLUMNS = 3;

	private Context context;
	private List<PhotoModel> photos;
	private int itemSize;

	/**
	 * @param width the screen width
	 */
	public SendTrendsAdapter(Context context, List<PhotoModel> photos, int width) {
		this.context = context;
		this.photos = photos;
		// For example 1080 / 3 = 360 pixels; integer division drops any remainder.
		this.itemSize = width / COLUMNS;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is and only its bitmap is replaced, so the cast relies
		// on this adapter never returning anything but ImageViews.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The decode runs on each bind, so scrolling back to a cell reads its file again.
		imageView.setImageBitmap(MyAdapter.decode(photos.get(position).getOriginalPath(), itemSize));
		return imageView;
	}
}
