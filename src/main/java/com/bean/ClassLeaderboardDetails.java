/*
 * Flat leaderboard row that joins a player's vote total and odds with team name, icon, odds and
 * abbreviation; position starts at 0 and strings start empty.
 */
package com.bean;

public class ClassLeaderboardDetails {
	public int position = 0;
	public String all_votes_id = "";
	public String player_id = "";
	public String player_number = "";
	public String player_name = "";
	public String player_odds = "";
	public String team_id = "";
	public String team_name = "";
	public String team_icon = "";
	public String team_odds = "";
	public String total_votes = "";
	public String team_abbre = "";
}
