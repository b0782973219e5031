package brisara;

import java.util.Calendar;
import java.util.HashMap;

/**
 * A user's stored days: the arrays are indexed by day - 1, the maps keyed by the day.
 */
public class CalendarRowItem {
	int[] jisseki;
	int[] jissekiJ;
	int[] syuruiJisseki;
	int[] enchoJisseki;
	int[] tokubetusienJisseki;
	int[][] yakanJisseki;
	HashMap<Integer, Calendar> sTime = new HashMap<Integer, Calendar>();
	HashMap<Integer, Calendar> eTime = new HashMap<Integer, Calendar>();
	HashMap<Integer, Calendar> sTimeJ = new HashMap<Integer, Calendar>();
	HashMap<Integer, Calendar> eTimeJ = new HashMap<Integer, Calendar>();

	public CalendarRowItem(int days) {
		jisseki = new int[days];
		jissekiJ = new int[days];
		syuruiJisseki = new int[days];
		enchoJisseki = new int[days];
		tokubetusienJisseki = new int[days];
		yakanJisseki = new int[3][days];
	}
}
