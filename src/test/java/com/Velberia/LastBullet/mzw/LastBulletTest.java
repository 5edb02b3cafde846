/*
 * Launches LastBullet under Robolectric with a chosen subscriber id and intent extras, then checks
 * its SIM type, its purchase results and its messages to Unity, which are read back from the log
 * tag the UnityPlayer stub writes. Tests that need a payment to go through swap in PayingEgame or
 * PayingUnicom through @Config, naming the SDK package as instrumented so the shadow applies. The
 * other tests get the stubs' unpaid answers.
 */
package com.Velberia.LastBullet.mzw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import com.Velberia.LastBullet.yxapi.YXEntryActivity;
import com.unicom.dcLoader.Utils;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LastBulletTest {
	/** Egame that records init and the alias paid, and answers with {@link #outcome}: 1 paid, 3 cancelled. */
	@Implements(EgamePay.class)
	public static class PayingEgame {
		static boolean inited;
		static int outcome;
		static String paid;

		@Implementation
		protected static void init(Activity activity) {
			inited = true;
		}

		@Implementation
		protected static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			paid = params.get("toolsAlias");
			// Any outcome but 1, including the default 0, ends in payCancel, so this shadow never
			// reports a failure.
			if (outcome == 1) {
				listener.paySuccess(params);
			} else {
				listener.payCancel(params);
			}
		}
	}

	/** Unicom that records the code paid and answers flag 1. */
	@Implements(Utils.class)
	public static class PayingUnicom {
		static String paid;

		@Implementation
		protected void pay(Context context, String payCode, Utils.UnipayPayResultListener listener) {
			paid = payCode;
			// This answers flag 1 where the stub answers 2, and the test reads it back as pay
			// result 1.
			listener.PayResult(payCode, 1, 0, "");
		}
	}

	static void setImsi(String imsi) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/**
	 * The subscriber id is set before the activity is built because startup uses it to pick the
	 * SIM type, and setup runs the lifecycle through resume.
	 */
	static LastBullet launch(String imsi, Intent intent) {
		setImsi(imsi);
		return Robolectric.buildActivity(LastBullet.class, intent).setup().get();
	}

	static List<String> sentToUnity() {
		return ShadowLog.getLogsForTag("UnitySendMessage").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	@Config(shadows = PayingEgame.class, instrumentedPackages = "cn.egame.terminal.paysdk")
	public void launchInitsEgameOnSimType3Only() {
		PayingEgame.inited = false;
		// launch returns the same instance LastBullet.mAct holds. Prefix 46000 is SIM type 1, so
		// Egame is not initialised, while 46011 is type 3, so it is.
		assertSame(launch("46000123", null), LastBullet.mAct);
		assertFalse(PayingEgame.inited);
		launch("46011123", null);
		assertTrue(PayingEgame.inited);
	}

	@Test
	public void timeLimitMaxLifeAloneGoesToUnity() {
		launch(null, null);
		assertEquals(List.of(), sentToUnity());
		// Of the extras, only TimeLimitMaxLife is forwarded, with its value inside the
		// parentheses.
		launch(null, new Intent().putExtra("Other", "x").putExtra("TimeLimitMaxLife", "9"));
		assertEquals(List.of("Common.TimeLimitMaxLife(9)"), sentToUnity());
	}

	@Test
	public void simTypeByImsiPrefix() {
		launch(null, null);
		String[] imsis = {"46000", "46002", "46007", "46020", "46001", "46006", "46003", "46005", "46011", "46004", null};
		int[] types = {1, 1, 1, 1, 2, 2, 3, 3, 3, 0, 0};
		for (int i = 0; i < imsis.length; i++) {
			// Nine digits follow each prefix to form a full id, and the prefix itself serves as
			// the failure message. A missing id and 46004 both give 0.
			setImsi(imsis[i] == null ? null : imsis[i] + "987654321");
			assertEquals(imsis[i], types[i], LastBullet.getSIMType());
		}
	}

	@Test
	public void videoResultsGoToUnity() {
		LastBullet activity = launch(null, null);
		activity.RequestVideoAdResult("0.25");
		activity.SuccessPlayVideoCallBack();
		assertEquals(List.of("Common.RequestVideoAdBack(0.25)", "Common.SuccessPlayVideo(sucess)"), sentToUnity());
	}

	@Test
	public void unpaidPurchasesGiveResult2AndNoCallback() {
		LastBullet activity = launch("46011123", null);
		// With no shadow, the Egame stub reports failure and the result is 2. The reset to 0 makes
		// the Unicom check prove that BuyItem set 2 itself, and neither failure calls back to
		// Unity.
		activity.BuyItemEgame(2);
		assertEquals(2, activity.getPayResylt());
		activity.setPayResylt(0);
		activity.BuyItem(12);
		assertEquals(2, activity.getPayResylt());
		assertEquals(List.of(), sentToUnity());
	}

	@Test
	@Config(shadows = PayingEgame.class, instrumentedPackages = "cn.egame.terminal.paysdk")
	public void egamePaysToolAndKeepsItOutsideRange() {
		LastBullet activity = launch("46011123", null);
		PayingEgame.outcome = 1;
		// Item 14 is paid under the alias TOOL14, and Unity gets a BillingResultCallBack with an
		// empty argument.
		activity.BuyItemEgame(14);
		assertEquals("TOOL14", PayingEgame.paid);
		assertEquals(1, activity.getPayResylt());
		assertEquals(List.of("Common.BillingResultCallBack()"), sentToUnity());
		PayingEgame.outcome = 3;
		// Item 15 never reaches pay, since paid still holds TOOL14, yet the result reads 3.
		activity.BuyItemEgame(15);
		assertEquals("TOOL14", PayingEgame.paid);
		assertEquals(3, activity.getPayResylt());
	}

	@Test
	@Config(shadows = PayingUnicom.class, instrumentedPackages = "com.unicom.dcLoader")
	public void unicomPaysCodeAndKeepsItOutsideRange() {
		LastBullet activity = launch(null, null);
		// Item 3 is paid as code 003, and the callback to Unity carries 1.
		activity.BuyItem(3);
		assertEquals("003", PayingUnicom.paid);
		assertEquals(1, activity.getPayResylt());
		assertEquals(List.of("Common.BillingResultCallBack(1)"), sentToUnity());
		activity.BuyItem(0);
		assertEquals("003", PayingUnicom.paid);
	}

	@Test
	public void test1Logs() {
		launch(null, null).Test1();
		assertEquals("Test1", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}

	@Test
	public void yixinEntryClosesAfterMessage() {
		// The Yixin stub's onCreate hands on a message and finishes, so the screen is finishing
		// once setup returns.
		assertTrue(Robolectric.buildActivity(YXEntryActivity.class).setup().get().isFinishing());
	}
}
