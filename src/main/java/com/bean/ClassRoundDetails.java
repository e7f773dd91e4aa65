/*
 * Describes one round match through team ids, names, icons, odds, scores, date strings and result,
 * plus a RoundVoteDetail holding three RoundVote picks, each a player and its odds. The outer
 * class and both inner classes implement Serializable, so an instance can be written with Java
 * serialization; the inner objects keep a hidden reference to their enclosing ClassRoundDetails,
 * which is serialized along with them.
 */
package com.bean;

import java.io.Serializable;

public class ClassRoundDetails implements Serializable, Comparable<ClassRoundDetails>  {
	public String round_matches_id = "";
	public String round_id = "";
	public String team_1_id = "";
	public String team_2_id = "";
	public String odd_team_1 = "";
	public String odd_team_2 = "";
	public String match_date_time = "";
	public String match_formated_date = "";
	public String match_formated_time = "";
	public String match_formated_date_time = "";
	public String match_venue = "";
	public String team_1_score = "";
	public String team_2_score = "";
	public String winning_team_id = "";
	public String given_all_votes = "";
	public String match_result_string = "";
	public String team_1_name = "";
	public String team_1_abbreviation = "";
	public String team_1_icon = "";
	public String team_2_name = "";
	public String team_2_abbreviation = "";
	public String team_2_icon = "";
	
	public RoundVoteDetail voteDetail = new RoundVoteDetail();
	
	public ClassRoundDetails() {
		
	}
	
	/**
	 * Every pair compares as equal, so a stable sort such as Collections.sort keeps the list in
	 * its existing order.
	 */
	@Override
	public int compareTo(ClassRoundDetails another) {
		return 0;
	}
	
	public class RoundVoteDetail implements Serializable {
		public RoundVote roundVote1 = new RoundVote();
		public RoundVote roundVote2 = new RoundVote();
		public RoundVote roundVote3 = new RoundVote();
		
		public RoundVoteDetail() {
			
		}
	}
	
	public class RoundVote implements Serializable {
		public String player_id = "";
		public String player_number = "";
		public String player_name = "";
		public String team_id = "";
		public String player_odds = "";
		
		public RoundVote() {
			
		}
	}
}
