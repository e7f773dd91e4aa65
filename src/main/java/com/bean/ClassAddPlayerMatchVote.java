/*
 * Carries a player's id, number and name plus team details; strings start empty, while
 * voting_system_status starts null.
 */
package com.bean;

public class ClassAddPlayerMatchVote {
	public String player_id = "";
	public String player_number = "";
	public String player_name = "";
	public String team_id = "";
	public String team_abbreviation = "";
	public String team_icon = "";
	public String team_name = "";
	public Boolean voting_system_status;
}
