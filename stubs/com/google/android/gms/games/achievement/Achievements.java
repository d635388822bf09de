/* Stand-in for Play Games achievements (com.google.android.gms.games.achievement.Achievements): kept in memory per
 * account; the achievements screen lists the connected account's. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps steps in memory per connected account, with no total-step cap or check that the id exists,
 * unlike Play Games, which stores them on its servers.
 */
public class Achievements {
	private static final int UNLOCKED = -1;
	/** Steps per account and achievement id, UNLOCKED once unlocked. */
	private final Map<String, Integer> steps = new TreeMap<String, Integer>();

	public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
		String key = client.getConnectedAccount() + "\n" + id;
		Integer done = steps.get(key);
		if (done == null || done != UNLOCKED) {
			steps.put(key, (done == null ? 0 : done) + numSteps);
		}
	}

	public synchronized void unlock(GoogleApiClient client, String id) {
		steps.put(client.getConnectedAccount() + "\n" + id, UNLOCKED);
	}

	public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
		String prefix = client.getConnectedAccount() + "\n";
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, Integer> entry : steps.entrySet()) {
			if (entry.getKey().startsWith(prefix)) {
				lines.add(entry.getKey().substring(prefix.length()) + ": "
						+ (entry.getValue() == UNLOCKED ? "unlocked" : entry.getValue() + " steps"));
			}
		}
		return PlayServicesActivity.gamesScreen(client.getContext(), "Achievements", lines);
	}
}
