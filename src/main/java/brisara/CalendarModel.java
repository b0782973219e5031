/*
 * Loads one month for the office from the database and serves it as a table: one row per user,
 * column 0 the name, then one column per day of the month. init fills three lists that share the
 * row index (users, their meisai and their day arrays), and the edit panel writes a day back
 * through the long setValueAt, which updates the row, merges it into the record table and repaints
 * that cell. init must run before the table is shown, since the lists are null until then.
 */
package brisara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

/**
 * The month's calendar: a row per user, column 0 the name and a column per day.
 */
public class CalendarModel extends AbstractTableModel {

	DataBase db;
	int year;
	int month;
	Office office;
	ArrayList<User> users;
	ArrayList<KyuhuMeisai> meisais;
	ArrayList<CalendarRowItem> calRowItems;

	public CalendarModel(DataBase db, int year, int month) {
		this.db = db;
		this.year = year;
		this.month = month;
	}

	/**
	 * Loads the office, the users and their stored days of the month again from the database.
	 */
	public void init() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// month is 1-based here and Calendar's is 0-based, hence month - 1; clear() drops the time
		// fields so the maximum is that month's. December 2026 gives 31 days, so the table has 32
		// columns.
		cal.set(year, month - 1, 1);
		int days = cal.getActualMaximum(Calendar.DATE);

		office = new Office();
		users = new ArrayList<User>();
		meisais = new ArrayList<KyuhuMeisai>();
		calRowItems = new ArrayList<CalendarRowItem>();
		try {
			// Only the first office row is read, and all its fields are taken before the next
			// query, because executing another query on the shared statement s closes this
			// ResultSet.
			ResultSet rs = db.s.executeQuery("SELECT * FROM 事業所テーブル");
			rs.next();
			office.startTime = DataBase.toCalendar(rs.getTime("開始時間"));
			office.endTime = DataBase.toCalendar(rs.getTime("終了時間"));
			office.startTime2 = DataBase.toCalendar(rs.getTime("開始時間2"));
			office.endTime2 = DataBase.toCalendar(rs.getTime("終了時間2"));
			office.tokubetusien61 = rs.getInt("特別支援61");
			office.tokubetusien63 = rs.getInt("特別支援63");
			office.sougeiH27 = rs.getInt("送迎H27");
			office.oyatu = rs.getBoolean("おやつ");

			rs = db.s.executeQuery("SELECT 加算コード FROM 事業所加算テーブル");
			while (rs.next()) {
				office.kasans.add(rs.getInt(1));
			}
			// Each flag marks a day on which that addition is off by default; one stored day can
			// go into several lists.
			try (PreparedStatement ps = db.prepare("SELECT * FROM 算定しない日テーブル WHERE 年=? AND 月=?", year, month)) {
				rs = ps.executeQuery();
				while (rs.next()) {
					int d = rs.getInt("日");
					if (rs.getBoolean("延長")) office.noEnchoDays.add(d);
					if (rs.getBoolean("特別支援61")) office.noTokubetusien61Days.add(d);
					if (rs.getBoolean("特別支援63")) office.noTokubetusien63Days.add(d);
					if (rs.getBoolean("夜間1")) office.noYakanDays1.add(d);
					if (rs.getBoolean("夜間2")) office.noYakanDays2.add(d);
					if (rs.getBoolean("夜間3")) office.noYakanDays3.add(d);
				}
			}

			// 地域移行加算の日付は宿泊型の2つのテーブルから
			rs = db.s.executeQuery("SELECT u.*, a.入所中算定日 AS 入所中算定日1, a.退所後算定日, b.入所中算定日 AS 入所中算定日2"
					+ " FROM 利用者テーブル u"
					+ " LEFT JOIN 宿泊型利用者テーブル a ON a.受給者証番号=u.受給者証番号 AND a.市町村番号=u.市町村番号"
					+ " LEFT JOIN 宿泊型利用者H30テーブル b ON b.受給者証番号=u.受給者証番号 AND b.市町村番号=u.市町村番号"
					+ " ORDER BY u.受給者証番号, u.市町村番号");
			// The ORDER BY fixes rows by number, then city; users with no row in a lodging table
			// get null dates from the LEFT JOINs, which toCalendar keeps as null.
			while (rs.next()) {
				User user = new User();
				user.no = rs.getLong("受給者証番号");
				user.cityNo = rs.getInt("市町村番号");
				user.simei = rs.getString("氏名");
				user.serviceSyuruiCode = rs.getInt("サービス種類コード");
				user.serviceSyuruiCode1 = rs.getInt("サービス種類コード1");
				user.service1StartDate = DataBase.toCalendar(rs.getDate("サービス1開始日"));
				user.serviceEnd = rs.getInt("サービス終了");
				user.serviceEndDate = DataBase.toCalendar(rs.getDate("サービス終了日"));
				user.zaitaku = rs.getBoolean("在宅");
				user.syotokuKubun = rs.getInt("所得区分");
				user.yakan1 = rs.getBoolean("夜間1");
				user.yakan2 = rs.getBoolean("夜間2");
				user.yakan3 = rs.getBoolean("夜間3");
				user.yakanCode1 = rs.getInt("夜間コード1");
				user.yakanCode2 = rs.getInt("夜間コード2");
				user.tokubetusien = rs.getBoolean("特別支援");
				user.tiikiikouNyuusyo1 = DataBase.toCalendar(rs.getDate("入所中算定日1"));
				user.tiikiikouNyuusyo2 = DataBase.toCalendar(rs.getDate("入所中算定日2"));
				user.tiikiikouTaisyo = DataBase.toCalendar(rs.getDate("退所後算定日"));
				users.add(user);
				// A second service code above 0 gets the multi detail; the three adds keep users,
				// meisais and calRowItems the same length, so one index addresses all three.
				meisais.add(user.serviceSyuruiCode1 > 0 ? new KyuhuMeisaiMulti(user) : new KyuhuMeisai(user));
				calRowItems.add(new CalendarRowItem(days));
			}

			for (int row = 0; row < users.size(); row++) {
				User user = users.get(row);
				CalendarRowItem item = calRowItems.get(row);
				try (PreparedStatement ps = db.prepare("SELECT * FROM 実績テーブル WHERE 受給者証番号=? AND 市町村番号=? AND 年=? AND 月=?",
						user.no, user.cityNo, year, month)) {
					rs = ps.executeQuery();
					while (rs.next()) {
						int col = rs.getInt("日");
						// The stored day d lands at array index d - 1 and under key d in the maps.
						item.jisseki[col - 1] = rs.getInt("実績");
						item.jissekiJ[col - 1] = rs.getInt("実績J");
						item.sTime.put(col, DataBase.toCalendar(rs.getTime("開始時間")));
						item.eTime.put(col, DataBase.toCalendar(rs.getTime("終了時間")));
						item.sTimeJ.put(col, DataBase.toCalendar(rs.getTime("開始時間J")));
						item.eTimeJ.put(col, DataBase.toCalendar(rs.getTime("終了時間J")));
						item.yakanJisseki[0][col - 1] = rs.getInt("夜間1");
						item.yakanJisseki[1][col - 1] = rs.getInt("夜間2");
						item.yakanJisseki[2][col - 1] = rs.getInt("夜間3");
						item.enchoJisseki[col - 1] = rs.getInt("延長");
						item.syuruiJisseki[col - 1] = rs.getInt("算定日");
						item.tokubetusienJisseki[col - 1] = rs.getInt("特別支援");
						meisais.get(row).bikous.put(col, rs.getString("備考"));
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		fireTableDataChanged();
	}

	/**
	 * Stores one day of one user, as the edit panel's OK hands it over, in the row and in the
	 * database.
	 */
	public void setValueAt(Object value, Calendar sCal, Calendar eCal, int ou, int hk, int valueJ, Calendar sCalJ, Calendar eCalJ,
			String bikou, int[] yakans, int enchoInt, int santeibiInt, int tokubetusienInt, int row, int col) {
		// This overloads, not overrides, the table model's setValueAt; value must be an Integer
		// and yakans must hold at least three entries. The row changes before the write, so a
		// failed MERGE is only printed and the table shows the new values until init reloads.
		CalendarRowItem item = calRowItems.get(row);
		item.jisseki[col - 1] = (Integer) value;
		item.jissekiJ[col - 1] = valueJ;
		item.sTime.put(col, sCal);
		item.eTime.put(col, eCal);
		item.sTimeJ.put(col, sCalJ);
		item.eTimeJ.put(col, eCalJ);
		for (int i = 0; i < 3; i++) {
			item.yakanJisseki[i][col - 1] = yakans[i];
		}
		item.enchoJisseki[col - 1] = enchoInt;
		item.syuruiJisseki[col - 1] = santeibiInt;
		item.tokubetusienJisseki[col - 1] = tokubetusienInt;
		meisais.get(row).bikous.put(col, bikou);

		User user = users.get(row);
		// H2's MERGE with KEY updates the row for that user and day or inserts one; with no column
		// list the twenty values must follow the table's column order. The pickup counts ou and hk
		// go only to the database.
		try (PreparedStatement ps = db.prepare("MERGE INTO 実績テーブル KEY(受給者証番号, 市町村番号, 年, 月, 日)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				user.no, user.cityNo, year, month, col, value, valueJ,
				DataBase.toTime(sCal), DataBase.toTime(eCal), DataBase.toTime(sCalJ), DataBase.toTime(eCalJ),
				ou, hk, bikou, yakans[0], yakans[1], yakans[2], enchoInt, santeibiInt, tokubetusienInt)) {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		fireTableCellUpdated(row, col);
	}

	public int getRowCount() {
		return users.size();
	}

	public int getColumnCount() {
		// Before init or with no users only the name column exists; otherwise the day count is
		// taken from the first row.
		return calRowItems.isEmpty() ? 1 : calRowItems.get(0).jisseki.length + 1;
	}

	public String getColumnName(int col) {
		return col == 0 ? "利用者" : String.valueOf(col);
	}

	public Object getValueAt(int row, int col) {
		if (col == 0) return users.get(row).simei;
		int value = calRowItems.get(row).jisseki[col - 1];
		// A zero day shows blank; any other value, negative included, shows as its number.
		return value == 0 ? "" : value;
	}
}
