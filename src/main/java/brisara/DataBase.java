/*
 * Holds one JDBC connection with a shared statement for fixed SQL, binds parameters for other
 * queries, reads one day's stored pickup counts, and converts between SQL date and time values and
 * Calendar.
 */
package brisara;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

/**
 * The office's database. s runs the fixed SQL; new SQL takes its values through prepare.
 */
public class DataBase {

	Connection con;
	Statement s;

	public DataBase(String url) throws SQLException {
		con = DriverManager.getConnection(url);
		s = con.createStatement();
	}

	PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// Parameters are 1-based, so values[0] binds the first ?; the caller closes the
			// returned statement.
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	// 送迎加算の往の回数、未保存なら0
	public int getSougeiOu(long userNo, int cityNo, int year, int month, int day) {
		return getSougei("送迎往", userNo, cityNo, year, month, day);
	}

	public int getSougeiHk(long userNo, int cityNo, int year, int month, int day) {
		return getSougei("送迎復", userNo, cityNo, year, month, day);
	}

	private int getSougei(String column, long userNo, int cityNo, int year, int month, int day) {
		try (PreparedStatement ps = prepare("SELECT " + column + " FROM 実績テーブル WHERE 受給者証番号=? AND 市町村番号=? AND 年=? AND 月=? AND 日=?",
				userNo, cityNo, year, month, day)) {
			ResultSet rs = ps.executeQuery();
			// No stored row for that day, or a failed query, gives 0.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	// DATEは0時、TIMEはその時刻のCalendarにする。nullはnullのまま
	static Calendar toCalendar(java.util.Date date) {
		if (date == null) return null;
		// Uses the default time zone, as the tests' day() does, so stored dates compare equal to
		// it.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	// 時と分だけにする。パネルの時刻は今の秒も持ち、H2はそれを秒に丸めるので、59.5秒からは次の分になってしまう
	static java.sql.Time toTime(Calendar cal) {
		return cal == null ? null : java.sql.Time.valueOf(java.time.LocalTime.of(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
	}
}
