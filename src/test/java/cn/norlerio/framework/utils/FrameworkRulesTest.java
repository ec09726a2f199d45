/*
 * Runs under Robolectric so real Android views can be built on the JVM, and pins the helper rules
 * the screens and DAOs rely on: the second-precise date text of DateUtils.getYearTime2, the
 * per-row child cache of ViewHolder.get, and the mobile, email, blank and GUID checks of
 * CommonUtils and RegexUtils.
 */
package cn.norlerio.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.norlerio.framework.commom.ViewHolder;

/** The framework rules the screens and DAOs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {
	@Test
	public void dateIsYearToSecondsSoAdaptersCanCutIt() {
		// GregorianCalendar months start at 0, so month 2 is March and the zero-padded text reads
		// 2016-03-05 09:07:03.
		String time = DateUtils.getYearTime2(new GregorianCalendar(2016, 2, 5, 9, 7, 3).getTime());
		assertEquals("2016-03-05 09:07:03", time);
		assertEquals("2016-03-05", time.substring(0, 10));
	}

	@Test
	public void viewHolderFindsEachChildOnceAndReusesIt() {
		LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
		TextView title = new TextView(RuntimeEnvironment.getApplication());
		title.setId(42);
		row.addView(title);
		assertSame(title, ViewHolder.get(row, 42));
		row.removeView(title);
		// a recycled row answers from its cache, not from findViewById
		assertSame(title, ViewHolder.get(row, 42));
	}

	@Test
	public void mobileEmailEmptyAndGuidRules() {
		assertTrue(CommonUtils.isMobile("13800138000"));
		// Ten digits fail, and so does an eleven-digit number that starts with 2.
		assertFalse(CommonUtils.isMobile("1380013800"));
		assertFalse(CommonUtils.isMobile("23800138000"));
		assertTrue(RegexUtils.isEmail("li.lei@example.com"));
		assertFalse(RegexUtils.isEmail("li.lei@example"));
		assertTrue(CommonUtils.isEmpty(" "));
		assertFalse(CommonUtils.isEmpty("张三"));
		String guid = CommonUtils.getGUID();
		assertTrue(guid.matches("[0-9a-f]{32}"));
		assertNotEquals(guid, CommonUtils.getGUID());
	}
}
