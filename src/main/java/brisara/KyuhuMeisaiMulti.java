package brisara;

import java.util.ArrayList;

/**
 * The month of a user with two services: one detail per service.
 */
public class KyuhuMeisaiMulti extends KyuhuMeisai {
	ArrayList<KyuhuMeisai> meisais = new ArrayList<KyuhuMeisai>();

	public KyuhuMeisaiMulti(User user) {
		super(user);
		meisais.add(new KyuhuMeisai(user));
		meisais.add(new KyuhuMeisai(user));
	}
}
