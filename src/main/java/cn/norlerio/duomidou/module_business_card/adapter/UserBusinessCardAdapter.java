/*
 * Backs a list of the user's business cards in which each row shows a head image, name, job title,
 * company and phone number, plus a deliver button. For each row getView looks up the card's
 * content entries through BusinessCardDao using the card's id. It then matches each entry's
 * reserve1 label to a field and takes reserve2 as that field's value. The deliver button carries
 * the row position as its tag and shares one click listener. That listener must be set through
 * setOnClickListener before rows are bound, since getView reads the field at bind time.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;

import java.util.List;

public class UserBusinessCardAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Each entry's id is the key that getView passes to the DAO to fetch that card's fields.
	 */
	private List<CustomEntity> businessCardInfos;

	private View.OnClickListener onClickListener;

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private BusinessCardDao businessCardDao;

	public UserBusinessCardAdapter(Context context, List<CustomEntity> businessCardInfos,
			BusinessCardDao businessCardDao) {
		super();
		this.context = context;
		this.businessCardInfos = businessCardInfos;
		this.businessCardDao = businessCardDao;
	}

	@Override
	public int getCount() {
		return businessCardInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return businessCardInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.user_businesscard_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivDeliverCard = (TextView) view.findViewById(R.id.iv_dmp);
			viewHolder.ivHead = (ImageView) view.findViewById(R.id.delever_head_iv);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_user_name);
			viewHolder.tvJobTitle = (TextView) view.findViewById(R.id.tv_user_job_title);
			viewHolder.tvCompanyName = (TextView) view.findViewById(R.id.tv_user_company);
			viewHolder.tvAddress = (TextView) view.findViewById(R.id.tv_user_address);
			viewHolder.tvEmail = (TextView) view.findViewById(R.id.tv_user_email);
			viewHolder.tvPhone = (TextView) view.findViewById(R.id.tv_user_phone);
			viewHolder.companyAddressRL = view.findViewById(R.id.companyAddressRL);
			viewHolder.companyNameRL = view.findViewById(R.id.companyNameRL);
			viewHolder.companyEmailRL = view.findViewById(R.id.companyEmailRL);
			viewHolder.jobTitleRL = view.findViewById(R.id.jobTitleRL);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CustomEntity businessCardInfo = businessCardInfos.get(i);
		String reserve = businessCardInfo.getId();
		Log.i("info", "id=" + reserve);
		// The DAO is queried on every bind, so each time a row is rebound while scrolling, that
		// card's entries are read again.
		List<CustomEntity> cardContentSets = businessCardDao.getListByReserve4("custom1034", reserve);
		// Cleared before the loop because the row may be recycled. Address and email are not
		// cleared here.
		viewHolder.tvName.setText("");
		viewHolder.tvJobTitle.setText("");
		viewHolder.tvCompanyName.setText("");
		viewHolder.tvPhone.setText("");

		if (cardContentSets.size() > 0) {
			for (CustomEntity entity : cardContentSets) {
				Log.i("info", "entity=" + entity.getReserve1() + "//" + "cardContent=" + entity.getReserve2());
				// The labels are the Chinese words for head image, name, job title, company and
				// mobile number. Each entry fills at most one field, and a later entry with the
				// same label overwrites an earlier one.
				if (entity.getReserve1().equals("头像")) {

					try {
						// A null bitmap falls back to the default head. An exception is only
						// logged and leaves the image view as it was.
						Bitmap bitmap = ImageLoaderUtils.loadBitmap(entity.getReserve2());
						if (bitmap != null) {
							viewHolder.ivHead.setImageBitmap(bitmap);
						} else {
							viewHolder.ivHead.setImageResource(R.drawable.default_head);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (entity.getReserve1().equals("姓名")) {
					viewHolder.tvName.setText(entity.getReserve2());
				}
				if (entity.getReserve1().equals("职位")) {
					// An empty job title blanks the text and hides companyEmailRL. An empty
					// company, in the next check, hides jobTitleRL.
					if (!entity.getReserve2().equals("")) {
						viewHolder.tvJobTitle.setText(entity.getReserve2());
					} else {
						viewHolder.tvJobTitle.setText("");
						viewHolder.companyEmailRL.setVisibility(View.GONE);
					}
				}
				if (entity.getReserve1().equals("公司")) {
					if (!entity.getReserve2().equals("")) {
						viewHolder.tvCompanyName.setText(entity.getReserve2());
					} else {
						viewHolder.tvCompanyName.setText("");
						viewHolder.jobTitleRL.setVisibility(View.GONE);
					}
				}
				if (entity.getReserve1().equals("手机号码")) {
					viewHolder.tvPhone.setText(entity.getReserve2());
				}
			}
		}

		// Text fields are cleared before binding, so a card with no phone entry shows an empty
		// phone.
		if (TextUtils.isEmpty(viewHolder.tvPhone.getText())) {
			viewHolder.tvPhone.setText("");
		}
		// Hides companyNameRL whenever the email view has no text at this point.
		if (TextUtils.isEmpty(viewHolder.tvEmail.getText())) {
			viewHolder.tvEmail.setText("");
			viewHolder.companyNameRL.setVisibility(View.GONE);
		}

		// The position tag lets the single shared listener read which row's button was clicked
		// from the view it receives.
		viewHolder.ivDeliverCard.setTag(i);
		viewHolder.ivDeliverCard.setOnClickListener(onClickListener);

		return view;
	}

	/**
	 * Cached as the row view's tag. The views ending in RL are containers whose visibility getView
	 * switches to GONE.
	 */
	class ViewHolder {
		TextView tvName;
		TextView tvJobTitle;
		TextView tvCompanyName;
		TextView tvAddress;
		TextView tvEmail;
		TextView tvPhone;
		ImageView ivHead;
		TextView ivDeliverCard;
		View companyAddressRL;
		View companyNameRL;
		View jobTitleRL;
		View companyEmailRL;
	}

}
