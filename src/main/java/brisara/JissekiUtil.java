package brisara;

import java.util.Calendar;

/**
 * Reads a user's notes and makes the note that a day's selections imply.
 */
public class JissekiUtil {

	private final KyuhuMeisai meisai;

	public JissekiUtil(KyuhuMeisai meisai) {
		this.meisai = meisai;
	}

	public String getBikou(int col) {
		return meisai.bikous.getOrDefault(col, "");
	}

	// 家庭連携加算・事業所内相談支援加算はその名前と時間
	public String getDefaultBikou(int col, int value, int valueJ, Calendar sCalJ, Calendar eCalJ) {
		if (valueJ == 1) {
			return String.format("家庭連携加算 %tH:%<tM～%tH:%<tM", sCalJ, eCalJ);
		}
		if (valueJ == 2) {
			return String.format("事業所内相談支援加算 %tH:%<tM～%tH:%<tM", sCalJ, eCalJ);
		}
		return "";
	}
}
