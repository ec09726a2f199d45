/*
 * Checks, under Robolectric with native graphics, that a long press on the pay screen's send
 * button carries the logged-in user's phone number through to a toast within three seconds.
 */
package cn.norlerio.duomidou.module_card_pay.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_sinvoice.activity.WaitAndWaitActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayActivityTest {
	@Test
	public void longPressPaysWithTheUsersNumberBySound() {
		LoggedIn.as("7", "张三", "13800138000");
		// WaitAndWaitActivity is started before the pay screen, so it is already running when the
		// long press sends.
		Host.launch(WaitAndWaitActivity.class);
		PayActivity pay = Host.launch(PayActivity.class);
		pay.findViewById(R.id.btn_send).performLongClick();
		assertTrue(Host.awaitUntil(3000, () -> "收到消息：13800138000".equals(ShadowToast.getTextOfLatestToast())));
	}
}
