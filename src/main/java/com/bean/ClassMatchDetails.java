/*
 * Holds one match's data as strings: the round ids, three vote slots, each a name, number and team
 * id, and both teams' ids, names, icons and scores. It also holds a player list per team and four
 * expert tip sets, each paired with an expertName field. All strings start empty and all nested
 * objects and lists are created eagerly, so a fresh instance holds no null references.
 */
package com.bean;

import java.util.ArrayList;

public class ClassMatchDetails {

	public String round_id = "";
	public String round_matches_id = "";
	
	public String vote1_name = "";
	public String vote1_number = "";
	public String vote1_team_id = "";

	public String vote2_name = "";
	public String vote2_number = "";
	public String vote2_team_id = "";
	
	public String vote3_name = "";
	public String vote3_number = "";
	public String vote3_team_id = "";
	
	public String team1_id = "";
	public String team1_name = "";
	public String team1_abbreviation = "";
	public String team1_icon = "";
	public String team1_score = "";
	
	public String team2_id = "";
	public String team2_name = "";
	public String team2_abbreviation = "";
	public String team2_icon = "";
	public String team2_score = "";
	public String handleMsg = "";
	
	public ArrayList<TeamPlayerDetails> alTeam1Players = new ArrayList<ClassMatchDetails.TeamPlayerDetails>();
	public ArrayList<TeamPlayerDetails> alTeam2Players = new ArrayList<ClassMatchDetails.TeamPlayerDetails>();
	
	/**
	 * Each tip set is built eagerly with this object as its enclosing instance and builds three
	 * ExpertVote objects in turn, so a match always carries twelve vote holders.
	 */
	public MatchExpertTips expertTips1 = new MatchExpertTips();
	public MatchExpertTips expertTips2 = new MatchExpertTips();
	public MatchExpertTips expertTips3 = new MatchExpertTips();
	public MatchExpertTips expertTips4 = new MatchExpertTips();
	
	public String expertName1 = "";
	public String expertName2 = "";
	public String expertName3 = "";
	public String expertName4 = "";
	
	public ClassMatchDetails() {
		
	}
	
	public class MatchExpertTips {
		public ExpertVote expertVote1 = new ExpertVote();
		public ExpertVote expertVote2 = new ExpertVote();
		public ExpertVote expertVote3 = new ExpertVote();
		
		public MatchExpertTips() {
			
		}
	}
	
	public class ExpertVote {
		public String player_id = "";
		public String player_number = "";
		public String player_name = "";
		public String team_id = "";
		public String player_odds = "";
		
		public ExpertVote() {
			
		}
	}
	
	/**
	 * Row type for alTeam1Players and alTeam2Players; outside code creates rows with an enclosing
	 * instance, as in match.new TeamPlayerDetails().
	 */
	public class TeamPlayerDetails {
		public String match_statics_id = "";
		public String player_id = "";
		public String player_name = "";
		public String player_number = "";
		public String player_odds = "";
		public String D = "";
		public String M = "";
		public String T = "";
		public String G = "";
		public String DT = "";
		public String SC = "";
		public String teamIcon = "";
		
		public TeamPlayerDetails() {
			
		}
	}
}
