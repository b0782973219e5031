/*
 * Shows the month's table of users by day and, on a double-click in a day cell, opens a modal edit
 * panel for that row and day of month, handing the panel this box, the row and the day.
 */
package brisara;

import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The month's calendar. A double-click on a day opens the edit panel for that user and day.
 */
public class CalendarBox extends Box {

	Main main;
	CalendarModel calModel;
	JTable table;

	public CalendarBox(Main main, CalendarModel calModel) {
		super(BoxLayout.Y_AXIS);
		this.main = main;
		this.calModel = calModel;

		table = new JTable(calModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(250);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// Mapped to the model's column so the number is the day of month even if columns
				// are dragged; column 0 holds the names and is excluded below.
				int col = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
				if (e.getClickCount() == 2 && row >= 0 && col > 0) {
					JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(CalendarBox.this),
							calModel.getValueAt(row, 0) + "　" + calModel.month + "月" + col + "日", Dialog.ModalityType.APPLICATION_MODAL);
					dialog.add(new CalendarEditDialog(dialog, CalendarBox.this, row, col));
					dialog.pack();
					dialog.setLocationRelativeTo(table);
					dialog.setVisible(true);
				}
			}
		});
		add(new JScrollPane(table));
	}
}
