/*
 * Builds the shared frame once per fragment in onCreate and then calls the subclass's initHandler.
 * Subclasses fill in the bar through the protected setters and put their own content into the
 * frame.
 */
package cn.norlerio.duomidou.module_im.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;

/**
 * Base of the main screen's tab fragments: a top bar (title, right button) above the content.
 * Subclasses inflate their own layout into topContentView and return it from onCreateView.
 */
public abstract class TTBaseFragment extends Fragment {
	protected ViewGroup topContentView;
	protected ViewGroup topBar;
	protected TextView topTitleTxt;
	protected ImageView topRightBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the root's XML layout params apply only once a container
		// adds it; it exists before onCreateView runs.
		topContentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.tt_fragment_base, null);
		topBar = (ViewGroup) topContentView.findViewById(R.id.tt_top_bar);
		topTitleTxt = (TextView) topContentView.findViewById(R.id.tt_top_title);
		topRightBtn = (ImageView) topContentView.findViewById(R.id.tt_top_right_btn);
		// Called after the bar views are looked up, so initHandler can already use them;
		// getActivity is non-null here because onCreate follows attach.
		initHandler();
	}

	protected void setTopTitle(String title) {
		// A null title leaves the title view's text and visibility as they were.
		if (title == null) {
			return;
		}
		topTitleTxt.setText(title);
		// Visibility is set on every call, so the title may start hidden in the frame layout and
		// appear only once a title is given.
		topTitleTxt.setVisibility(View.VISIBLE);
	}

	/**
	 * @param resID the bar's background (a color or drawable resource)
	 */
	protected void setTopBar(int resID) {
		topBar.setBackgroundResource(resID);
	}

	protected void setTopRightButton(int resID) {
		topRightBtn.setImageResource(resID);
		// Like the title, the button becomes visible only once an image is given.
		topRightBtn.setVisibility(View.VISIBLE);
	}

	protected abstract void initHandler();
}
