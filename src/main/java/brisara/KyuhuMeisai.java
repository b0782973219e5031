package brisara;

import java.util.HashMap;

/**
 * A user's month: the notes by day of month.
 */
public class KyuhuMeisai {
	User user;
	HashMap<Integer, String> bikous = new HashMap<Integer, String>();

	public KyuhuMeisai(User user) {
		this.user = user;
	}
}
