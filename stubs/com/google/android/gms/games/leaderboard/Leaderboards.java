/* Stand-in for Play Games leaderboards (com.google.android.gms.games.leaderboard.Leaderboards): each account's best
 * score per leaderboard, kept in memory; the leaderboard screen lists them from the highest. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each account's best score in memory, taking only higher ones, unlike Play Games, which
 * stores scores on its servers and also supports lower-is-better boards.
 */
public class Leaderboards {
	private final Map<String, Map<String, Long>> scores = new HashMap<String, Map<String, Long>>();

	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		String account = client.getConnectedAccount();
		Map<String, Long> board = scores.get(leaderboardId);
		if (board == null) {
			board = new HashMap<String, Long>();
			scores.put(leaderboardId, board);
		}
		Long best = board.get(account);
		if (best == null || score > best) {
			board.put(account, score);
		}
	}

	public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		client.getConnectedAccount();
		List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>();
		if (scores.containsKey(leaderboardId)) {
			entries.addAll(scores.get(leaderboardId).entrySet());
		}
		Collections.sort(entries, (a, b) -> Long.compare(b.getValue(), a.getValue()));
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, Long> entry : entries) {
			lines.add(entry.getKey() + ": " + entry.getValue());
		}
		return PlayServicesActivity.gamesScreen(client.getContext(), leaderboardId, lines);
	}
}
