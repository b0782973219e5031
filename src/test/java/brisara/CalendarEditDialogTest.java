/*
 * Drives the edit panel end to end: each test gets a fresh in-memory H2 database filled from the
 * schema and sample scripts, loads December 2026 into the model and builds the calendar box on the
 * event thread. open sends a synthetic double-click to a cell and waits for the modal panel; the
 * test clicks its controls on the event thread, then checks the day's value in the model, the raw
 * database columns, or the panel after reopen, which reloads the model from the database first.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Opens the real panel by a double-click on the calendar of stubs/sample.sql, December 2026. The
 * sample's users stand in rows 0 to 14 in the order of their numbers 1001 to 1015.
 */
class CalendarEditDialogTest {

	/**
	 * Gives each start its own database name, so no test sees another test's stored days.
	 */
	static int databases = 0;
	CalendarModel calModel;
	CalendarBox calBox;

	@BeforeEach
	void start() throws Exception {
		start(false);
	}

	void start(boolean minute1) throws Exception {
		Main main = new Main();
		// The doubled backslash puts \; into the URL, which H2 needs between the two INIT scripts;
		// the schema comes from the classpath and the sample from a file path.
		main.db = new DataBase("jdbc:h2:mem:test" + databases++ + ";INIT=RUNSCRIPT FROM 'classpath:schema.sql'\\;RUNSCRIPT FROM 'stubs/sample.sql'");
		main.minute1 = minute1;
		main.comboHourMin = 6;
		main.comboHourMax = 22;
		calModel = new CalendarModel(main.db, 2026, 12);
		calModel.init();
		SwingUtilities.invokeAndWait(() -> calBox = new CalendarBox(main, calModel));
	}

	CalendarEditDialog open(int row, int col) throws Exception {
		// The rectangle is in table coordinates; a point 2 pixels inside it makes rowAtPoint and
		// columnAtPoint pick that cell, and the click count of 2 passes the double-click check.
		Rectangle cell = calBox.table.getCellRect(row, col, true);
		// invokeLater rather than invokeAndWait, because the modal dialog's setVisible blocks
		// inside the listener until the dialog closes; the test thread instead polls for the
		// panel.
		SwingUtilities.invokeLater(() -> calBox.table.dispatchEvent(
				new MouseEvent(calBox.table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false)));
		return find(CalendarEditDialog.class);
	}

	// 保存した実績をデータベースから読み直して開く
	CalendarEditDialog reopen(int row, int col) throws Exception {
		// init runs on the event thread so the table refresh it fires happens there.
		SwingUtilities.invokeAndWait(calModel::init);
		return open(row, col);
	}

	static void onEdt(Runnable step) throws Exception {
		SwingUtilities.invokeAndWait(step);
	}

	static <T extends Component> T find(Class<T> type) throws Exception {
		// Tries 200 times with 50 ms pauses, about ten seconds, over every showing window; hidden
		// or closed dialogs are skipped.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? find(window, type, null) : null;
				if (found != null) return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " is not shown");
	}

	static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
			// Depth-first; with text given the match is cast to AbstractButton, so text is only
			// for button types.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	static AbstractButton button(Container panel, String text) {
		return find(panel, AbstractButton.class, text);
	}

	Object stored(String column, int row, int col) throws Exception {
		User user = calModel.users.get(row);
		try (PreparedStatement ps = calModel.db.prepare("SELECT " + column
				+ " FROM 実績テーブル WHERE 受給者証番号=? AND 市町村番号=? AND 年=2026 AND 月=12 AND 日=?", user.no, user.cityNo, col)) {
			ResultSet rs = ps.executeQuery();
			// null when that user has no stored row for the day, as after a cancel.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	int value(int row, int col) {
		// Reads the in-memory value the table shows, not the database.
		return calModel.calRowItems.get(row).jisseki[col - 1];
	}

	static Calendar day(int d) {
		// clear() zeroes the time, so the result equals a stored DATE read through toCalendar;
		// month 11 is December in Calendar's 0-based months.
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(2026, 11, d);
		return day;
	}

	@Test
	void modelShowsUsersOfficeAndDatesAndDoubleClickOpensTheUsersService() throws Exception {
		// 15 sample users; 31 December days plus the name column give 32.
		assertEquals(15, calModel.getRowCount());
		assertEquals(32, calModel.getColumnCount());
		assertEquals("生活介護", calModel.getValueAt(0, 0));
		assertEquals(9, calModel.office.startTime.get(Calendar.HOUR_OF_DAY));
		assertEquals(16, calModel.office.endTime2.get(Calendar.HOUR_OF_DAY));
		assertTrue(calModel.office.kasans.contains(335640) && calModel.office.oyatu);
		// Days 6 and 13 switch extension off; only day 6 switches the third night support off.
		assertEquals(List.of(6, 13), calModel.office.noEnchoDays);
		assertEquals(List.of(6), calModel.office.noYakanDays3);
		assertEquals(0, calModel.users.get(11).serviceEndDate.compareTo(day(10)));
		assertEquals(16, calModel.users.get(3).service1StartDate.get(Calendar.DATE));
		assertTrue(calModel.meisais.get(2) instanceof KyuhuMeisaiMulti);

		CalendarEditDialog panel = open(4, 1);
		assertNotNull(button(panel, "○：宿泊"));
		onEdt(panel.cancelButton::doClick);
	}

	@Test
	void dayServiceStoresUsageOptionsPickupsAndTimes() throws Exception {
		CalendarEditDialog panel = open(1, 2);
		onEdt(() -> {
			button(panel, "○：通所/在宅").doClick();
			panel.syokujiCheck.doClick();
			panel.iryou4Check.doClick();
			panel.zaitakuCheck.doClick();
			panel.sougeiOuCombo.setSelectedIndex(2);
			panel.sougeiHkCombo.setSelectedIndex(1);
			panel.sHourCombo.setSelectedItem("10");
			panel.sMinCombo.setSelectedItem("30");
			panel.okButton.doClick();
		});
		// The expected value is an OR of bit flags; the pickup counts stay out of it and are
		// checked in their own database columns.
		assertEquals(1 | 2 | 0x100 | 0x200 | 0x8000 | 0x40000000, value(1, 2));
		assertEquals(2, stored("送迎往", 1, 2));
		assertEquals(1, stored("送迎復", 1, 2));

		CalendarEditDialog again = reopen(1, 2);
		assertTrue(button(again, "○：通所/在宅").isSelected());
		assertTrue(again.syokujiCheck.isSelected() && again.iryou4Check.isSelected() && again.zaitakuCheck.isSelected());
		assertEquals(2, again.sougeiOuCombo.getSelectedIndex());
		assertEquals(1, again.sougeiHkCombo.getSelectedIndex());
		assertEquals("10", again.sHourCombo.getSelectedItem());
		assertEquals("30", again.sMinCombo.getSelectedItem());
		onEdt(again.cancelButton::doClick);
	}

	// OKの時刻は今の秒を持つ。H2はTIMEを秒に丸めるが、59.5秒を過ぎても分は変わらない
	@Test
	void storedTimeKeepsItsMinuteLateInTheSecond() throws Exception {
		Calendar late = Calendar.getInstance();
		late.set(Calendar.HOUR_OF_DAY, 10);
		late.set(Calendar.MINUTE, 30);
		late.set(Calendar.SECOND, 59);
		late.set(Calendar.MILLISECOND, 700);
		// Stores row 0, day 2 straight through the model, without the panel, with the late time as
		// both start and end.
		onEdt(() -> calModel.setValueAt(1, late, late, 0, 0, 0, null, null, "", new int[3], 0, 0, 0, 0, 2));
		CalendarEditDialog again = reopen(0, 2);
		assertEquals("30", again.sMinCombo.getSelectedItem());
		onEdt(again.cancelButton::doClick);
	}

	@Test
	void usageChoicesStoreTheirBitsAndReadBack() throws Exception {
		String[] usages = {"利用なし", "○：通所", "訪：訪問", "外：移行準備支援Ⅰ", "就：移行準備支援Ⅱ", "体：体験利用", "欠：欠席時対応"};
		int[] values = {0, 1, 8, 16, 64, 0x400, -1};
		for (int i = 0; i < usages.length; i++) {
			// Each choice goes on its own day, i + 1, so one row holds all seven and no choice
			// overwrites another.
			CalendarEditDialog panel = open(3, i + 1);
			AbstractButton usage = button(panel, usages[i]);
			onEdt(() -> {
				usage.doClick();
				panel.okButton.doClick();
			});
			assertEquals(values[i], value(3, i + 1), usages[i]);
			CalendarEditDialog again = reopen(3, i + 1);
			assertTrue(button(again, usages[i]).isSelected(), usages[i]);
			onEdt(again.cancelButton::doClick);
		}
		CalendarEditDialog panel = open(6, 1);
		onEdt(() -> {
			button(panel, "視：訪問(視覚)").doClick();
			panel.okButton.doClick();
		});
		assertEquals(32, value(6, 1));
	}

	@Test
	void childServiceStoresClosedDaySpecialSupportAndFamilyCoordination() throws Exception {
		CalendarEditDialog panel = open(10, 3);
		onEdt(() -> {
			button(panel, "○：通所").doClick();
			panel.kyuugyouCheck.doClick();
		});
		assertEquals("10", panel.sHourCombo.getSelectedItem());
		assertFalse(panel.enchoCheck.isVisible());
		assertTrue(panel.tokubetusienCheck.isSelected());
		onEdt(() -> {
			panel.tokubetusienCheck.doClick();
			panel.kateiRenkeiCheck.doClick();
			panel.sHourComboJ.setSelectedItem("18");
			panel.eHourComboJ.setSelectedItem("19");
			panel.okButton.doClick();
		});
		CalendarRowItem item = calModel.calRowItems.get(10);
		assertEquals(1 | 0x4000, value(10, 3));
		// Unticking a box that opened ticked stores -1, while an untouched box stays 0, as
		// offByDefaultDaysGiveWayToAManualChange shows.
		assertEquals(-1, item.tokubetusienJisseki[2]);
		assertEquals(1, item.jissekiJ[2]);
		assertEquals(18, item.sTimeJ.get(3).get(Calendar.HOUR_OF_DAY));

		CalendarEditDialog again = reopen(10, 3);
		assertTrue(again.kyuugyouCheck.isSelected() && again.kateiRenkeiCheck.isSelected());
		assertFalse(again.tokubetusienCheck.isSelected());
		assertEquals("19", again.eHourComboJ.getSelectedItem());
		onEdt(again.cancelButton::doClick);
	}

	@Test
	void attendanceChosenAgainKeepsTheTickedAdditionsInTheirBits() throws Exception {
		CalendarEditDialog panel = open(10, 4);
		onEdt(() -> {
			button(panel, "○：通所").doClick();
			panel.syokujiCheck.doClick();
			panel.iryou4Check.doClick();
			// Choosing attendance again keeps the ticks made before it, so the second syokuji
			// click unticks it and only two bits remain.
			button(panel, "○：通所").doClick();
			panel.syokujiCheck.doClick();
			panel.okButton.doClick();
		});
		assertEquals(1 | 0x8000, value(10, 4));
	}

	@Test
	void extensionLabelFollowsTheTimesOutsideOfficeHours() throws Exception {
		CalendarEditDialog panel = open(10, 4);
		// With the sample's 9:00 start, 08:30 is 30 minutes early, 08:00 one hour and 07:00 two
		// hours, one start per label band.
		String[][] bands = {{"08", "30", "延長支援加算 1時間未満"}, {"08", "00", "延長支援加算 1時間以上2時間未満"}, {"07", "00", "延長支援加算 2時間以上"}};
		onEdt(() -> button(panel, "○：通所").doClick());
		assertFalse(panel.enchoCheck.isVisible());
		for (String[] band : bands) {
			onEdt(() -> {
				panel.sHourCombo.setSelectedItem(band[0]);
				panel.sMinCombo.setSelectedItem(band[1]);
			});
			assertTrue(panel.enchoCheck.isVisible());
			assertEquals(band[2], panel.enchoCheck.getText());
		}
		onEdt(panel.cancelButton::doClick);

		CalendarEditDialog seikatu = open(0, 4);
		onEdt(() -> {
			button(seikatu, "○：通所").doClick();
			seikatu.sHourCombo.setSelectedItem("07");
		});
		// Row 0's service has a single band from one hour up.
		assertEquals("延長支援加算 1時間以上", seikatu.enchoCheck.getText());
		onEdt(seikatu.cancelButton::doClick);
	}

	@Test
	void offByDefaultDaysGiveWayToAManualChange() throws Exception {
		// Day 6 is listed as off by default for extension, so both boxes open unticked there,
		// while day 7 opens with both ticked.
		CalendarEditDialog listed = open(10, 6);
		assertFalse(listed.enchoCheck.isSelected() || listed.tokubetusienCheck.isSelected());
		onEdt(() -> {
			button(listed, "○：通所").doClick();
			listed.enchoCheck.doClick();
			listed.okButton.doClick();
		});
		// A manual tick overrides the listed day and is stored as 1; the untouched special support
		// stays 0.
		assertEquals(1, calModel.calRowItems.get(10).enchoJisseki[5]);
		assertEquals(0, calModel.calRowItems.get(10).tokubetusienJisseki[5]);
		CalendarEditDialog again = reopen(10, 6);
		assertTrue(again.enchoCheck.isSelected());
		onEdt(again.cancelButton::doClick);

		CalendarEditDialog other = open(10, 7);
		assertTrue(other.enchoCheck.isSelected() && other.tokubetusienCheck.isSelected());
		onEdt(other.cancelButton::doClick);

		CalendarEditDialog yakan = open(4, 6);
		onEdt(() -> button(yakan, "○：宿泊").doClick());
		assertFalse(yakan.yakanCheck1.isSelected() || yakan.yakanCheck2.isSelected() || yakan.yakanCheck3.isSelected());
		onEdt(yakan.cancelButton::doClick);
	}

	@Test
	void groupHomeStoresStayOptionsAndNightSupport() throws Exception {
		CalendarEditDialog panel = open(4, 2);
		onEdt(() -> button(panel, "○：宿泊").doClick());
		assertEquals("夜間支援等体制加算Ⅰ 6人", panel.yakanCheck1.getText());
		assertTrue(panel.yakanCheck1.isSelected() && panel.yakanCheck1.isVisible());
		assertFalse(panel.yakanCheck2.isSelected() || panel.yakanCheck3.isSelected());
		onEdt(() -> {
			panel.yakanCheck2.doClick();
			panel.nittyuuCheck1.doClick();
			panel.okButton.doClick();
		});
		assertEquals(0x10000 | 0x20000000, value(4, 2));
		// Unticked night supports store -1 and the ticked one 1, so reopen shows the manual choice
		// rather than the default.
		assertArrayEquals(new int[] {-1, 1, -1}, new int[] {calModel.calRowItems.get(4).yakanJisseki[0][1],
				calModel.calRowItems.get(4).yakanJisseki[1][1], calModel.calRowItems.get(4).yakanJisseki[2][1]});

		CalendarEditDialog again = reopen(4, 2);
		assertTrue(button(again, "○：宿泊").isSelected() && again.nittyuuCheck1.isSelected());
		assertTrue(again.yakanCheck2.isSelected());
		assertFalse(again.yakanCheck1.isSelected());
		onEdt(again.cancelButton::doClick);

		CalendarEditDialog hospital = open(5, 1);
		onEdt(() -> {
			button(hospital, "入：入院の初日").doClick();
			hospital.nyuuinCheck.doClick();
			hospital.tyoukiNyuuinCheck.doClick();
			hospital.okButton.doClick();
		});
		assertEquals(0xA0000 | 0x04000000, value(5, 1));
		CalendarEditDialog hospitalAgain = reopen(5, 1);
		assertTrue(button(hospitalAgain, "入：入院の初日").isSelected() && hospitalAgain.tyoukiNyuuinCheck.isSelected());
		assertFalse(hospitalAgain.nyuuinCheck.isSelected());
		onEdt(hospitalAgain.cancelButton::doClick);
	}

	@Test
	void medicalIAndIIExcludeIV() throws Exception {
		CalendarEditDialog panel = open(1, 5);
		onEdt(() -> {
			button(panel, "○：通所/在宅").doClick();
			panel.iryouCheck.doClick();
			panel.iryou4Check.doClick();
		});
		// Ticking iryou4 unticks iryouCheck, so iryouCheck is clicked again before OK.
		assertFalse(panel.iryouCheck.isSelected());
		onEdt(() -> {
			panel.iryouCheck.doClick();
			panel.okButton.doClick();
		});
		assertEquals(1 | 4, value(1, 5));
	}

	// 共同生活援助は宿泊の日に、終了後の利用者はそのまま地域移行加算の欄が出る
	CalendarEditDialog openTransition(int row, int col) throws Exception {
		CalendarEditDialog panel = open(row, col);
		if (calModel.users.get(row).serviceSyuruiCode == 33) onEdt(() -> button(panel, "○：宿泊").doClick());
		return panel;
	}

	void tickTransition(int row, int col) throws Exception {
		CalendarEditDialog panel = openTransition(row, col);
		onEdt(() -> {
			panel.tiikiikouCheck.doClick();
			// Cancel right after the tick: the dates are written when the box is ticked, so they
			// outlast the cancel.
			panel.cancelButton.doClick();
		});
	}

	String tickTransitionRefused(int row, int col) throws Exception {
		CalendarEditDialog panel = openTransition(row, col);
		// invokeLater, since the message dialog blocks the event thread until answered; its first
		// JButton is then clicked to dismiss it.
		SwingUtilities.invokeLater(panel.tiikiikouCheck::doClick);
		JOptionPane message = find(JOptionPane.class);
		onEdt(() -> find(message, JButton.class, null).doClick());
		onEdt(() -> assertFalse(panel.tiikiikouCheck.isSelected()));
		onEdt(panel.cancelButton::doClick);
		return message.getMessage().toString();
	}

	@Test
	void transitionDatesGoToTheDatabaseAtOnce() throws Exception {
		tickTransition(4, 1);
		tickTransition(4, 2);
		// Days 1 and 2 fill the two in-stay dates; a third day is refused with both dates listed.
		assertEquals(0, calModel.users.get(4).tiikiikouNyuusyo1.compareTo(day(1)));
		assertEquals(0, calModel.users.get(4).tiikiikouNyuusyo2.compareTo(day(2)));
		assertEquals("2026年12月1日と\n2026年12月2日に加算済です。", tickTransitionRefused(4, 3));
		CalendarEditDialog panel = reopen(4, 2);
		assertTrue(panel.tiikiikouCheck.isSelected());
		onEdt(() -> panel.cancelButton.doClick());
		// Ticking day 2 again unticks it and clears the second in-stay date.
		tickTransition(4, 2);
		assertNull(calModel.users.get(4).tiikiikouNyuusyo2);

		tickTransition(11, 12);
		// Reloaded so the after-leaving date is read back from the database.
		calModel.init();
		assertEquals(0, calModel.users.get(11).tiikiikouTaisyo.compareTo(day(12)));
		assertEquals("2026年12月12日に加算済です。", tickTransitionRefused(11, 13));
	}

	@Test
	void billingDayServicesStoreTheirSubOptions() throws Exception {
		CalendarEditDialog tokuti = open(7, 2);
		onEdt(() -> {
			tokuti.tokuti47Check.doClick();
			tokuti.okButton.doClick();
		});
		assertEquals(0x40001, value(7, 2));

		CalendarEditDialog ikou = open(8, 2);
		onEdt(() -> {
			ikou.santei53Check.doClick();
			ikou.syokai53Check.doClick();
			ikou.radio53_2.doClick();
			ikou.bikouField.setText("訪問相談");
			ikou.okButton.doClick();
		});
		assertEquals(0x60001, value(8, 2));
		CalendarEditDialog ikouAgain = reopen(8, 2);
		assertTrue(ikouAgain.radio53_2.isSelected() && ikouAgain.syokai53Check.isSelected());
		assertEquals("訪問相談", ikouAgain.bikouField.getText());
		onEdt(ikouAgain.cancelButton::doClick);

		CalendarEditDialog kinkyu = open(9, 2);
		onEdt(() -> {
			kinkyu.kinkyu54Check.doClick();
			kinkyu.kinkyu54Check2.doClick();
			kinkyu.okButton.doClick();
		});
		assertEquals(3, value(9, 2));

		CalendarEditDialog houmon = open(14, 2);
		assertFalse(houmon.hukusu64Check.isEnabled());
		onEdt(() -> {
			houmon.santei64Check.doClick();
			houmon.hukusu64Check.doClick();
			houmon.syokai64Check.doClick();
			houmon.okButton.doClick();
		});
		assertEquals(0x40003, value(14, 2));
	}

	@Test
	void combinedServiceReopensOnTheStoredChoice() throws Exception {
		CalendarEditDialog panel = open(12, 2);
		// Row 12 opens on radio61; after radio64 is chosen, the stored service index 1 makes
		// reopen select radio64.
		assertTrue(panel.radio61.isSelected());
		onEdt(() -> {
			panel.radio64.doClick();
			panel.santei64Check.doClick();
			panel.okButton.doClick();
		});
		assertEquals(1, value(12, 2));
		assertEquals(1, calModel.calRowItems.get(12).syuruiJisseki[1]);
		CalendarEditDialog again = reopen(12, 2);
		assertTrue(again.radio64.isSelected() && again.santei64Check.isSelected());
		onEdt(again.cancelButton::doClick);
	}

	@Test
	void secondServiceAppliesFromItsStartDay() throws Exception {
		// Row 3's second service starts on the 16th, so day 15 still shows the first service's
		// choices.
		CalendarEditDialog before = open(3, 15);
		assertNotNull(button(before, "外：移行準備支援Ⅰ"));
		onEdt(before.cancelButton::doClick);
		CalendarEditDialog from = open(3, 16);
		assertNotNull(button(from, "外：施設外支援"));
		assertNull(button(from, "外：移行準備支援Ⅰ"));
		onEdt(from.cancelButton::doClick);
	}

	@Test
	void noteIsTheDefaultUnlessTypedAndTheDefaultIsStoredEmpty() throws Exception {
		CalendarEditDialog panel = open(10, 8);
		onEdt(() -> panel.kateiRenkeiCheck.doClick());
		// Ticking family coordination fills the disabled note with the default from the day's J
		// times; a default note is stored as an empty string.
		assertEquals("家庭連携加算 09:00～17:00", panel.bikouField.getText());
		assertFalse(panel.bikouField.isEnabled());
		onEdt(panel.okButton::doClick);
		assertEquals("", stored("備考", 10, 8));

		CalendarEditDialog again = reopen(10, 8);
		onEdt(() -> {
			// The note button enables the field, so a typed note is stored as written and read
			// back.
			again.bikouButton.doClick();
			assertTrue(again.bikouField.isEnabled());
			again.bikouField.setText("電話で相談");
			again.okButton.doClick();
		});
		assertEquals("電話で相談", stored("備考", 10, 8));
		CalendarEditDialog last = reopen(10, 8);
		assertEquals("電話で相談", last.bikouField.getText());
		onEdt(last.cancelButton::doClick);
	}

	@Test
	void minutesTypedOver59AreCorrected() throws Exception {
		// A second start replaces the database, model and box with ones where minutes are typed
		// into a field.
		start(true);
		CalendarEditDialog panel = open(0, 2);
		onEdt(() -> {
			button(panel, "○：通所").doClick();
			panel.sMinField.setText("75");
		});
		// Checked in a separate event-thread step, after the step that typed 75 has finished.
		onEdt(() -> assertEquals("59", panel.sMinField.getText()));
		onEdt(panel.okButton::doClick);
		CalendarEditDialog again = reopen(0, 2);
		assertEquals("59", again.sMinField.getText());
		onEdt(again.cancelButton::doClick);
	}

	@Test
	void cancelStoresNothing() throws Exception {
		CalendarEditDialog panel = open(0, 3);
		onEdt(() -> {
			button(panel, "○：通所").doClick();
			panel.cancelButton.doClick();
		});
		assertFalse(panel.isShowing());
		assertEquals(0, value(0, 3));
		// No row in the database at all, not just a zero value.
		assertNull(stored("実績", 0, 3));
	}

	@Test
	void switchingServicesRebuildsTheFormOnce() throws Exception {
		CalendarEditDialog panel = open(2, 2);
		onEdt(() -> {
			panel.radio46.doClick();
			panel.radio22.doClick();
			panel.radio46.doClick();
		});
		// 17 is 22 - 6 + 1, the hours set in start; a single listener on syokujiCheck shows that
		// switching back and forth did not stack listeners.
		assertEquals(17, panel.sHourCombo.getItemCount());
		assertEquals(1, panel.syokujiCheck.getActionListeners().length);
		onEdt(() -> {
			button(panel, "○：通所/在宅").doClick();
			panel.syokujiCheck.doClick();
			panel.okButton.doClick();
		});
		assertEquals(3, value(2, 2));
	}

	@Test
	void inHomeLabelAndBoxOnlyForInHomeUsersOf43To46() throws Exception {
		CalendarEditDialog zaitaku = open(1, 9);
		onEdt(zaitaku.cancelButton::doClick);
		CalendarEditDialog plain = open(0, 9);
		assertNotNull(button(plain, "○：通所"));
		assertNull(button(plain, "在宅時生活支援サービス加算"));
		onEdt(plain.cancelButton::doClick);

		CalendarEditDialog combined = open(2, 9);
		onEdt(combined.radio46::doClick);
		// The in-home label appears for row 2 only while radio46 is chosen and goes away with
		// radio22.
		assertNotNull(button(combined, "在宅時生活支援サービス加算"));
		onEdt(combined.radio22::doClick);
		assertNull(button(combined, "在宅時生活支援サービス加算"));
		assertNotNull(button(combined, "○：通所"));
		onEdt(combined.cancelButton::doClick);
	}
}
