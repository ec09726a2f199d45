/*
 * Checks each way a business card can arrive: a QR code drawn by the pass-card screen and decoded
 * again by the capture screen, and the JSON given straight to the result screen. It also covers a
 * card sent by sound between the pay, sender and receiver screens, and an NDEF text record handed
 * to the NFC receiver. Every route ends on a result screen whose save button writes the card to
 * custom001. savedId looks the card up by name under seller 609. The @Before login as user 7 runs
 * first, and the sound route also registers that user's number on the stub server.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_card_pay.activity.PayActivity;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_sinvoice.activity.SinvoiceSendAndReceiveActivity;
import cn.norlerio.stubserver.StubServer;

/** Receiving a card: by QR code, by sound and by NFC, each saved as a business card (custom001, seller 609). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassCardTest {
	/**
	 * The card in the JSON form the result screen takes in its result extra. Tests derive variants
	 * of it by string replacement.
	 */
	private static final String CARD = "{\"name\":\"李四\",\"tel\":\"13900139000\",\"compName\":\"四海公司\",\"profession\":\"经理\",\"email\":\"li@example.com\",\"compAdr\":\"北京\"}";

	@Before
	public void setUp() {
		Host.startServer();
		LoggedIn.as("7", "张三", "13800138000");
	}

	private static String savedId(String name) {
		// Looks up the id of the custom001 card with that name and seller 609 through the DAO.
		// Tests assert it is non-null after saving.
		return BusinessCardDao.getInstance(Host.app()).getIdByName("custom001", name, 609);
	}

	@Test
	public void qrCodeOfPassCardIsSavedThroughCapture() throws Exception {
		PassCardActivity pass = Host.launch(new Intent(Host.app(), PassCardActivity.class).putExtra("id", "1")
				.putExtra("name", "李四").putExtra("companyName", "四海公司").putExtra("jobTitle", "经理")
				.putExtra("telephone", "13900139000").putExtra("email", "").putExtra("address", "北京"), PassCardActivity.class);
		// The pass-card screen draws its code from the launch extras, and the bitmap is taken off
		// its ImageView.
		Bitmap code = ((BitmapDrawable) ((ImageView) pass.findViewById(R.id.code_image)).getDrawable()).getBitmap();
		File picture = new File(Host.app().getCacheDir(), "code.png");
		FileOutputStream out = new FileOutputStream(picture);
		// Written as lossless PNG so the capture screen decodes the same image from the file URI.
		code.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The capture screen reads the picture given as its data and starts the result screen,
		// which Host.next returns.
		Activity result = Host.next(Host.launch(new Intent(Host.app(), CaptureActivity.class).setData(Uri.fromFile(picture)), CaptureActivity.class));
		assertTrue(Host.texts(result).contains("四海公司"));
		result.findViewById(R.id.bt_save).performClick();
		assertNotNull(savedId("李四"));
	}

	@Test
	public void sameNameOffersOverwriteAppendOrNew() {
		Host.launch(new Intent(Host.app(), CaptureActivityResult.class).putExtra("result", CARD), CaptureActivityResult.class)
				.findViewById(R.id.bt_save).performClick();
		String id = savedId("李四");
		Activity again = Host.launch(new Intent(Host.app(), CaptureActivityResult.class)
				.putExtra("result", CARD.replace("经理", "总监")), CaptureActivityResult.class);
		again.findViewById(R.id.bt_save).performClick();
		// Saving a second card under a known name must offer a four-item list instead of saving at
		// once.
		assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		// Item 1 updates the existing card: the job becomes 总监 and the id stays the same.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("总监", BusinessCardDao.getInstance(Host.app()).getBusinessCardById(id).getBusinessCardModel().getReserve6());
		assertEquals(id, savedId("李四"));
	}

	@Test
	public void scannedCardWithoutACompanyIsShownAndSavedWhole() {
		// A card's QR code leaves out the keys whose values are null.
		Activity result = Host.launch(new Intent(Host.app(), CaptureActivityResult.class)
				.putExtra("result", CARD.replace("\"compName\":\"四海公司\",", "")), CaptureActivityResult.class);
		// A card without compName must still open rather than the screen finishing.
		assertFalse(result.isFinishing());
		assertTrue(Host.texts(result).contains("经理"));
		result.findViewById(R.id.bt_save).performClick();
		// The job title must still be saved, in reserve6.
		assertEquals("经理", BusinessCardDao.getInstance(Host.app()).getBusinessCardById(savedId("李四")).getBusinessCardModel().getReserve6());
	}

	@Test
	public void cardPassedBySoundIsSavedByTheReceiver() {
		// Registers the logged-in user's number on the stub server; the sender answers with that
		// user's card.
		StubServer.addUser("13800138000", "secret", "张三");
		NfcReadCardActivity receiver = Host.launch(NfcReadCardActivity.class);
		Host.launch(SinvoiceSendAndReceiveActivity.class);
		// The pay screen's sound wakes the sender, which answers with its card ("0m" + its number).
		Host.launch(PayActivity.class).findViewById(R.id.btn_send).performLongClick();
		// The receiver starts the result screen once the sound exchange ends. Peeking keeps the
		// intent for Host.next.
		assertTrue(Host.awaitUntil(5000, () -> shadowOf(receiver).peekNextStartedActivity() != null));
		Activity result = Host.next(receiver);
		assertTrue(Host.texts(result).contains("13800138000"));
		result.findViewById(R.id.bt_save).performClick();
		String id = savedId("张三");
		assertNotNull(id);
		// and synced to the server.
		assertTrue(Host.awaitUntil(5000, () -> StubServer.rows("custom001").stream().anyMatch(r -> id.equals(r.get("id")))));
	}

	@Test
	public void nfcTextRecordReadByTheReceiverIsSaved() {
		// Services run first so that the main screen's card lists can load.
		Host.runServices();
		MainActivity main = Host.launch(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lvBusinesscardByLists);
		ListView byCard = (ListView) main.findViewById(R.id.lvBusinesscardByCards);
		// Both card lists must have adapters before the NFC card arrives, so only a later reload
		// can show it.
		assertTrue(Host.awaitUntil(3000, () -> list.getAdapter() != null && byCard.getAdapter() != null));
		NfcReadCardActivity receiver = Host.launch(NfcReadCardActivity.class);
		// onNewIntent receives an NDEF_DISCOVERED intent holding one text record with the card
		// JSON, renamed to 王五.
		receiver.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
				new NdefMessage[] { new NdefMessage(NdefRecord.createTextRecord("en", CARD.replace("李四", "王五"))) }));
		Host.next(receiver).findViewById(R.id.bt_save).performClick();
		assertNotNull(savedId("王五"));
		// The open main screen's card list shows it.
		assertTrue(Host.texts(main), Host.awaitUntil(3000, () -> Host.texts(main).contains("王五")));
	}
}
