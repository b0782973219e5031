/*
 * Reads the database URL and the panel's time-entry settings from calendar.properties on the
 * classpath, loads the chosen month's model, then builds the window on the event thread.
 */
package brisara;

import java.util.Calendar;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program: reads calendar.properties, opens the database and shows the calendar of
 * the month given as year and month, or of the current month.
 */
public class Main {

	DataBase db;
	boolean minute1;//分を1分単位で入力する
	int comboHourMin;
	int comboHourMax;

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		settings.load(Main.class.getResourceAsStream("/calendar.properties"));

		Main main = new Main();
		main.db = new DataBase(settings.getProperty("url"));
		main.minute1 = Boolean.parseBoolean(settings.getProperty("minute1"));
		main.comboHourMin = Integer.parseInt(settings.getProperty("comboHourMin"));
		main.comboHourMax = Integer.parseInt(settings.getProperty("comboHourMax"));

		Calendar today = Calendar.getInstance();
		// Both year and month arguments are needed to use them; with fewer the current month is
		// shown. month is 1-based, so Calendar's 0-based month gets + 1.
		int year = args.length >= 2 ? Integer.parseInt(args[0]) : today.get(Calendar.YEAR);
		int month = args.length >= 2 ? Integer.parseInt(args[1]) : today.get(Calendar.MONTH) + 1;
		CalendarModel calModel = new CalendarModel(main.db, year, month);
		// The model is loaded on the main thread before the window exists, so the table is already
		// filled when first shown.
		calModel.init();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame(year + "年" + month + "月");
				frame.add(new CalendarBox(main, calModel));
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setSize(1400, 400);
				frame.setVisible(true);
			}
		});
	}
}
