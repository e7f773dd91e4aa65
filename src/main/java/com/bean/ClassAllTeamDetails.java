/*
 * Pairs a team id with its name; both start as empty strings.
 */
package com.bean;

public class ClassAllTeamDetails {
	public String team_id = "";
	public String team_name = "";
}
