package com.beldelin.example;

import static org.robolectric.Shadows.shadowOf;

import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.sync.SyncService;
import com.evtaria.lormemex.sync.SyncTaskQueue;
import com.evtaria.lormemex.util.Utils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

/**
 * Plays the example game as a new player would, against the stand-ins, and prints what each call
 * returned: `mvn test -Dtest=ExampleGame`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	@Test
	public void play() throws Exception {
		final AdServer ads = ExampleAdService.setUp();
		Robolectric.buildActivity(ExampleGameActivity.class).setup();
		ExampleAdService.await(() -> Config.getConfig().isSettingsRetrived && ads.activation(ExampleAdService.APP_ID) != null
				&& Utils.isMediationLogicRetrived(ExampleAds.BANNER) && !Config.getConfig().getUserAge().isEmpty());
		System.out.println("Ad service got: " + ads.requests());
		System.out.println("Activation: " + ads.activation(ExampleAdService.APP_ID));
		System.out.println("Placements: " + Config.getConfig().placementId_Status.keySet() + ", banner shown: "
				+ Config.getConfig().getShowAdFlag(ExampleAds.BANNER) + ", close delay: "
				+ Config.getConfig().getCloseButtonDelay(ExampleAds.BANNER) + " ms");
		System.out.println("Banner networks: " + Utils.getNextNetwork(ExampleAds.BANNER) + ", "
				+ Utils.getNextNetwork(ExampleAds.BANNER) + ", " + Utils.getNextNetwork(ExampleAds.BANNER));
		System.out.println("Profile: age " + Config.getConfig().getUserAge() + ", gender " + Config.getConfig().getGenderTaxonomy()
				+ ", interests " + Config.getConfig().getUserInterst());
		System.out.println("Sessions: " + ExampleAds.sessions);
		// Android runs the service that the SDK started for its queued events (rules requested, rules received).
		Robolectric.buildService(SyncService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		ExampleAdService.await(() -> SyncTaskQueue.getInstance().size() == 0);
		for (Map<String, Object> event : ads.events()) {
			System.out.println("Event received: log line " + event.get("logLineId") + " of " + event.get("pgMasterPlacementId"));
		}
	}
}
