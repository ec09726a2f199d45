/*
 * Checks the file-sharing screen end to end. A document is created on the fake external storage
 * and picked through the folder grid dialog. A contact is then picked on a second screen, whose
 * result is handed back by hand, and sending shows 发送成功. The second test only checks that
 * ChatFileActivity shows its tabs and swaps which fragment is visible.
 */
package cn.norlerio.duomidou.module_file_manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_file_manger.activity.ChatFileActivity;
import cn.norlerio.duomidou.module_file_manger.activity.FileChooseDialogActivity;
import cn.norlerio.duomidou.module_file_manger.activity.ShareFileActivity;

/** Files: sharing one (choose it in the folder dialog, choose a contact, send) and the "my files" tabs. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	@Test
	public void shareFileChoosesFileAndContactThenSends() throws Exception {
		Host.startServer();
		LoggedIn.as("901", "王五", "13800000901");
		// A friend's card (seller 609) for the contact picker to list; its id c901 becomes the
		// chosen person's tag.
		ContentValues card = new ContentValues();
		card.put("id", "c901");
		card.put("seller_id", 609);
		card.put("reserve2", "李四");
		card.put("reserve7", "lisi");
		new ZimiDao(Host.app()).insert("custom001", card);
		// Marks storage as mounted so the folder dialog can list it; the empty file only needs to
		// exist.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File docs = new File(Environment.getExternalStorageDirectory(), "docs");
		docs.mkdirs();
		new FileOutputStream(new File(docs, "年会安排.doc")).close();

		ShareFileActivity share = Host.launch(ShareFileActivity.class);
		clickText(share, "选择文件");
		// The chooser is a dialog, so it is taken from ShadowDialog rather than from Host.next.
		FileChooseDialogActivity dialog = (FileChooseDialogActivity) ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.grid_view);
		// Opens the folder first, then picks the file inside it.
		pick(grid, "docs");
		pick(grid, "年会安排.doc");
		String path = ((TextView) share.findViewById(R.id.tv_file_path)).getText().toString();
		// The shown path joins folder and name with a doubled slash, so only its end is compared.
		assertTrue(path, path.endsWith("docs//年会安排.doc"));

		share.findViewById(R.id.select_local_contact).performClick();
		Activity contacts = Host.next(share);
		ListView list = (ListView) contacts.findViewById(R.id.lv_contact);
		// Idles so the list is filled and laid out before its first child is clicked.
		Host.idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Robolectric does not carry a result from one activity to another, so the picker's result
		// code and intent are passed to share by hand.
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent,
				shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		TextView person = (TextView) share.findViewById(R.id.file_local_person);
		assertEquals("李四", person.getText().toString());
		assertEquals("c901", person.getTag());

		share.findViewById(R.id.bt_send_file).performClick();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myFilesSwitchBetweenTheirTabs() {
		ChatFileActivity files = Host.launch(ChatFileActivity.class);
		// The tab labels 图片 and WORD appear one after the other.
		assertTrue(Host.texts(files).contains("图片\nWORD"));
		files.findViewById(R.id.rb_picture).performClick();
		Host.idle();
		assertTrue(files.getSupportFragmentManager().findFragmentById(R.id.fg_pictures).isVisible());
		assertTrue(files.getSupportFragmentManager().findFragmentById(R.id.fg_all_files).isHidden());
	}

	private static void pick(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Items are matched against the name with equals, and a match is clicked by its
			// position.
			if (name.equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		// A missing name fails the test instead of clicking nothing.
		throw new AssertionError(name + " not in the folder");
	}

	private static void clickText(Activity activity, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		// Only the first view whose text contains the given text is clicked; if none is found,
		// get(0) throws.
		activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
