package com.norratec;

/**
 *<PRE>
 * This class contains static variables to be used with services
 *  to get and pass parameters.
 *</PRE>
 */
public class WebElements {

	/**
	 * The Constant ACTION.
	 */
	public static final String ACTION = "action";

	/**
	 * The Constant MESSAGE.
	 */
	public static final String MESSAGE = "MESSGAE";

	/**
	 * The Constant STATUS.
	 */
	public static final String STATUS = "STATUS";
	
	/**
	 * The Constant VOTING_SYSTEM_STATUS.
	 */
	public static final String VOTING_SYSTEM_STATUS = "voting_system_status";
	
	/**
	 * Class which contains webservice constants for login.
	 */
	public static final class LOG_IN {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "authenticateUser";

		/** The Constant USERNAME. */
		public static final String USERNAME = "username";

		/** The Constant PASSWORD. */
		public static final String PASSWORD = "password";
	}

	/**
	 * Class which contains webservice constants for sign up.
	 */
	public static final class SIGN_UP {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "user_registration";

		/**
		 * Request keys for user registration. Sign-up keys go with SIGN_UP.ACTION in one flat JSON
		 * object. USERNAME, EMAIL and PASSWORD use the same strings as the login and
		 * forgot-password keys, so renaming one here does not rename the others.
		 */
		public static final String FIRST_NAME = "first_name";
		public static final String LAST_NAME = "last_name";
		public static final String USERNAME = "username";
		public static final String EMAIL = "email";
		public static final String PASSWORD = "password";
		public static final String GENDER = "gender";
		public static final String AFL_TEAM_SUPPORTED = "afl_team_supported";
		public static final String DOB = "dob";
		public static final String CLUB_MEMBERSHIP = "club_membership";

		/** The Constant POSTCODE. */
		public static final String POSTCODE = "postcode";

		/** The Constant CONTACT_NUMBER. */
		public static final String CONTACT_NUMBER = "contact_number";
	}

	// get team list.

	/**
	 * Class which contains webservice constants to get team list.
	 */
	public static final class TEAM_DATA {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getTeamList";
		    //    {"action":"getTeamList"}

	}

	// get expert tips

	/**
	 * Class which contains webservice constants to get expert tips.
	 */
	public static final class EXPERT_TIPS {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getExpertTips";

		/** The Constant ROUND_ID.*/
		public static final String ROUND_ID = "round_id";
		    //    {"action":"getExpertTips","round_id":"1"}
	}

	// check expert tip round status

	/**
	 * Class which contains webservice constants for getting expert tips status.
	 */
	public static final class EXPERT_TIPS_ROUND_STATUS {

		/** The Constant ACTION.*/
		public static final String ACTION = "getExpertTipsStatus";

		/** The Constant EXPERT_ID. */
		public static final String EXPERT_ID = "expert_id";

		// {"action":"getExpertTipsStatus", "expert_id":"1" }
	}

	/**
	 * Class which contains webservice constants for forgot password.
	 */
	public static final class FORGOT_PASSWORD {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "forgot_password";

		/**
		 * The Constant EMAIL.
		 */
		public static final String EMAIL = "email";
	}

	/**
	 * Class which contains webservice constants for getting current round details.
	 */
	public static final class CURRENT_ROUND_DETAILS {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getCurrentRoundDetails";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";
		// {"action": "getCurrentRoundDetails","user_id":"2"}
	}

	/**
	 * Class which contains webservice constants for getting round details.
	 */
	public static final class ROUND_DETAILS_BY_ID {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getRoundDetialsByID";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";

		/**
		 * The Constant ROUND_ID.
		 */
		public static final String ROUND_ID = "round_id";
		// {"action":"getRoundDetialsByID","round_id":"2","user_id":"2"}
	}

	/**
	 * Class which contains webservice constants to add user votes.
	 */
	public static final class ADD_USER_MATCH_VOTES {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "addUserMatchVotes";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";

		/**
		 * The Constant ROUND_MATCHES_ID.
		 */
		public static final String ROUND_MATCHES_ID = "round_matches_id";

		/**
		 * The Constant VOTES_1_PLAYER_ID.
		 */
		public static final String VOTES_1_PLAYER_ID = "votes_1_player_id";

		/**
		 * The Constant VOTES_2_PLAYER_ID.
		 */
		public static final String VOTES_2_PLAYER_ID = "votes_2_player_id";

		/**
		 * The Constant VOTES_3_PLAYER_ID.
		 */
		public static final String VOTES_3_PLAYER_ID = "votes_3_player_id";

		/**
		 * These names also exist in DELETE_USER_MATCH_VOTES with different key strings.
		 * Referencing the wrong nested class still compiles and sends the other key.
		 */
		public static final String LAST_VOTES = "last_votes";
		public static final String LAST_VOTES_PLAYER_ID = "last_votes_player_id";

		//{"action":"addUserMatchVotes","user_id":"2","round_matches_id":"2","votes_1_player_id":"1","votes_2_player_id":"1","votes_3_player_id":"4"}
	}

	/**
	 * Class which contains webservice constants to delete user votes.
	 */
	public static final class DELETE_USER_MATCH_VOTES {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "deleteUserMatchVotes";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";

		/**
		 * The Constant ROUND_MATCHES_ID.
		 */
		public static final String ROUND_MATCHES_ID = "round_matches_id";

		/**
		 * The Constant VOTES_1_PLAYER_ID.
		 */
		public static final String VOTES_1_PLAYER_ID = "votes_1_player_id";

		/**
		 * The Constant VOTES_2_PLAYER_ID.
		 */
		public static final String VOTES_2_PLAYER_ID = "votes_2_player_id";

		/**
		 * The Constant VOTES_3_PLAYER_ID.
		 */
		public static final String VOTES_3_PLAYER_ID = "votes_3_player_id";

		/**
		 * Deletion sends "remove_votes" and "remove_votes_player_id" under the names LAST_VOTES
		 * and LAST_VOTES_PLAYER_ID. Code shared with adding votes must qualify which class it
		 * means.
		 */
		public static final String LAST_VOTES = "remove_votes";
		public static final String LAST_VOTES_PLAYER_ID = "remove_votes_player_id";

		// {"action":"deleteUserMatchVotes","user_id":"2","round_matches_id":"2","votes_1_player_id":"1"/"votes_2_player_id":"3"/"votes_3_player_id":"6"}

	}

	/**
	 * Class which contains webservice constants to get match details.
	 */
	public static final class MATCH_DETAILS {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getMatchDetails";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";

		/**
		 * The Constant TEAM1_ID.
		 */
		public static final String TEAM1_ID = "team1_id";

		/**
		 * The Constant TEAM2_ID.
		 */
		public static final String TEAM2_ID = "team2_id";

		/**
		 * The Constant ROUND_ID.
		 */
		public static final String ROUND_ID = "round_id";

		/**
		 * The Constant ROUND_MATCHES_ID.
		 */
		public static final String ROUND_MATCHES_ID = "round_matches_id";
	}

	/**
	 * Class which contains webservice constants to get leaderboards details.
	 */
	public static final class LEADERBOARD_DETAILS {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getLeaderBoard";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";
	}

	/**
	 * Class which contains webservice constants to get leaderboard details by round.
	 */
	public static final class LEADERBOARD_DETAILS_BY_ROUND {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getLeaderBoardByRound";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";

		/**
		 * The Constant ROUND_ID.
		 */
		public static final String ROUND_ID = "round_id";
	}

	/**
	 * Class which contains webservice constants to get leaderboard details by club.
	 */
	public static final class LEADERBOARD_BY_CLUB_DETAILS {

		/**
		 * The Constant ACTION.
		 */
		public static final String ACTION = "getLeaderBoardByClub";

		/**
		 * The Constant USER_ID.
		 */
		public static final String USER_ID = "user_id";

		// {"action":"getLeaderBoardByClub","user_id":"2" }
	}

	/**
	 * Class which contains webservice constants to auto fill expert tips.
	 */
	public static final class AUTOFILL_EXPERT_TIPS {

		/**
		 * Sent together with USER_ID, ROUND_ID, EXPERT_ID and AUTOFILL_OPTION. EXPERT_ID has the
		 * same string as in EXPERT_TIPS_ROUND_STATUS.
		 */
		public static final String ACTION = "autoFillExpertTipsById";

		/** The Constant USER_ID.*/
		public static final String USER_ID = "user_id";

		/** The Constant ROUND_ID. */
		public static final String ROUND_ID = "round_id";

		/** The Constant EXPERT_ID. */
		public static final String EXPERT_ID = "expert_id";

		/** The Constant AUTOFILL_OPTION. */
		public static final String AUTOFILL_OPTION = "auto_fill_option";

	}

	/**
	 * Class which contains webservice constants to check auto voting status
	 */
	public static final class CHECK_VOTING {

		/**
		 * This request takes no parameters besides the action. Round details replies also carry
		 * this status under VOTING_SYSTEM_STATUS, where it is read as a boolean.
		 */
		public static final String ACTION = "getVotingSystemStatus";
		/**
		 * {"action":"getVotingSystemStatus"}
		 */
	}

	/**
	 * Class which contains webservice constants to send user feedback
	 */
	public static final class FEEDBACK {

		/**
		 * Sent with USER_ID, USER_NAME, USER_EMAIL and USER_COMMENT. In the sample request in this
		 * class, user_id is a number and the rest are strings.
		 */
		public static final String ACTION = "user_feedback";

		/** The Constant USER_ID.*/
		public static final String USER_ID = "user_id";

		/**
		 * {"action": "user_feedback", "user_id": 1, "user_name" : "", "user_email": "" , "user_comment" :""}
		 * Changing any value in this class changes the key sent in every request that uses it.
		 */
		public static final String USER_NAME = "user_name";
		public static final String USER_EMAIL = "user_email";
		public static final String USER_COMMENT = "user_comment";

	}
}
