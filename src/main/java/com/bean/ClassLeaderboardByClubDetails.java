/*
 * Groups one team's id, name, abbreviation, icon and odds with a list of TeamLeaderBoard rows,
 * each holding a player's position, ids, vote total and odds.
 */
package com.bean;

import java.util.ArrayList;

public class ClassLeaderboardByClubDetails {

	public String team_id = "";
	public String team_name = "";
	public String team_abbreviation = "";
	public String team_icon = "";
	public String team_odds = "";
	
	public ArrayList<TeamLeaderBoard> alTeamLeaderboard = new ArrayList<TeamLeaderBoard>();
	
	public ClassLeaderboardByClubDetails() {
	}
	
	/**
	 * Non-static inner class: rows are built with an enclosing instance, as in club.new
	 * TeamLeaderBoard().
	 */
	public class TeamLeaderBoard {
		public int position = 1;
		public String player_id = "";
		public String player_number = "";
		public String player_name	= "";
		public String all_votes_id = "";
		public String total_votes = "";
		public String player_odds = "";
	
		public TeamLeaderBoard() {
		}
	}
	
}
