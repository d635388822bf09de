package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** Purchases from the example game: orders, their checks and history, the app payment dialog, the age question. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private ActivityController<ExampleGameActivity> game;

	@After
	public void closeGame() {
		if (game != null) {
			game.pause().stop().destroy();
		}
	}

	private ExampleGameActivity startGame() throws Exception {
		game = ExampleGame.start();
		waitFor(() -> !game.get().results.isEmpty());
		return game.get();
	}

	private static String orderId(BeldelinDataEntity order) throws Exception {
		assertEquals(order.getRetMsg(), 0, order.getRetCode());
		return new JSONObject(order.getData()).getString("order_id");
	}

	@Test
	public void getOrderGivesANewOrderIdEachTime() throws Exception {
		startGame();
		String first = orderId(Beldelin.getOrder("alipay"));
		String second = orderId(Beldelin.getOrder("alipay"));
		AtomicReference<BeldelinDataEntity> third = new AtomicReference<BeldelinDataEntity>();
		Beldelin.getOrder("weixin", (code, message, order) -> third.set(order));
		waitFor(() -> third.get() != null);

		assertNotEquals(first, second);
		assertNotEquals(second, orderId(third.get()));
	}
}
