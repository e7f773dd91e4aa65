/*
 * Holds one match's ids, team names, icons, odds, schedule, venue, scores and result as strings,
 * plus three lists of Expert_Player entries, each giving a player's id, number, name and odds.
 * Every string starts empty and every list starts empty but non-null, so callers can read or
 * append without null checks.
 */
package com.bean;

import java.util.ArrayList;

public class ClassExpertTipsDetails {

	public String round_matches_id = "";
	public String round_id = "";
	public String team_1_id = "";
	public String team_2_id = "";
	public String odd_team_1 = "";
	public String odd_team_2 = "";
	public String match_date_time = "";
	public String match_formated_date = "";
	public String match_formated_time = "";
	public String match_venue = "";
	public String team_1_score = "";
	public String team_2_score = "";
	public String winning_team_id = "";
	public String match_result_string = "";
	public String team_1_name = "";
	public String team_1_abbreviation = "";
	public String team_1_icon = "";
	public String team_2_name = "";
	public String team_2_abbreviation = "";
	public String team_2_icon = "";

	public ArrayList<Expert_Player> alExpertPlayer1 = new ArrayList<ClassExpertTipsDetails.Expert_Player>();
	public ArrayList<Expert_Player> alExpertPlayer2 = new ArrayList<ClassExpertTipsDetails.Expert_Player>();
	public ArrayList<Expert_Player> alExpertPlayer3 = new ArrayList<ClassExpertTipsDetails.Expert_Player>();

	public ClassExpertTipsDetails() {
	}

	/**
	 * Expert_Player is a non-static inner class, so creating one needs an enclosing instance, as
	 * in details.new Expert_Player().
	 */
	public class Expert_Player {
		public String player_id = "";
		public String player_number = "";
		public String player_name = "";
		public String player_odds = "";

		public Expert_Player() {
		}
	}
}
