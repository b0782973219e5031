package brisara;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * The office's hours, addition codes and the days of the month on which an addition is off by
 * default.
 */
public class Office {
	Calendar startTime;
	Calendar endTime;
	//休業日の時間
	Calendar startTime2;
	Calendar endTime2;
	HashSet<Integer> kasans = new HashSet<Integer>();
	int tokubetusien61;
	int tokubetusien63;
	int sougeiH27;
	boolean oyatu;
	ArrayList<Integer> noEnchoDays = new ArrayList<Integer>();
	ArrayList<Integer> noTokubetusien61Days = new ArrayList<Integer>();
	ArrayList<Integer> noTokubetusien63Days = new ArrayList<Integer>();
	ArrayList<Integer> noYakanDays1 = new ArrayList<Integer>();
	ArrayList<Integer> noYakanDays2 = new ArrayList<Integer>();
	ArrayList<Integer> noYakanDays3 = new ArrayList<Integer>();
}
