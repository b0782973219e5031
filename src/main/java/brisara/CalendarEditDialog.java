/*
 * Builds and runs the Swing content of a dialog that edits one cell of the calendar grid: the user
 * at row `row` on day `col` of the month held by CalendarBox's model. The constructor copies that
 * cell's packed flag word (`value`), its family-support code (`valueJ`), its times and its remark
 * from the model, picks the service code in force that day, and calls init. init lays out only the
 * rows that code needs and sets each control from the bits of `value`. actionPerformed then edits
 * `value` bit by bit as boxes and radios are clicked, while combos and fields are read only when
 * calcValue runs. On OK everything goes back through the model's setValueAt; the
 * transition-addition box also writes dates straight to the database, and the combined-service
 * radios rebuild the whole content by removeAll and init.
 */
package brisara;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CalendarEditDialog extends Box  implements ActionListener, ItemListener, DocumentListener{

	//併用サービスの切替用ラジオ
	JRadioButton radio22 = new JRadioButton("生活介護");
	/**
	 * The service-switch radios are fields rather than locals, so actionPerformed can compare
	 * event sources with them and init can add them again after removeAll. radio64 serves both
	 * pairs that include service 64.
	 */
	JRadioButton radio46 = new JRadioButton("就労継続Ｂ");
	JRadioButton radio61 = new JRadioButton("児童発達支援");
	JRadioButton radio63 = new JRadioButton("放課後等デイサービス");
	JRadioButton radio64 = new JRadioButton("保育所等訪問支援");

	//ラジオボタン
	final static String NONE			= "利用なし";
	/**
	 * Not final because init() sets it for each build, with the in-home text for in-home users.
	 * actionPerformed compares the button command with its current text, so both must read the
	 * same value.
	 */
	static       String TUUSYO		= "○：通所";
	/**
	 * Each of these labels is also the action command that actionPerformed matches with equals, so
	 * editing a text changes which branch a radio reaches. SYOKUJI and the NONE label are shared
	 * by two buttons each and are told apart by event source.
	 */
	final static String HOUMON      	= "訪：訪問";
	final static String SIKAKU			= "視：訪問(視覚)";
	final static String GAISIEN     	= "外：施設外支援";
    final static String GAISYUUROU  	= "就：施設外就労";
    final static String IKOUJUNBI1  	= "外：移行準備支援Ⅰ";
    final static String IKOUJUNBI2  	= "就：移行準備支援Ⅱ";
	final static String TAIKEN      	= "体：体験利用";
	final static String KESSEKI     	= "欠：欠席時対応";
	final static String SYOKUJI     	= "食事提供加算";
	final static String IRYOU     		= "医：医療連携体制加算ⅠⅡ";
	final static String IRYOU4      	= "医：医療連携体制加算Ⅳ";
	final static String SYUKUHAKU   	= "○：宿泊";
	final static String NYUUIN0    		= "入：入院の初日";
	final static String NYUUIN1    		= "入：入院の中日";
	final static String NYUUIN2    		= "入：入院から共同生活住居に戻った日";
	final static String GAIHAKU0    	= "外：外泊の初日";
	final static String GAIHAKU1    	= "外：外泊の中日";
	final static String GAIHAKU2    	= "外：外泊から共同生活住居に戻った日";
	final static String NYUUGAI     	= "４：入院→外泊";
	final static String GAINYUU     	= "５：外泊→入院";
	final static String NYUUKYOUGAI 	= "６：入院→共同生活住居に戻る→外泊";
	final static String GAIKYOUNYUU 	= "７：外泊→共同生活住居に戻る→入院";
	final static String NITTYUU 		= "日中支援あり";
	final static String NYUUIN 			= "入院時支援あり";
	final static String KITAKU 			= "帰宅時支援あり";
	final static String TYOUKINYUUIN 	= "長期入院時支援特別加算";
	final static String TYOUKIKITAKU 	= "長期帰宅時支援加算";
	final static String TIIKIIKOU		= "地：地域移行加算";
	final static String NITTYUU1		= "日中支援(Ⅰ)あり";
	final static String NITTYUU2		= "日中支援(Ⅱ)あり";

	final static String YAKAN1		= "夜間支援等体制加算Ⅰ";
	final static String YAKAN2		= "夜間支援等体制加算Ⅱ";
	final static String YAKAN3		= "夜間支援等体制加算Ⅲ";

	static final String SOUGEIOU           = "往";
	static final String SOUGEIHK          = "復";

	/**
	 * The window that holds this Box; it is repacked after layout changes and disposed on OK or
	 * cancel.
	 */
	private final JDialog dialog;
	private final CalendarBox calBox;

	/**
	 * row indexes the model's meisais, users and calRowItems lists. col is the 1-based day of the
	 * month, so the per-day arrays are read at col - 1 while the per-day time maps are keyed by
	 * col itself.
	 */
	private final int row;
	private final int col;

	/**
	 * radio0 is the 利用なし radio for day services and radio10 the one for stay codes 33/34. Both
	 * carry NONE, so actionPerformed tells them apart by source.
	 */
	JRadioButton radio0 = new JRadioButton(NONE);
	JRadioButton radio10 = new JRadioButton(NONE);

	/**
	 * Bit 0x4000 of value; it also switches the default office hours to startTime2/endTime2, for
	 * both the default times and the extension test.
	 */
	JCheckBox kyuugyouCheck         = new JCheckBox("◎：休業日");

	/**
	 * Day-service meal option, stored as bit 2, or as bit 0x2000 when the service code is 61.
	 * syokujiCheck1 below is the stay-service meal option, stored as 0x200000.
	 */
	JCheckBox syokujiCheck          = new JCheckBox(SYOKUJI);
	JCheckBox iryouCheck            = new JCheckBox(IRYOU);
	JCheckBox iryou4Check            = new JCheckBox(IRYOU4);
	JCheckBox oyatuCheck            = new JCheckBox("おやつ");
	JCheckBox zaitakuCheck          = new JCheckBox("在宅時生活支援サービス加算");
	/**
	 * Recomputed by each init: true only for codes 43 to 46 when user.zaitaku is set. It gates
	 * zaitakuCheck (bit 0x40000000) and the in-home TUUSYO label.
	 */
	boolean zaitakuUser = false;

	/**
	 * These stay-service boxes are laid out only for codes 33 and 34. setSyukuhakuOptions decides
	 * which of them are enabled from the usage code in value.
	 */
	JCheckBox syokujiCheck1         = new JCheckBox(SYOKUJI);
	JCheckBox iryouCheck1           = new JCheckBox(IRYOU);
	JCheckBox nittyuuCheck          = new JCheckBox(NITTYUU);
	JCheckBox nyuuinCheck           = new JCheckBox(NYUUIN);
	JCheckBox kitakuCheck           = new JCheckBox(KITAKU);
	JCheckBox tyoukiNyuuinCheck     = new JCheckBox(TYOUKINYUUIN);
	JCheckBox tyoukiKitakuCheck     = new JCheckBox(TYOUKIKITAKU);
	JCheckBox tiikiikouCheck     	= new JCheckBox(TIIKIIKOU);
	JCheckBox nittyuuCheck1         = new JCheckBox(NITTYUU1);
	JCheckBox nittyuuCheck2         = new JCheckBox(NITTYUU2);

	/**
	 * Options for code 53. santei53Check is bit 1 and also shows the remark row, syokai53Check is
	 * bit 0x40000, and the four radios write a two-bit experience type at bits 16 and 17.
	 */
	JCheckBox santei53Check         = new JCheckBox("算定日(本体報酬及び集中支援加算の対象)");
	JCheckBox syokai53Check         = new JCheckBox("初回加算");
	JCheckBox kinkyu54Check         = new JCheckBox("緊急時支援");
	JCheckBox kinkyu54Check2        = new JCheckBox("緊急時支援Ⅱ");
	JRadioButton radio53_0           = new JRadioButton("体験なし");
	JRadioButton radio53_1           = new JRadioButton("体験利用");
	JRadioButton radio53_2           = new JRadioButton("体験宿泊Ⅰ");
	JRadioButton radio53_3           = new JRadioButton("体験宿泊Ⅱ");

	/**
	 * Options for code 47: bit 1 marks the billing day and bit 0x40000 the special-area addition,
	 * which actionPerformed never leaves set without bit 1.
	 */
	JCheckBox santei47Check         = new JCheckBox("算定日(本体報酬の対象となる支援を実施)");
	JCheckBox tokuti47Check         = new JCheckBox("特別地域加算");

	/**
	 * Options for code 64: bit 1 marks the billing day. The multiple-support box (bit 2) and the
	 * first-visit box (0x40000) are enabled only while it is ticked.
	 */
	JCheckBox santei64Check          = new JCheckBox("算定日");
	JCheckBox syokai64Check          = new JCheckBox("初回加算");
	JCheckBox hukusu64Check          = new JCheckBox("複数支援");

	/**
	 * Each flag becomes true in init only when the office lists the matching addition code and the
	 * user is registered for it. They decide which night-support boxes setSyukuhakuOptions
	 * restores from stored states.
	 */
	boolean yakan1 = false;
	boolean yakan2 = false;
	boolean yakan3 = false;
	/**
	 * Set when the user clicks a night-support box, or when a stored manual state (1 or -1) is
	 * loaded. Only then does OK send explicit states instead of zeros.
	 */
	boolean yakanChecked = false;
	JPanel yakanPanel = new JPanel();
	/**
	 * Eleven slots per level, one per head-count band in the labels. Slots 0 and 1 of yakanCheck2s
	 * get no text, and init makes only slots 2 to 10 of that array visible.
	 */
	JCheckBox[] yakanCheck1s = new JCheckBox[11];
	JCheckBox[] yakanCheck2s = new JCheckBox[11];
	/**
	 * These start as standalone boxes. When a slot matches the user's code, init replaces them
	 * with that array slot, so event-source checks and OK then read the visible slot.
	 */
	JCheckBox yakanCheck1= new JCheckBox(YAKAN1);
	JCheckBox yakanCheck2= new JCheckBox("夜間支援等体制加算Ⅰ");
	JCheckBox yakanCheck3= new JCheckBox(YAKAN3);

	/**
	 * Recreated by init for the stay services and shown or hidden by setSyukuhakuOptions according
	 * to the usage code.
	 */
	JPanel optionPanel0 = new JPanel();
	JPanel nyuuinPanel = new JPanel();
	JPanel kitakuPanel = new JPanel();
	JPanel taisyoPanel = new JPanel();
	boolean taisyo = false;//対象者か否か

	boolean tokubetusien = false;//特別支援加算算定者か否か
	/**
	 * Set by a click on tokubetusienCheck or by a stored manual state; OK then sends 1 or -1,
	 * otherwise 0.
	 */
	boolean tokubetusienChecked = false;
	JCheckBox tokubetusienCheck = new JCheckBox("特別支援加算");

	/**
	 * The transport labels and combos are enabled and disabled together by setSougeiEnabled.
	 */
	JLabel sougeiLabel0 = new JLabel("　 送迎加算　往");
	JLabel sougeiLabel1 = new JLabel("回　復");
	JLabel sougeiLabel2 = new JLabel("回");

	/**
	 * These raw combos hold the Integers 0 to 9, so the selected index equals the number of trips;
	 * index 0 means no transport in that direction.
	 */
	JComboBox sougeiOuCombo = new JComboBox();
	JComboBox sougeiHkCombo = new JComboBox();

	JLabel sTimeLabel = new JLabel("　 開始時間 ");
	JLabel eTimeLabel = new JLabel("　 終了時間 ");

	/**
	 * Hour combos hold zero-padded strings from comboHourMin to comboHourMax. Minute combos hold
	 * 00 to 55 in steps of 5, so a minute is read back as the selected index times 5.
	 */
	JComboBox sHourCombo        = new JComboBox();
	JComboBox eHourCombo        = new JComboBox();
	JComboBox sMinCombo         = new JComboBox();
	JComboBox eMinCombo         = new JComboBox();
	/**
	 * In one-minute mode these formatted fields replace the minute combos. init creates fresh
	 * instances each build, and chkTextField caps their value at 59.
	 */
	JFormattedTextField sMinField        = new JFormattedTextField();
	JFormattedTextField eMinField        = new JFormattedTextField();

	JCheckBox enchoCheck            = new JCheckBox("延長支援加算");
	/**
	 * Marks a manual change of the extension box, or a loaded manual state; it decides whether OK
	 * sends 1/-1 or 0 for the extension flag.
	 */
	boolean enchoChecked = false;

	/**
	 * Both office times are minutes after midnight (hour * 60 + minute), so 17:30 gives 1050.
	 * setEnchoLabel compares the chosen times against them.
	 */
	int officeStartTime = 0;//事業所の開始時間（分）
	int officeEndTime = 0;

	/**
	 * valueJ becomes 1 when kateiRenkeiCheck is ticked and 2 for jigyousyonaiSoudanCheck.
	 * actionPerformed keeps the two boxes mutually exclusive.
	 */
	JCheckBox kateiRenkeiCheck            = new JCheckBox("家庭連携加算");
	JCheckBox jigyousyonaiSoudanCheck            = new JCheckBox("事業所内相談支援加算");
	JLabel sTimeLabelJ = new JLabel("　 開始時間 ");
	JLabel eTimeLabelJ = new JLabel("　 終了時間 ");
    JLabel sColonJ = new JLabel("：");
    JLabel eColonJ = new JLabel("：");
	/**
	 * Time of the family-support entry, kept separate from the service time. These combos are
	 * enabled only while one of the two boxes above is ticked.
	 */
	JComboBox sHourComboJ        = new JComboBox();
	JComboBox eHourComboJ        = new JComboBox();
	JComboBox sMinComboJ         = new JComboBox();
	JComboBox eMinComboJ         = new JComboBox();

	/**
	 * Rebuilt in each init. The field is read-only until 編集 is pressed, except for code 53, where
	 * the whole row is shown only while santei53Check is ticked.
	 */
	JPanel bikouPanel;
	JTextField bikouField;
    JButton bikouButton    = new JButton("編集");

	JButton okButton		= new JButton("OK");
	JButton cancelButton	= new JButton("キャンセル");

	//以降値保持用の変数
	private KyuhuMeisai meisai;
	/**
	 * Copied from the calendar model once in the constructor; year and month together with col
	 * give the day being edited.
	 */
	private DataBase db;
	private int year;
	private int month;
	private Office office;
	private User user;
	/**
	 * The service in force for this day, which may differ from user.serviceSyuruiCode for combined
	 * or mid-month services; init branches on it throughout.
	 */
	private int serviceSyuruiCode;

	/**
	 * Packed flag word of the day. Bit 1 is attendance or the billing day; 2 and 4 are the meal
	 * and medical options; 8, 0x10, 0x20 and 0x40 are the other attendance kinds; 0x100/0x200 are
	 * transport; 0x400 is experience. Bits 16 and up hold the stay usage codes and further
	 * additions, and -1 means absence.
	 */
	private int value;
	/**
	 * 0 for none, 1 for 家庭連携, 2 for 事業所内相談, as read in init and rebuilt by calcValue.
	 */
	private int valueJ;

	/**
	 * Transport counts taken from the combos by calcValue and passed to the model with value on
	 * OK.
	 */
	private int ou = 0;
	private int hk = 0;
	/**
	 * Service start and end built by calcValue. Their date fields come from the current clock;
	 * only hour and minute are taken from the form.
	 */
	private Calendar sCal;
	private Calendar eCal;

	/**
	 * Family-support times, also built by calcValue; they feed the default remark and the OK call.
	 */
	private Calendar sCalJ;
	private Calendar eCalJ;

	/**
	 * Starts as the stored remark and is replaced by the generated default whenever
	 * setDefaultBikouField runs.
	 */
	private String bikou;
	private JissekiUtil util;
	/**
	 * The model's row for this user. It holds the per-day arrays (jisseki, jissekiJ, syuruiJisseki
	 * and the manual flags) and the per-day time maps.
	 */
	private CalendarRowItem calRowItem;

	/**
	 * Loads the cell's state from the model. row must be a valid index of the model's lists, and
	 * col a day from 1 to the month length, since the arrays are read at col - 1.
	 */
	public CalendarEditDialog(JDialog dialog,CalendarBox calBox,int row,int col) {
		// Children stack vertically, one panel per row of controls.
		super(BoxLayout.Y_AXIS);

		this.dialog = dialog;
		this.calBox = calBox;
		this.row    = row;
		this.col    = col;

		db    = this.calBox.calModel.db;
		year  = this.calBox.calModel.year;
		month = this.calBox.calModel.month;
		office = this.calBox.calModel.office;

		meisai = this.calBox.calModel.meisais.get(this.row);
		user = meisai.user;
		calRowItem = this.calBox.calModel.calRowItems.get(this.row);
		// value and valueJ are working copies; the model changes only when OK calls setValueAt.
		this.value = calRowItem.jisseki[this.col - 1];
		this.valueJ = calRowItem.jissekiJ[this.col - 1];
		util = new JissekiUtil(meisai);
		// The remark is fetched through util, which was built from the row's own meisai before the
		// field may be swapped below.
		bikou = util.getBikou(col);
		serviceSyuruiCode = user.serviceSyuruiCode;

		// A second service code means the row's meisai is a KyuhuMeisaiMulti. Days from the
		// day-of-month of service1StartDate onward use the second sub-detail and code: with a
		// start on day 15, col 14 keeps meisais.get(0) and col 15 switches to meisais.get(1).
		if (user.serviceSyuruiCode1 > 0) {
			KyuhuMeisaiMulti meisai = (KyuhuMeisaiMulti) this.meisai;
			this.meisai = meisai.meisais.get(0);
			if (user.service1StartDate.get(Calendar.DATE) <= col) {
				this.meisai = meisai.meisais.get(1);
				serviceSyuruiCode = user.serviceSyuruiCode1;
			}
		}

		// For combined pairs the day's base service is taken from syuruiJisseki instead: 0 keeps
		// the first code and any other value selects the second, overriding the start-date choice
		// above.
		if (user.serviceSyuruiCode == 22 && user.serviceSyuruiCode1 == 46) {//生活介護と就労継続Bの併用
			// 基本報酬を選択
			if (calRowItem.syuruiJisseki[this.col - 1] == 0) {
				serviceSyuruiCode = user.serviceSyuruiCode;
			} else {
				serviceSyuruiCode = user.serviceSyuruiCode1;
			}
			// Listeners are added here, once. init only places these radios on a panel, so a
			// rebuild after a switch does not stack listeners on them.
			radio22.addActionListener(this);
			radio46.addActionListener(this);
		}

		if (user.serviceSyuruiCode == 61 && user.serviceSyuruiCode1 == 64) {//児童発達支援と保育所等訪問支援の併用
			// 基本報酬を選択
			if (calRowItem.syuruiJisseki[this.col - 1] == 0) {
				serviceSyuruiCode = user.serviceSyuruiCode;
			} else {
				serviceSyuruiCode = user.serviceSyuruiCode1;
			}
			radio61.addActionListener(this);
			radio64.addActionListener(this);
		}
		if (user.serviceSyuruiCode == 63 && user.serviceSyuruiCode1 == 64) {//放課後等デイサービスと保育所等訪問支援の併用
			// 基本報酬を選択
			if (calRowItem.syuruiJisseki[this.col - 1] == 0) {
				serviceSyuruiCode = user.serviceSyuruiCode;
			} else {
				serviceSyuruiCode = user.serviceSyuruiCode1;
			}
			radio63.addActionListener(this);
			radio64.addActionListener(this);
		}

		//利用終了日より後の日は対象者として扱う
		if (user.serviceEnd == 1) {
			// The date is built with cleared fields, so only year, month and day are set before
			// the comparison with serviceEndDate; month - 1 converts to Calendar's zero-based
			// month.
			Calendar today = Calendar.getInstance();
			today.clear();
			today.set(this.year,this.month - 1,this.col);
			if (today.compareTo(user.serviceEndDate) > 0) {
				taisyo = true;
			}
		}

		// Builds all content. actionPerformed calls init again after removeAll when a
		// combined-service radio is switched.
		init();

	}

	/**
	 * Lays out the controls for serviceSyuruiCode and sets them from value and valueJ. It runs on
	 * an empty Box, either fresh or after removeAll, and reuses field components, so it first
	 * strips their listeners, items and ticks. Rows are added in a fixed order: service switch,
	 * kind radios, options, times, service-specific boxes, family support, remark and buttons.
	 */
	private void init() {

		// The reused combos and boxes lose the previous build's items, listeners and ticks.
		for (JComboBox combo : new JComboBox[]{sougeiOuCombo, sougeiHkCombo, sHourCombo, eHourCombo, sMinCombo, eMinCombo,
				sHourComboJ, eHourComboJ, sMinComboJ, eMinComboJ}) {
			// The item listener is removed before removeAllItems, so emptying the combos cannot
			// reach itemStateChanged.
			combo.removeItemListener(this);
			combo.removeAllItems();
		}
		// These buttons get addActionListener again further down, so dropping the listener first
		// keeps a rebuild from delivering each click twice. Enabled state and ticks return to a
		// neutral start.
		for (AbstractButton button : new AbstractButton[]{radio0, kyuugyouCheck, tokubetusienCheck, syokujiCheck, iryouCheck,
				iryou4Check, oyatuCheck, zaitakuCheck, tiikiikouCheck, enchoCheck, santei64Check, syokai64Check, hukusu64Check,
				kateiRenkeiCheck, jigyousyonaiSoudanCheck, bikouButton, okButton, cancelButton}) {
			button.removeActionListener(this);
			button.setSelected(false);
			button.setEnabled(true);
		}
		// Both flags restart false and are set again below only from stored manual states.
		tokubetusien = tokubetusienChecked = enchoChecked = false;

		add(Box.createVerticalStrut(10));

		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));

		// A new group is made for each build, so only one base-service radio can be selected.
		ButtonGroup serviceGroup = new ButtonGroup();

		if (user.serviceSyuruiCode == 22 && user.serviceSyuruiCode1 == 46) {//生活介護と就労継続Bの併用
			radioPanel.add(radio22);
			radioPanel.add(radio46);

			serviceGroup.add(radio22);
			serviceGroup.add(radio46);

			// The radio that matches the service in force for this day is selected, so the display
			// agrees with serviceSyuruiCode.
			if (serviceSyuruiCode == 22) {
				radio22.setSelected(true);
			} else {
				radio46.setSelected(true);
			}
			add(radioPanel);
		}

		if (user.serviceSyuruiCode == 61 && user.serviceSyuruiCode1 == 64) {//児童発達支援と保育所等訪問支援の併用
			radioPanel.add(radio61);
			radioPanel.add(radio64);

			serviceGroup.add(radio61);
			serviceGroup.add(radio64);

			if (serviceSyuruiCode == 61) {
				radio61.setSelected(true);
			} else {
				radio64.setSelected(true);
			}
			add(radioPanel);
		}
		if (user.serviceSyuruiCode == 63 && user.serviceSyuruiCode1 == 64) {//放課後等デイサービスと保育所等訪問支援の併用
			radioPanel.add(radio63);
			radioPanel.add(radio64);

			serviceGroup.add(radio63);
			serviceGroup.add(radio64);

			if (serviceSyuruiCode == 63) {
				radio63.setSelected(true);
			} else {
				radio64.setSelected(true);
			}
			add(radioPanel);
		}

		// shubetuPanel1 holds the single row of kind radios for day services; panels 2 to 6 split
		// the long stay-service list into rows.
		JPanel shubetuPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));

		// サービス種類ラジオボタン
		JPanel shubetuPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		JPanel shubetuPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		JPanel shubetuPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		JPanel shubetuPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		JPanel shubetuPanel6 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
		// Both lists start empty. The switch fills shubetucode for day services or shubetucode1
		// for stay codes 33/34, and codes 47, 53 and 54 get an empty list because their options
		// are checkboxes.
		String shubetucode[] = {};
		String shubetucode1[] = {};

		// zaitakuUser and TUUSYO must be set before the lists below copy TUUSYO; otherwise the
		// radio text and the command compared in actionPerformed would differ.
		zaitakuUser = (serviceSyuruiCode == 43 || serviceSyuruiCode == 44 || serviceSyuruiCode == 45 || serviceSyuruiCode == 46) && user.zaitaku;
		TUUSYO = zaitakuUser ? "○：通所/在宅" : "○：通所";

		switch(serviceSyuruiCode) {
		case 22://生活介護
			shubetucode = new String[]{NONE,TUUSYO,HOUMON,TAIKEN,KESSEKI};
			break;
		case 33:
			shubetucode1 = new String[]{NONE,SYUKUHAKU,TAIKEN,
					NYUUIN0,NYUUIN1,NYUUIN2,GAIHAKU0,GAIHAKU1,GAIHAKU2,NYUUGAI,GAINYUU,NYUUKYOUGAI,GAIKYOUNYUU};
			break;
		case 34:
			shubetucode1 = new String[]{NONE,SYUKUHAKU,
			NYUUIN0,NYUUIN1,NYUUIN2,GAIHAKU0,GAIHAKU1,GAIHAKU2,NYUUGAI,GAINYUU,NYUUKYOUGAI,GAIKYOUNYUU};
			break;
		case 41:
			shubetucode = new String[]{NONE,TUUSYO,HOUMON,SIKAKU,TAIKEN,KESSEKI};
			break;
		case 42:
			shubetucode = new String[]{NONE,TUUSYO,HOUMON,TAIKEN,KESSEKI};
			break;
		case 43:
			// From the cutoff year and month in the condition onward, codes 43 and 44 offer the
			// 移行準備 kinds, and before it the older 施設外 kinds. Both sets reuse bits 0x10 and 0x40 in
			// actionPerformed.
			if(year >= 2012 && !(year == 2012 && month < 4)) {
				shubetucode = new String[]{NONE,TUUSYO,HOUMON,IKOUJUNBI1,IKOUJUNBI2,TAIKEN,KESSEKI};
			} else {//旧制度
				shubetucode = new String[]{NONE,TUUSYO,HOUMON,GAISIEN,GAISYUUROU,TAIKEN,KESSEKI};
			}
			break;
		case 44:
			if(year >= 2012 && !(year == 2012 && month < 4)) {
				shubetucode = new String[]{NONE,TUUSYO,HOUMON,IKOUJUNBI1,TAIKEN,KESSEKI};
			} else {//旧制度
				shubetucode = new String[]{NONE,TUUSYO,HOUMON,GAISIEN,TAIKEN,KESSEKI};
			}
			break;
		case 45:
		case 46://就Ｂ
			shubetucode = new String[]{NONE,TUUSYO,HOUMON,GAISIEN,GAISYUUROU,TAIKEN,KESSEKI};
			break;
		case 47:
			shubetucode = new String[]{};
			break;
		case 53:
			shubetucode = new String[]{};
			break;
		case 54:
			shubetucode = new String[]{};
			break;
		case 61://児童発達支援
		case 63://放課後等デイサービス
			shubetucode = new String[]{NONE,TUUSYO,HOUMON,KESSEKI};
			break;
		default:
			shubetucode = new String[]{NONE,TUUSYO,HOUMON,GAISIEN,GAISYUUROU,TAIKEN,KESSEKI};
			break;
		}

		// The radio arrays are sized to the chosen lists, so an empty list gives an empty array.
		JRadioButton[] shubetuRadio = new JRadioButton[shubetucode.length];
		JRadioButton[] shubetuRadio1 = new JRadioButton[shubetucode1.length];

		ButtonGroup shubetuGroup = new ButtonGroup();
		ButtonGroup shubetuGroup1 = new ButtonGroup();

		// For stay services the first radio is the reused radio10 and the rest are built fresh,
		// spread over panels 2 to 6 in fixed index ranges.
		if(serviceSyuruiCode == 34 || serviceSyuruiCode == 33){
			int i = 0;
			shubetuRadio1[i] = radio10;
			shubetuRadio1[i].addActionListener(this);
			shubetuGroup1.add(shubetuRadio1[i]);
			shubetuPanel2.add(shubetuRadio1[i]);
			i++;

			// Bits 16 to 18 hold the stay usage code: 0 none, 1 stay, 2 hospital, 3 away, 4 to 7
			// the combined moves. Bits 19 and 20 give the day within a hospital or away period: 0
			// middle, 1 first, 2 return. For example 0xA0000 gives usage 2 and day code 1, the
			// first hospital day.
			int shubetuCode = (value >> 16) & 0x07;
			int nicchuuCode = (value >> 19) & 0x03;

			if (serviceSyuruiCode == 33){
				// For code 33 the thirteen entries fill the rows three, three, three, two and two
				// at a time; the index bounds must follow the order of shubetucode1.
				while (i < 3) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel2.add(shubetuRadio1[i]);
					i++;
				}
				while (i < 6) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel3.add(shubetuRadio1[i]);
					i++;
				}
				while (i < 9) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel4.add(shubetuRadio1[i]);
					i++;
				}
				while (i < 11) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel5.add(shubetuRadio1[i]);
					i++;
				}
				while (i < shubetuRadio1.length) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel6.add(shubetuRadio1[i]);
					i++;
				}

				// For code 33, experience is stored as the bare value 0x400 and selects radio 2
				// (TAIKEN) before the usage code is looked at.
				if (value	== 0x400) {//体験利用
					shubetuRadio1[2].setSelected(true);
				} else {
					// The list puts 初日 before 中日, so day code 1 (first) maps to the lower index
					// and day code 0 (middle) to the one after it.
					switch (shubetuCode)	{
					case 0://利用なし
						shubetuRadio1[0].setSelected(true);
						break;
					case 1://宿泊
						shubetuRadio1[1].setSelected(true);
						break;
					case 2://入院
						switch (nicchuuCode) {
						case 0://中日
							shubetuRadio1[4].setSelected(true);
							break;
						case 1://初日
							shubetuRadio1[3].setSelected(true);
							break;
						case 2://戻った日
							shubetuRadio1[5].setSelected(true);
							break;
						}
						break;
					case 3://外泊
						switch (nicchuuCode) {
						case 0://中日
							shubetuRadio1[7].setSelected(true);
							break;
						case 1://初日
							shubetuRadio1[6].setSelected(true);
							break;
						case 2://戻った日
							shubetuRadio1[8].setSelected(true);
							break;
						}
						break;
					case 4://入院→外泊
						shubetuRadio1[9].setSelected(true);
						break;
					case 5://外泊→入院
						shubetuRadio1[10].setSelected(true);
						break;
					case 6://入院→共同生活住居に戻る→外泊
						shubetuRadio1[11].setSelected(true);
						break;
					case 7://外泊→共同生活住居に戻る→入院
						shubetuRadio1[12].setSelected(true);
						break;
					default:
						break;
					}
				}
			} else {
				// Code 34 has no TAIKEN entry, so every stay index is one lower than for code 33
				// and the rows hold two, three, three, two and two radios.
				while (i < 2) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel2.add(shubetuRadio1[i]);
					i++;
				}
				while (i < 5) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel3.add(shubetuRadio1[i]);
					i++;
				}
				while (i < 8) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel4.add(shubetuRadio1[i]);
					i++;
				}
				while (i < 10) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel5.add(shubetuRadio1[i]);
					i++;
				}
				while (i < shubetuRadio1.length) {
					shubetuRadio1[i] = new JRadioButton(shubetucode1[i]);
					shubetuRadio1[i].addActionListener(this);
					shubetuGroup1.add(shubetuRadio1[i]);
					shubetuPanel6.add(shubetuRadio1[i]);
					i++;
				}
				switch (shubetuCode)	{
				case 0://利用なし
					shubetuRadio1[0].setSelected(true);
					break;
				case 1://宿泊
					shubetuRadio1[1].setSelected(true);
					break;
				case 2://入院
					switch (nicchuuCode) {
					case 0://中日
						shubetuRadio1[3].setSelected(true);
						break;
					case 1://初日
						shubetuRadio1[2].setSelected(true);
						break;
					case 2://戻った日
						shubetuRadio1[4].setSelected(true);
						break;
					}
					break;
				case 3://外泊
					switch (nicchuuCode) {
					case 0://中日
						shubetuRadio1[6].setSelected(true);
						break;
					case 1://初日
						shubetuRadio1[5].setSelected(true);
						break;
					case 2://戻った日
						shubetuRadio1[7].setSelected(true);
						break;
					}
					break;
				case 4://入院→外泊
					shubetuRadio1[8].setSelected(true);
					break;
				case 5://外泊→入院
					shubetuRadio1[9].setSelected(true);
					break;
				case 6://入院→共同生活住居に戻る→外泊
					shubetuRadio1[10].setSelected(true);
					break;
				case 7://外泊→共同生活住居に戻る→入院
					shubetuRadio1[11].setSelected(true);
					break;
				default:
					break;
				}
			}
		}

		// Day services: every code not handled by the stay or checkbox layouts gets the radio
		// list, with radio0 reused as index 0.
		if(serviceSyuruiCode != 34 && serviceSyuruiCode != 33 &&
				serviceSyuruiCode != 53 && serviceSyuruiCode != 54 && serviceSyuruiCode != 47 && serviceSyuruiCode != 64) {
			int i = 0;
			shubetuRadio[i] = radio0;
			shubetuRadio[i].addActionListener(this);
			shubetuGroup.add(shubetuRadio[i]);
			shubetuPanel1.add(shubetuRadio[i]);
			i++;

			while(i < shubetucode.length) {
				shubetuRadio[i] = new JRadioButton(shubetucode[i]);
				shubetuRadio[i].addActionListener(this);
				shubetuGroup.add(shubetuRadio[i]);
				shubetuPanel1.add(shubetuRadio[i]);
				i++;
			}

			// A meal or medical bit implies attendance, so bit 1 is forced on and 通所 gets selected
			// for words that carry only option bits; for example 6 becomes 7.
			if ((value & 2) == 2 || (value & 4) == 4) {
				value |= 1;
			}

			// The checks run from the most specific kind down. The indices are positions in
			// shubetucode, so every list above must keep 利用なし first, 通所 second, 訪問 third and 欠席
			// last.
			if (value < 0) {
				// 欠席時
				shubetuRadio[shubetucode.length - 1].setSelected(true);
			} else if ((value & 65535) == 0) {
				shubetuRadio[0].setSelected(true);
			} else if ((value & 0x08) == 0x08) {
				shubetuRadio[2].setSelected(true);
			} else if ((value & 0x10) == 0x10) {
				shubetuRadio[3].setSelected(true);
			} else if ((value & 0x20) == 0x20) {
				// Bits 0x10 and 0x20 both select index 3 and 0x40 selects index 4, which are the
				// positions of the other attendance kinds in the lists that offer them.
				shubetuRadio[3].setSelected(true);
			} else if ((value & 0x40) == 0x40) {
				shubetuRadio[4].setSelected(true);
			} else if ((value & 0x400) == 0x400) {
				// Experience sits just before 欠席 in every list that includes TAIKEN, hence length
				// - 2.
				shubetuRadio[shubetucode.length - 2].setSelected(true);
			} else if ((value & 1) == 1) {
				shubetuRadio[1].setSelected(true);
			}
		}

		// オプションチェックボックス
		JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,5));
		// Each option row starts with a blank label as an indent.
		optionPanel.add(new JLabel(" "));
		optionPanel0 = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
		optionPanel0.add(new JLabel(" "));
		nyuuinPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
		nyuuinPanel.add(new JLabel(" "));
		kitakuPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
		kitakuPanel.add(new JLabel(" "));
		// For codes 61 and 63 after the service end date, only the transition addition is offered;
		// it is ticked when this day equals the stored tiikiikouTaisyo date.
		if ((serviceSyuruiCode == 61 || serviceSyuruiCode == 63) && taisyo) {
			tiikiikouCheck.setText("移：保育・教育等移行支援加算");
			taisyoPanel.add(tiikiikouCheck);

			Calendar today = Calendar.getInstance();
			today.clear();
			today.set(this.year,this.month - 1,this.col);

			if (user.tiikiikouTaisyo != null) {
				if (today.compareTo(user.tiikiikouTaisyo) == 0) {
					tiikiikouCheck.setSelected(true);
				}
			}
			tiikiikouCheck.addActionListener(this);
			add(taisyoPanel);
		}
		// All stay-service boxes report to actionPerformed, which tells them apart by command text
		// or by source.
		if (serviceSyuruiCode == 34 || serviceSyuruiCode == 33) {
			syokujiCheck1.addActionListener(this);
			tiikiikouCheck.addActionListener(this);
			iryouCheck1.addActionListener(this);
			iryou4Check.addActionListener(this);
			nyuuinCheck.addActionListener(this);
			kitakuCheck.addActionListener(this);
			nittyuuCheck.addActionListener(this);
			tyoukiNyuuinCheck.addActionListener(this);
			tyoukiKitakuCheck.addActionListener(this);
			nittyuuCheck1.addActionListener(this);
			nittyuuCheck2.addActionListener(this);
			if (serviceSyuruiCode == 34) {
				//所得区分5の場合は食事提供加算を表示しない
				if (user.syotokuKubun != 5)
					optionPanel0.add(syokujiCheck1);
				optionPanel0.add(nittyuuCheck);
				if (taisyo) {
					taisyoPanel.add(tiikiikouCheck);
				} else {
					optionPanel0.add(tiikiikouCheck);
				}
			} else {
				// Code 33 shows the two daytime-support levels (bits 0x20000000 and 0x40000000)
				// instead of the single 日中支援 box, and relabels tiikiikouCheck.
				optionPanel0.add(nittyuuCheck1);
				optionPanel0.add(nittyuuCheck2);
				tiikiikouCheck.setText("自：自立生活支援加算");
				if (taisyo) {
					taisyoPanel.add(tiikiikouCheck);
				} else {
					optionPanel0.add(tiikiikouCheck);
				}
				// yakanPanel is recreated each build. Every slot starts hidden, and only the
				// user's registered level is made visible below.
				yakanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,0));
				yakanPanel.add(new JLabel(" "));
				for (int i = 0; i < 11; i++) {
					yakanCheck1s[i] = new JCheckBox();
					yakanCheck2s[i] = new JCheckBox();
					yakanCheck1s[i].setVisible(false);
					yakanCheck2s[i].setVisible(false);
					yakanCheck1s[i].addActionListener(this);
					yakanCheck2s[i].addActionListener(this);
					yakanPanel.add(yakanCheck1s[i]);
				}
				// The level-Ⅱ boxes follow all the level-Ⅰ boxes, so the two levels stay in
				// separate runs of the flow.
				for (int i = 0; i < 11; i++) {
					yakanPanel.add(yakanCheck2s[i]);
				}
				yakanCheck3.setVisible(false);
				yakanCheck3.addActionListener(this);
				yakanPanel.add(yakanCheck3);
				yakanCheck1s[0].setText("夜間支援等体制加算Ⅰ ～2人");
				yakanCheck1s[1].setText("夜間支援等体制加算Ⅰ 3人");
				yakanCheck1s[2].setText("夜間支援等体制加算Ⅰ 4人");
				yakanCheck1s[3].setText("夜間支援等体制加算Ⅰ 5人");
				yakanCheck1s[4].setText("夜間支援等体制加算Ⅰ 6人");
				yakanCheck1s[5].setText("夜間支援等体制加算Ⅰ 7人");
				yakanCheck1s[6].setText("夜間支援等体制加算Ⅰ 8～10人");
				yakanCheck1s[7].setText("夜間支援等体制加算Ⅰ 11～13人");
				yakanCheck1s[8].setText("夜間支援等体制加算Ⅰ 14～16人");
				yakanCheck1s[9].setText("夜間支援等体制加算Ⅰ 17～20人");
				yakanCheck1s[10].setText("夜間支援等体制加算Ⅰ 21～30人");

				yakanCheck2s[2].setText("夜間支援等体制加算Ⅱ ～4人");
				yakanCheck2s[3].setText("夜間支援等体制加算Ⅱ 5人");
				yakanCheck2s[4].setText("夜間支援等体制加算Ⅱ 6人");
				yakanCheck2s[5].setText("夜間支援等体制加算Ⅱ 7人");
				yakanCheck2s[6].setText("夜間支援等体制加算Ⅱ 8～10人");
				yakanCheck2s[7].setText("夜間支援等体制加算Ⅱ 11～13人");
				yakanCheck2s[8].setText("夜間支援等体制加算Ⅱ 14～16人");
				yakanCheck2s[9].setText("夜間支援等体制加算Ⅱ 17～20人");
				yakanCheck2s[10].setText("夜間支援等体制加算Ⅱ 21～30人");

				// For i from 0 to 8, code 335620 + i maps to level-Ⅰ slot i + 2 and code 335630 +
				// i to level-Ⅱ slot i + 2. A slot is shown only if the office lists the code and
				// it equals the user's code; for example yakanCode1 335623 shows yakanCheck1s[5].
				for (int i = 0; i < 9; i++) {
					int kasanCode = 335620 + i;
					if (office.kasans.contains(kasanCode)) {
						JCheckBox checkBox = yakanCheck1s[i+ 2];
						if (user.yakan1 && user.yakanCode1 == kasanCode) {
							checkBox.setVisible(true);
							this.yakanCheck1 = checkBox;
							this.yakan1 = true;
						}
					}
					kasanCode = 335630 + i;
					if (office.kasans.contains(kasanCode)) {
						JCheckBox checkBox2 = yakanCheck2s[i+ 2];
						if (user.yakan2 && user.yakanCode2 == kasanCode) {
							checkBox2.setVisible(true);
							this.yakanCheck2 = checkBox2;
							this.yakan2 = true;
						}
					}
				}
				// The codes 335641 and 335642 map to level-Ⅰ slots 0 and 1.
				for (int i = 0; i < 2; i++) {
					int kasanCode = 335641 + i;
					if (office.kasans.contains(kasanCode)) {
						JCheckBox checkBox1 = yakanCheck1s[i];
						if (user.yakan1 && user.yakanCode1 == kasanCode) {
							checkBox1.setVisible(true);
							this.yakanCheck1 = checkBox1;
							this.yakan1 = true;
						}
					}
				}
				// Level Ⅲ has a single box, shown when the office lists 335640 and user.yakan3 is
				// set.
				if (office.kasans.contains(335640)) {
					if (user.yakan3) {
						yakanCheck3.setVisible(true);
						yakan3 = true;
					}
				}
			}
			// The ⅠⅡ box is left out only when both the date condition and the office condition
			// hold; the Ⅳ box is always added.
			boolean iryouAdd = true;
			if (year >= 2018 && !(year == 2018 && month < 4)){
				if (office.kasans.contains(336640)){//加算336640がある場合は医療連携体制加算ⅠⅡを表示しない
					iryouAdd = false;
				}
			}
			if (iryouAdd) {
				optionPanel0.add(iryouCheck1);
			}
			optionPanel0.add(iryou4Check);
			nyuuinPanel.add(nyuuinCheck);
			nyuuinPanel.add(tyoukiNyuuinCheck);
			kitakuPanel.add(kitakuCheck);
			kitakuPanel.add(tyoukiKitakuCheck);
		}

		// The main window's hour range bounds both hour lists, for the service time and for the
		// family-support time.
		int comboHourMin = calBox.main.comboHourMin;//時コンボの最小値
		int comboHourMax = calBox.main.comboHourMax;//時コンボの最大値

		// Same day-service condition as the radio block above, so shubetuRadio holds at least four
		// radios here and index 1 below exists.
		if(serviceSyuruiCode != 34 && serviceSyuruiCode != 33 &&
				serviceSyuruiCode != 53 && serviceSyuruiCode != 54 && serviceSyuruiCode != 47 && serviceSyuruiCode != 64) {
			add(shubetuPanel1);

			if (serviceSyuruiCode == 63 || serviceSyuruiCode == 61) {
				kyuugyouCheck.addActionListener(this);
				optionPanel.add(kyuugyouCheck);
				tokubetusienCheck.addActionListener(this);
				optionPanel.add(tokubetusienCheck);
				tokubetusienCheck.setVisible(false);

				// Special support is offered only when the office has it for this code and the
				// user qualifies. Otherwise the box stays in the panel but hidden.
				if (((serviceSyuruiCode == 61 && office.tokubetusien61 > 0) || (serviceSyuruiCode == 63 && office.tokubetusien63 > 0)) && user.tokubetusien) {
					tokubetusienCheck.setVisible(true);
					this.tokubetusien = true;
				}
			}

			if (serviceSyuruiCode != 63) {
				// The income class is read from the model's users list for this row.
				if (calBox.calModel.users.get(this.row).syotokuKubun != 5) {//所得区分5の場合は算定しない
					syokujiCheck.addActionListener(this);
					optionPanel.add(syokujiCheck);
				}
			}

			// Codes 22 and 41 get no medical options; every other day service gets both the ⅠⅡ box
			// and the Ⅳ box.
			switch (serviceSyuruiCode) {
			case 22://生活介護
			case 41:
				break;
			default:
				iryouCheck.addActionListener(this);
				iryou4Check.addActionListener(this);
				optionPanel.add(iryouCheck);
				optionPanel.add(iryou4Check);
				break;
			}

			// Transport combos exist only from the first cutoff year and month. After the second
			// cutoff they appear only for offices with sougeiH27 set, or for codes 61 and 63.
			if (year > 2012 || (year == 2012 && month >= 4)) {
				if (office.sougeiH27 > 0 || serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || calBox.calModel.year < 2015 ||
					(calBox.calModel.year == 2015 && calBox.calModel.month < 4)) {
					for (int i = 0; i <= 9; i++) {
						sougeiOuCombo.addItem(i);
						sougeiHkCombo.addItem(i);
					}
					Dimension dimension = sougeiOuCombo.getPreferredSize();
					dimension.width += 5;
					sougeiOuCombo.setPreferredSize(dimension);
					sougeiHkCombo.setPreferredSize(dimension);

					// Counts are loaded only when a transport bit is set. A stored count of 0
					// under a set bit is shown as 1, so that calcValue, which re-derives the bit
					// from index > 0 on OK, keeps the bit.
					if (value > 0) {
						long userNo = user.no;//受給者証番号
						int cityNo = user.cityNo;//市町村番号
						if ((value & 0x100) == 0x100) {
							int ou = calBox.calModel.db.getSougeiOu(userNo,cityNo,year,month,col);
							if (ou == 0) ou = 1;
							sougeiOuCombo.setSelectedIndex(ou);
						}
						if ((value & 0x200) == 0x200) {
							int hk = calBox.calModel.db.getSougeiHk(userNo,cityNo,year,month,col);
							if (hk == 0) hk = 1;
							sougeiHkCombo.setSelectedIndex(hk);
						}
					}
					optionPanel.add(sougeiLabel0);
					optionPanel.add(sougeiOuCombo);
					optionPanel.add(sougeiLabel1);
					optionPanel.add(sougeiHkCombo);
					optionPanel.add(sougeiLabel2);
				}
			}

			if ((serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 22) && calBox.calModel.office.oyatu) {
				oyatuCheck.addActionListener(this);
				optionPanel.add(oyatuCheck);
			}

			if (zaitakuUser) {
				zaitakuCheck.addActionListener(this);
				optionPanel.add(zaitakuCheck);
			}

			add(optionPanel);

			// All options start disabled. The checks below enable them again only for kinds that
			// allow them, so their order matters.
			setOptionsEnabled(false);
			setSougeiEnabled(false);

			if (tokubetusien) {
				ArrayList noTokubetusienDays = office.noTokubetusien61Days;
				if (serviceSyuruiCode == 63) {
					noTokubetusienDays = office.noTokubetusien63Days;
				}
				// tokubetusienJisseki is tri-state. With 0, nothing was entered and the office's
				// no-support day list decides the default tick; 1 and -1 are manual states and
				// also set tokubetusienChecked.
				int flag = calRowItem.tokubetusienJisseki[this.col - 1];
				if (flag == 0) {
					// 未入力(0)：算定しない日に含まれていればチェックしない、それ以外はチェックする
					if (noTokubetusienDays.size() > 0 && noTokubetusienDays.contains(col)) {
						tokubetusienCheck.setSelected(false);
					} else {
						tokubetusienCheck.setSelected(true);
					}
				} else if (flag == 1) {
					tokubetusienChecked = true;
					tokubetusienCheck.setSelected(true);
				} else if (flag == -1) {
					tokubetusienChecked = true;
					tokubetusienCheck.setSelected(false);
				}
			}
			// Options and transport open for 通所, and the stored option bits are copied into the
			// boxes. For code 61, meal is also read from bit 0x2000.
			if (shubetuRadio[1].isSelected()) {// 通所系
				setOptionsEnabled(true);
				setSougeiEnabled(true);
				if ((value & 2) == 2) {
					syokujiCheck.setSelected(true);
				}
				if ((value & 4) == 4) {
					iryouCheck.setSelected(true);
				}
				// 医療連携体制加算Ⅳ
				iryou4Check.setEnabled(true);
				if ((value & 0x8000) == 0x8000) {
					iryou4Check.setSelected(true);
				}

				if (zaitakuUser) {
					zaitakuCheck.setEnabled(true);
					if ((value & 0x40000000) == 0x40000000) {
						zaitakuCheck.setSelected(true);
					}
				}
				if (serviceSyuruiCode == 61) {//児童発達支援の食事提供加算は0x2000で保持
					if ((value & 0x2000) == 0x2000) {
						syokujiCheck.setSelected(true);
					}
				}
			    // Snack (0x1000) and closed day (0x4000) are restored only for codes 61, 63 and
			    // 22.
			    if (serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 22) {

					if ((value & 0x1000) == 0x1000) {
						oyatuCheck.setSelected(true);
					}

					if ((value & 0x4000) == 0x4000) {
						kyuugyouCheck.setSelected(true);
					}
			    }
			}
			if (value == 2 || value == 6) {// 食事の場合
				shubetuRadio[1].setSelected(true);
				setOptionsEnabled(true);
				setSougeiEnabled(true);
				syokujiCheck.setSelected(true);
			}
			if (value == 4 || value == 6) {// 医療の場合
				shubetuRadio[1].setSelected(true);
				setOptionsEnabled(true);
				setSougeiEnabled(true);
				iryouCheck.setSelected(true);
			}
			// For codes 43, 45 and 46, the kinds at index 3 or 4 also allow transport, meal and
			// medical options. Code 44 allows them only for index 3, because its index 4 is
			// TAIKEN.
			switch (serviceSyuruiCode) {
			case 43:
			case 45:
			case 46:
				if (shubetuRadio[3].isSelected() || shubetuRadio[4].isSelected()) {
					setSougeiEnabled(true);
					syokujiCheck.setEnabled(true);
					if ((value & 2) == 2) {
						syokujiCheck.setSelected(true);
					}
					iryouCheck.setEnabled(true);
					if ((value & 4) == 4) {
						iryouCheck.setSelected(true);
					}
					// 医療連携体制加算Ⅳ
					iryou4Check.setEnabled(true);
					if ((value & 0x8000) == 0x8000) {
						iryou4Check.setSelected(true);
					}
				}
				break;
			case 44:
				if (shubetuRadio[3].isSelected()) {
					setSougeiEnabled(true);
					syokujiCheck.setEnabled(true);
					if ((value & 2) == 2) {
						syokujiCheck.setSelected(true);
					}
					iryouCheck.setEnabled(true);
					if ((value & 4) == 4) {
						iryouCheck.setSelected(true);
					}
					// 医療連携体制加算Ⅳ
					iryou4Check.setEnabled(true);
					if ((value & 0x8000) == 0x8000) {
						iryou4Check.setSelected(true);
					}
				}
				break;
			default:
				break;
			}
			JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,1,5));

	//      事業所の開始時間～終了時間を設定
			Calendar startCal = office.startTime;
			Calendar endCal = office.endTime;

			// On a closed day the second office hours become the default times and the base for
			// the extension test.
			if (kyuugyouCheck.isSelected()) {
				startCal = office.startTime2;
				endCal = office.endTime2;
			}

	//      延長支援加算の判定用
			officeStartTime = startCal.get(Calendar.HOUR_OF_DAY) * 60 + startCal.get(Calendar.MINUTE);
			officeEndTime = endCal.get(Calendar.HOUR_OF_DAY) * 60 + endCal.get(Calendar.MINUTE);

			// Stored times are used only for days with a positive value; absent, empty and missing
			// entries fall back to the office hours.
			Calendar sCalDefault = null;
			Calendar eCalDefault = null;
			if (value > 0) {
				sCalDefault = calRowItem.sTime.get(col);
				eCalDefault = calRowItem.eTime.get(col);
			}
			if (sCalDefault == null) {
				sCalDefault = startCal;
			}
			if (eCalDefault == null) {
				eCalDefault = endCal;
			}
			int sCalDefaultHour = sCalDefault.get(Calendar.HOUR_OF_DAY);
			int sCalDefaultMin = sCalDefault.get(Calendar.MINUTE);

			int eCalDefaultHour = eCalDefault.get(Calendar.HOUR_OF_DAY);
			int eCalDefaultMin = eCalDefault.get(Calendar.MINUTE);

			Formatter formatter;

			// Each hour string is selected as it is added if it matches the default. A default
			// outside comboHourMin..comboHourMax leaves the combo on its first item.
			for (int i=comboHourMin; i<=comboHourMax; i++) {
				formatter = new Formatter();
				formatter.format("%02d",i);
				String shi = formatter.toString();

				sHourCombo.addItem(shi);
				eHourCombo.addItem(shi);
				if (sCalDefaultHour == i) {
					sHourCombo.setSelectedItem(shi);
				}
				if (eCalDefaultHour == i) {
					eHourCombo.setSelectedItem(shi);
				}
			}
			// Listeners are attached only after the items are in, so filling the combos never
			// calls itemStateChanged.
			sHourCombo.addItemListener(this);
			eHourCombo.addItemListener(this);

			//分を1分単位で入力する場合はテキストフィールド
			if (calBox.main.minute1) {
				// DecimalFormat 00 shows one-digit minutes with a leading zero, and input methods
				// are turned off so only direct keystrokes reach the field.
				DecimalFormat df = new DecimalFormat("00");
				sMinField = new JFormattedTextField(df);
				sMinField.setColumns(2);
				sMinField.enableInputMethods(false);

				eMinField = new JFormattedTextField(df);
				eMinField.setColumns(2);
				eMinField.enableInputMethods(false);

				formatter = new Formatter();
				formatter.format("%02d",sCalDefaultMin);
				sMinField.setText(formatter.toString());

				formatter = new Formatter();
				formatter.format("%02d",eCalDefaultMin);
				eMinField.setText(formatter.toString());

				// On each edit the document listeners run chkTextField, which caps the value and
				// refreshes the extension label.
				sMinField.getDocument().addDocumentListener(this);
				eMinField.getDocument().addDocumentListener(this);

			} else {
				// Twelve minute steps, 00 to 55. A default minute that is not a multiple of 5
				// matches no item, and the combo stays on 00.
				for (int i=0; i<60; i+=5) {
					formatter = new Formatter();
					formatter.format("%02d",i);
					String smi = formatter.toString();
					sMinCombo.addItem(smi);
					eMinCombo.addItem(smi);

					if (sCalDefaultMin == i) {
						sMinCombo.setSelectedItem(smi);
					}
					if (eCalDefaultMin == i) {
						eMinCombo.setSelectedItem(smi);
					}
				}
			}

			sMinCombo.addItemListener(this);
			eMinCombo.addItemListener(this);

			// 幅を統一しないと上下感覚の狭い間延びした表示となってしまう場合があるため
			Dimension dim = sHourCombo.getPreferredSize();
			dim.width += 5;

			sHourCombo.setPreferredSize(dim);
			sMinCombo.setPreferredSize(dim);

			eHourCombo.setPreferredSize(dim);
			eMinCombo.setPreferredSize(dim);

			// 一覧を広く表示できるよう最大表示行数を設定
			sHourCombo.setMaximumRowCount(24);
			eHourCombo.setMaximumRowCount(24);

			sMinCombo.setMaximumRowCount(12);
			eMinCombo.setMaximumRowCount(12);

			timePanel.add(sTimeLabel);
			timePanel.add(sHourCombo);
			timePanel.add(new JLabel("："));
			if (calBox.main.minute1) {
				timePanel.add(sMinField);
			} else {
				timePanel.add(sMinCombo);
			}
			timePanel.add(eTimeLabel);
			timePanel.add(eHourCombo);
			timePanel.add(new JLabel("："));
			if (calBox.main.minute1) {
				timePanel.add(eMinField);
			} else {
				timePanel.add(eMinCombo);
			}

			// Time controls are locked for 利用なし, 欠席 and experience, as actionPerformed does when
			// those radios are chosen.
			if(value <= 0 || value == 0x400) {
				setTimeEnabled(false);
			}

			if (serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 22) {// 延長支援加算
				timePanel.add(new JLabel("　"));
				timePanel.add(enchoCheck);

				// Same tri-state rule as special support, with office.noEnchoDays listing the days
				// that default to unticked.
				int flag = calRowItem.enchoJisseki[col - 1];
				if (flag == 0) {
					// 未入力(0)：算定しない日に含まれていればチェックしない、それ以外はチェックする
					if (office.noEnchoDays.size() > 0 && office.noEnchoDays.contains(col)) {
						enchoCheck.setSelected(false);
					} else {
						enchoCheck.setSelected(true);
					}
				} else if (flag == 1) {
					enchoChecked = true;
					enchoCheck.setSelected(true);
				} else if (flag == -1) {
					enchoChecked = true;
					enchoCheck.setSelected(false);
				}
				enchoCheck.addActionListener(this);
				// Runs last, after the hour combos are filled, because it parses their selected
				// items; it hides the box when no extension applies.
				setEnchoLabel();
			}

			add(timePanel);
		}

		// After the service end date, stay codes show only the transition row. Otherwise every
		// stay row is added, with night support only for code 33.
		if(serviceSyuruiCode == 34 || serviceSyuruiCode == 33) {
			if (taisyo) {
				add(taisyoPanel);
			} else {
				add(shubetuPanel2);
				add(shubetuPanel3);
				add(shubetuPanel4);
				add(shubetuPanel5);
				add(shubetuPanel6);
				add(optionPanel0);
				if (serviceSyuruiCode == 33) {
					add(yakanPanel);
				}
				add(nyuuinPanel);
				add(kitakuPanel);
			}
			// Enables and ticks the options that the stored usage code allows.
			setSyukuhakuOptions();
		}
		if (serviceSyuruiCode == 53) {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,3));

			panel.add(new JLabel(" "));

			panel.add(santei53Check);
			panel.add(syokai53Check);
			panel.add(new JLabel("　 "));
			add(panel);

			if ((value & 0x0001) == 1) {
				santei53Check.setSelected(true);
			}
			if ((value & 0x40000) == 0x40000) {
				syokai53Check.setSelected(true);
			}
			santei53Check.addActionListener(this);
			syokai53Check.addActionListener(this);

			panel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,3));
			ButtonGroup group1 = new ButtonGroup();
			panel.add(new JLabel(" "));
			panel.add(radio53_1);
			panel.add(radio53_2);
			panel.add(radio53_3);
			panel.add(radio53_0);
			group1.add(radio53_1);
			group1.add(radio53_2);
			group1.add(radio53_3);
			group1.add(radio53_0);
			add(panel);
			// Bits 16 and 17 hold the experience type for code 53: 1 利用, 2 宿泊Ⅰ, 3 宿泊Ⅱ, 0 none. Bit
			// 18 (0x40000) is the first-time addition, which the 0x30000 mask in actionPerformed
			// leaves alone.
			switch ((value >> 16) & 0x03) {
				case 1://体験利用
					radio53_1.setSelected(true);
					break;
				case 2://体験宿泊Ⅰ
					radio53_2.setSelected(true);
					break;
				case 3://体験宿泊Ⅱ
					radio53_3.setSelected(true);
					break;
				case 0://未選択
				default:
					radio53_0.setSelected(true);
					break;
			}
			radio53_0.addActionListener(this);
			radio53_1.addActionListener(this);
			radio53_2.addActionListener(this);
			radio53_3.addActionListener(this);

		} else if (serviceSyuruiCode == 54) {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,3));

			panel.add(new JLabel(" "));

			panel.add(kinkyu54Check);
			if ((value & 0x0001) == 1) {
				kinkyu54Check.setSelected(true);
			}
			kinkyu54Check.addActionListener(this);

			// The second emergency level, and the relabel of the first box to Ⅰ, appear only from
			// the cutoff year and month in the condition.
			if (year >= 2018 && !(year == 2018 && month < 4)){
				kinkyu54Check.setText("緊急時支援Ⅰ");
				panel.add(kinkyu54Check2);
				if ((value & 0x0002) == 2) {
					kinkyu54Check2.setSelected(true);
				}
				kinkyu54Check2.addActionListener(this);
			}
			add(panel);
		} else if (serviceSyuruiCode == 47) {
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,3));

			panel.add(new JLabel(" "));

			panel.add(santei47Check);
			panel.add(tokuti47Check);
			panel.add(new JLabel("　 "));
			add(panel);
			if ((value & 0x0001) == 1) {
				santei47Check.setSelected(true);
			}
			if ((value & 0x40000) == 0x40000) {
				tokuti47Check.setSelected(true);
			}

			santei47Check.addActionListener(this);
			tokuti47Check.addActionListener(this);
		} else if (serviceSyuruiCode == 64) {//保育所等訪問支援
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,3));

			panel.add(new JLabel(" "));

			panel.add(santei64Check);
			panel.add(hukusu64Check);
			panel.add(syokai64Check);
			panel.add(new JLabel("　 "));
			add(panel);
			// Sub-options are read only when the billing-day bit is set. Without it the word
			// resets to 0 and both sub-boxes are disabled.
			if ((value & 0x0001) == 1) {
				santei64Check.setSelected(true);
				if ((value & 0x0002) == 0x0002) {
					hukusu64Check.setSelected(true);
				}
				if ((value & 0x40000) == 0x40000) {
					syokai64Check.setSelected(true);
				}
			} else {
				value = 0;
				hukusu64Check.setEnabled(false);
				syokai64Check.setEnabled(false);
			}


			santei64Check.addActionListener(this);
			syokai64Check.addActionListener(this);
			hukusu64Check.addActionListener(this);
		}

		// Family-support rows are added for codes 61, 63 and 64 unless the day is after the
		// service end; code 64 offers only 家庭連携.
		if ((serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 64) && !taisyo) {

			JPanel joukenRenkeiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,3,5));
			joukenRenkeiPanel.add(new JLabel(" "));

			joukenRenkeiPanel.add(kateiRenkeiCheck);
			if (serviceSyuruiCode == 61 || serviceSyuruiCode == 63) {
				joukenRenkeiPanel.add(jigyousyonaiSoudanCheck);
			}
			// valueJ ticks at most one box; other values leave both unticked.
			switch (valueJ) {
			case 1:
				kateiRenkeiCheck.setSelected(true);
				break;
			case 2:
				jigyousyonaiSoudanCheck.setSelected(true);
				break;
			default:
				break;
			}

			kateiRenkeiCheck.addActionListener(this);
			jigyousyonaiSoudanCheck.addActionListener(this);
//			事業所のデフォルト
			Calendar startCalDefaultJ = this.calBox.calModel.office.startTime;
			Calendar endCalDefaultJ = this.calBox.calModel.office.endTime;

			// Stored family-support times are used when valueJ is positive, and a missing entry
			// falls back to the office hours.
			if (valueJ > 0) {
				startCalDefaultJ = this.calRowItem.sTimeJ.get(col);
				endCalDefaultJ = this.calRowItem.eTimeJ.get(col);
			}
			if (startCalDefaultJ == null) {
				startCalDefaultJ = this.calBox.calModel.office.startTime;
			}
			if (endCalDefaultJ == null) {
				endCalDefaultJ = this.calBox.calModel.office.endTime;
			}
			int sCalDefaultHourJ = startCalDefaultJ.get(Calendar.HOUR_OF_DAY);
			int sCalDefaultMinJ = startCalDefaultJ.get(Calendar.MINUTE);

			int eCalDefaultHourJ = endCalDefaultJ.get(Calendar.HOUR_OF_DAY);
			int eCalDefaultMinJ = endCalDefaultJ.get(Calendar.MINUTE);

			for (int i=comboHourMin; i<=comboHourMax; i++) {
				Formatter formatterJ = new Formatter();
				formatterJ.format("%02d",i);
				String shi = formatterJ.toString();

				sHourComboJ.addItem(shi);
				eHourComboJ.addItem(shi);
				if (sCalDefaultHourJ == i) {
					sHourComboJ.setSelectedItem(shi);
				}
				if (eCalDefaultHourJ == i) {
					eHourComboJ.setSelectedItem(shi);
				}
			}
			// The family-support minutes always use 5-minute combos, even in one-minute mode.
			for (int i=0; i<60; i+=5) {
				Formatter formatterJ = new Formatter();
				formatterJ.format("%02d",i);
				String smi = formatterJ.toString();
				sMinComboJ.addItem(smi);
				eMinComboJ.addItem(smi);
				//既存の開始が指定されている場合
				if (sCalDefaultMinJ == i) {
					sMinComboJ.setSelectedItem(smi);
				}
				if (eCalDefaultMinJ == i) {
					eMinComboJ.setSelectedItem(smi);
				}
			}
			// Listeners come after the items, for the same reason as the service-time combos.
			sHourComboJ.addItemListener(this);
			eHourComboJ.addItemListener(this);
			sMinComboJ.addItemListener(this);
			eMinComboJ.addItemListener(this);
			// 幅を統一しないと上下感覚の狭い間延びした表示となってしまう場合があるため
			Dimension dim2 = sHourComboJ.getPreferredSize();
			dim2.width += 5;
			sHourComboJ.setPreferredSize(dim2);
			sMinComboJ.setPreferredSize(dim2);
			eHourComboJ.setPreferredSize(dim2);
			eMinComboJ.setPreferredSize(dim2);
			// 一覧を広く表示できるよう最大表示行数を設定
			sHourComboJ.setMaximumRowCount(24);
			eHourComboJ.setMaximumRowCount(24);
			sMinComboJ.setMaximumRowCount(12);
			eMinComboJ.setMaximumRowCount(12);
			joukenRenkeiPanel.add(sTimeLabelJ);
			joukenRenkeiPanel.add(sHourComboJ);
			joukenRenkeiPanel.add(sColonJ);
			joukenRenkeiPanel.add(sMinComboJ);
			joukenRenkeiPanel.add(eTimeLabelJ);
			joukenRenkeiPanel.add(eHourComboJ);
			joukenRenkeiPanel.add(eColonJ);
			joukenRenkeiPanel.add(eMinComboJ);
			joukenRenkeiPanel.add(new JLabel(" "));
			add(joukenRenkeiPanel);
			// Enables the time row only if one of the two boxes is ticked.
			setOptionsJ();
		}

		//備考欄

		bikouPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,1,5));

		// Code 53 labels the remark as the content of the support and lets it be edited directly.
		// Other codes show the generated remark read-only until 編集 is pressed.
		if (serviceSyuruiCode == 53) {
			bikouPanel.add(new JLabel("　 "));
			bikouPanel.add(new JLabel("<html>支援の具体的な内容：<br>(訪問相談、同行支援等)　</html>"));
		}  else {
			bikouPanel.add(new JLabel("　 備考："));
		}

		bikouField = new JTextField(bikou,25);
		bikouPanel.add(bikouField);
		if (serviceSyuruiCode == 53) {
			if (!santei53Check.isSelected()) bikouPanel.setVisible(false);
		} else {
			bikouField.setEnabled(false);
			bikouButton.addActionListener(this);
			bikouPanel.add(bikouButton);
		}
		bikouPanel.add(new JLabel("　 "));
		// After the service end date the remark row is left out.
		if(!taisyo) add(bikouPanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,20,10));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		add(buttonPanel);

		// The focus request is deferred until after the current event, so it runs once the built
		// content has been processed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cancelButton.requestFocusInWindow();
			}
		});

	}

	// オプションを選択可能とするか
	private void setOptionsEnabled(boolean b) {
		// Enables or disables the day-service option boxes as a group; callers then re-enable
		// single boxes where a kind allows only some of them.
		kyuugyouCheck.setEnabled(b);
		tokubetusienCheck.setEnabled(b);
		syokujiCheck.setEnabled(b);
		iryouCheck.setEnabled(b);
		iryou4Check.setEnabled(b);
		oyatuCheck.setEnabled(b);
		zaitakuCheck.setEnabled(b);
	}

	// 送迎加算を選択可能とするか
	private void setSougeiEnabled(boolean b) {
		sougeiLabel0.setEnabled(b);
		sougeiLabel1.setEnabled(b);
		sougeiLabel2.setEnabled(b);

		sougeiOuCombo.setEnabled(b);
		sougeiHkCombo.setEnabled(b);
	}
	/**
	 * Runs after init and after each handled action for codes 61, 63 and 64, so the time row
	 * always follows the two boxes.
	 */
	private void setOptionsJ() {
	    setTimeJEnabled(false);
		if (kateiRenkeiCheck.isSelected() || jigyousyonaiSoudanCheck.isSelected()) {
			setTimeJEnabled(true);
	    }
	}
	// 時間を選択可能とするか
	private void setTimeJEnabled(boolean b) {
		sTimeLabelJ.setEnabled(b);
		eTimeLabelJ.setEnabled(b);
	    sColonJ.setEnabled(b);
    	eColonJ.setEnabled(b);
		sHourComboJ.setEnabled(b);
		eHourComboJ.setEnabled(b);
		sMinComboJ.setEnabled(b);
		eMinComboJ.setEnabled(b);

	}
	/**
	 * Shows, enables and ticks the stay-service options that the usage code in value allows. It
	 * also clears from value the bits of options it hides, so a hidden option never stays set.
	 * Callers must update value first, and the method repacks the dialog at the end.
	 */
	private void setSyukuhakuOptions() {
		// Everything starts disabled except the transition box, and is then reopened according to
		// the usage code.
		syokujiCheck1.setEnabled(false);
		iryouCheck1.setEnabled(false);
		iryou4Check.setEnabled(false);
		nittyuuCheck.setEnabled(false);
		nyuuinCheck.setEnabled(false);
		kitakuCheck.setEnabled(false);
		tyoukiNyuuinCheck.setEnabled(false);
		tyoukiKitakuCheck.setEnabled(false);
		tiikiikouCheck.setEnabled(true);
		nittyuuCheck1.setEnabled(false);
		nittyuuCheck2.setEnabled(false);
		yakanPanel.setVisible(false);

		int usageCode = (value >> 16) & 0x07;
		int nicchuuCode = (value >> 19) & 0x03;
		// Meal, medical and daytime options apply on stay days (1), on the combined moves 6 and 7,
		// and on the first or return day of a hospital or away period; a middle day hides them.
		// For example 0x20000 (hospital, middle) hides them and 0xA0000 (hospital, first day)
		// shows them.
		if (usageCode == 1 || usageCode == 6
				|| usageCode == 7 || (usageCode == 2 && nicchuuCode != 0)
				|| (usageCode == 3 && nicchuuCode != 0)) {
			optionPanel0.setVisible(true);
			syokujiCheck1.setEnabled(true);
			if ((value & 0x200000) == 0x200000) {
				syokujiCheck1.setSelected(true);
			}
			iryouCheck1.setEnabled(true);
			if ((value & 0x400000) == 0x400000) {
				iryouCheck1.setSelected(true);
			}
			// 医療連携体制加算Ⅳ
			iryou4Check.setEnabled(true);
			if ((value & 0x8000) == 0x8000) {
				iryou4Check.setSelected(true);
			}
			nittyuuCheck.setEnabled(true);
			if ((value & 0x800000) == 0x800000) {
				nittyuuCheck.setSelected(true);
			}

			nittyuuCheck1.setEnabled(true);
			if ((value & 0x20000000) == 0x20000000) {
				nittyuuCheck1.setSelected(true);
			}
			nittyuuCheck2.setEnabled(true);
			if ((value & 0x40000000) == 0x40000000) {
				nittyuuCheck2.setSelected(true);
			}
		} else {
			optionPanel0.setVisible(false);
			syokujiCheck1.setSelected(false);
			iryouCheck1.setSelected(false);
			iryou4Check.setSelected(false);
			nittyuuCheck.setSelected(false);
			nittyuuCheck1.setSelected(false);
			nittyuuCheck2.setSelected(false);
			// Clearing the bits as well as the ticks keeps value consistent with what is on
			// screen.
			value &= ~0x200000;
			value &= ~0x400000;
			value &= ~0x8000;
			value &= ~0x800000;
			value &= ~0x20000000;
			value &= ~0x40000000;
		}
		// Hospital-support boxes appear only for usage 2 and away-support boxes only for usage 3.
		// Otherwise their bits, 0x01000000/0x04000000 or 0x02000000/0x08000000, are cleared.
		if (usageCode == 2) {
			nyuuinPanel.setVisible(true);
			nyuuinCheck.setEnabled(true);
			tyoukiNyuuinCheck.setEnabled(true);
			if ((value & 0x01000000) == 0x01000000) {
				nyuuinCheck.setSelected(true);
			}
			if ((value & 0x04000000) == 0x04000000) {
				tyoukiNyuuinCheck.setSelected(true);
			}
		} else {
			nyuuinPanel.setVisible(false);
			nyuuinCheck.setSelected(false);
			tyoukiNyuuinCheck.setSelected(false);
			value &= ~0x01000000;
			value &= ~0x04000000;
		}
		if (usageCode == 3) {
			kitakuPanel.setVisible(true);
			kitakuCheck.setEnabled(true);
			tyoukiKitakuCheck.setEnabled(true);
			if ((value & 0x02000000) == 0x02000000) {
				kitakuCheck.setSelected(true);
			}
			if ((value & 0x08000000) == 0x08000000) {
				tyoukiKitakuCheck.setSelected(true);
			}
		} else {
			kitakuPanel.setVisible(false);
			kitakuCheck.setSelected(false);
			tyoukiKitakuCheck.setSelected(false);
			value &= ~0x2000000;
			value &= ~0x08000000;
		}

		// The user is taken from the model's list for this row and shadows the field within this
		// method.
		User user = this.calBox.calModel.users.get(this.row);

		// Night support applies on experience days, stay days and return days (day code 2).
		if ((value & 0x0400) == 0x0400 || usageCode == 1 || nicchuuCode == 2) {
			yakanPanel.setVisible(true);
			// The three levels go through the same tri-state rule. Level i reads yakanJisseki[i]
			// and the office's matching no-support day list.
			for (int i = 0; i < 3; i++) {
				boolean yakanX = this.yakan1;
				JCheckBox yakanCheckX = this.yakanCheck1;
				ArrayList noYakanDaysX = office.noYakanDays1;
				switch (i) {
				case 0:
					yakanX = this.yakan1;
					yakanCheckX = this.yakanCheck1;
					noYakanDaysX = office.noYakanDays1;
					break;
				case 1:
					yakanX = this.yakan2;
					yakanCheckX = this.yakanCheck2;
					noYakanDaysX = office.noYakanDays2;
					break;
				case 2:
					yakanX = this.yakan3;
					yakanCheckX = this.yakanCheck3;
					noYakanDaysX = office.noYakanDays3;
					break;
				default:
					break;
				}
				if (yakanX) {
					int flag = calRowItem.yakanJisseki[i][col - 1];
					if (flag == 0) {
						// 未入力(0)：算定しない日に含まれていればチェックしない、それ以外はチェックする
						if (noYakanDaysX.size() > 0 && noYakanDaysX.contains(col)) {
							yakanCheckX.setSelected(false);
						} else {
							yakanCheckX.setSelected(true);
						}
					} else if (flag == 1) {
						yakanChecked = true;
						yakanCheckX.setSelected(true);
					} else if (flag == -1) {
						yakanChecked = true;
						yakanCheckX.setSelected(false);
					}
				}
			}
			// Only one level may stay ticked: a ticked level Ⅰ clears Ⅱ and Ⅲ, and a ticked Ⅱ
			// clears Ⅲ.
			if (this.yakanCheck1.isSelected()) {
				yakanCheck2.setSelected(false);
				yakanCheck3.setSelected(false);
			} else if (this.yakanCheck2.isSelected()) {
				yakanCheck3.setSelected(false);
			}
		}

		// The transition box is ticked when this day equals any of the three dates stored for the
		// user.
		Calendar today = Calendar.getInstance();
		today.clear();
		today.set(year,month-1,col);

		if (user.tiikiikouNyuusyo1 != null && today.compareTo(user.tiikiikouNyuusyo1) == 0) {
			tiikiikouCheck.setSelected(true);
		} else if (user.tiikiikouNyuusyo2 != null && today.compareTo(user.tiikiikouNyuusyo2) == 0) {
			tiikiikouCheck.setSelected(true);
		} else if (user.tiikiikouTaisyo != null && today.compareTo(user.tiikiikouTaisyo) == 0) {
			tiikiikouCheck.setSelected(true);
		}
		// Repacking is needed because rows were shown or hidden above.
		this.dialog.pack();

	}

	// 時間を選択可能とするか
	private void setTimeEnabled(boolean b) {
		// Both the combos and the one-minute fields are switched, whichever of them is on screen.
		sTimeLabel.setEnabled(b);
		eTimeLabel.setEnabled(b);
		sHourCombo.setEnabled(b);
		eHourCombo.setEnabled(b);
		sMinCombo.setEnabled(b);
		eMinCombo.setEnabled(b);
		sMinField.setEnabled(b);
		eMinField.setEnabled(b);
	}
	/**
	 * Handles every button and checkbox of the dialog and updates value at once. Radios are
	 * matched by command text and most checkboxes by source. After the branch, the family-support
	 * time row and the remark are refreshed, unless a branch returned early.
	 */
	public void actionPerformed(ActionEvent ev) {

		// A button's action command defaults to its label text, which is what the cmd.equals tests
		// rely on.
		String cmd = ev.getActionCommand();

		//併用サービスの切替
		if (ev.getSource() == radio22) {
			// Switching the base service of a combined pair rebuilds the whole content for the new
			// code; value and valueJ carry over unchanged into the new layout.
			serviceSyuruiCode = 22;
			removeAll();
			init();
			dialog.pack();
			return;
		}
		if (ev.getSource() == radio46) {
			serviceSyuruiCode = 46;
			removeAll();
			init();
			dialog.pack();
			return;
		}

		if (ev.getSource() == radio61) {
			serviceSyuruiCode = 61;
			removeAll();
			init();
			dialog.pack();
			return;
		}
		if (ev.getSource() == radio63) {
			serviceSyuruiCode = 63;
			removeAll();
			init();
			dialog.pack();
			return;
		}
		if (ev.getSource() == radio64) {
			serviceSyuruiCode = 64;
			removeAll();
			init();
			dialog.pack();
			return;
		}

		if (cmd.equals(NONE)) {
			if(ev.getSource() == radio0){
				value = 0;
				setOptionsEnabled(false);
				setSougeiEnabled(false);
				setTimeEnabled(false);
			} else if(ev.getSource() == radio10){
				// For stay services, 利用なし empties the word and then lets setSyukuhakuOptions hide
				// the dependent options.
				value = 0;
				setSyukuhakuOptions();
			}
		} else if(cmd.equals(TUUSYO)) { // 通所
			// 通所 rebuilds value from scratch as bit 1 plus the ticked option bits and the
			// transport bits. For example, meal ticked with an outbound count of 2 under code 46
			// gives 1 + 2 + 0x100 = 0x103.
			value = 1;
			value += calcOptions();
			value += calcSougei();

			setOptionsEnabled(true);
			setSougeiEnabled(true);
			setTimeEnabled(true);
		} else if(cmd.equals(HOUMON)) {// 訪問
			// The other kinds replace the whole word, so options, transport and any other bits are
			// dropped; 8 is 訪問 and 32 is 訪問(視覚).
			value = 8;
			setOptionsEnabled(false);
			setSougeiEnabled(false);
			setTimeEnabled(true);
		} else if(cmd.equals(SIKAKU)) {// 訪問（視覚）
			value = 32;
			setOptionsEnabled(false);
			setSougeiEnabled(false);
			setTimeEnabled(true);
		} else if(cmd.equals(GAISIEN) || cmd.equals(IKOUJUNBI1)) {// 移行準備/外Ⅰ
			// 16 covers both 施設外支援 and 移行準備Ⅰ. Only meal, medical, Ⅳ and transport stay available,
			// and their current ticks are folded into the new word.
			value = 16;
			setOptionsEnabled(false);
			syokujiCheck.setEnabled(true);
			if(syokujiCheck.isSelected()){
				value += 2;
			}
			iryouCheck.setEnabled(true);
			if(iryouCheck.isSelected()){
				value += 4;
			}
			// 医療連携体制加算Ⅳ
			iryou4Check.setEnabled(true);
			if(iryou4Check.isSelected()){
				value |= 0x8000;
			}
			setSougeiEnabled(true);
			value += calcSougei();
			setTimeEnabled(true);
		} else if(cmd.equals(GAISYUUROU) || cmd.equals(IKOUJUNBI2)) {// 移行準備/就Ⅱ
			// 64 covers both 施設外就労 and 移行準備Ⅱ, with the same options as the 16 kind.
			value = 64;
			setOptionsEnabled(false);
			syokujiCheck.setEnabled(true);
			if (syokujiCheck.isSelected()) {
				value += 2;
			}
			iryouCheck.setEnabled(true);
			if (iryouCheck.isSelected()) {
				value += 4;
			}
			// 医療連携体制加算Ⅳ
			iryou4Check.setEnabled(true);
			if (iryou4Check.isSelected()) {
				value |= 0x8000;
			}
			setSougeiEnabled(true);
			value += calcSougei();
			setTimeEnabled(true);
		} else if(cmd.equals(TAIKEN)) {// 体験利用
			// Experience is the bare value 1024 (0x400), the form init recognises for code 33.
			value = 1024;
			if (serviceSyuruiCode == 33) {
				setSyukuhakuOptions();
			} else {
				setOptionsEnabled(false);
				setSougeiEnabled(false);
				setTimeEnabled(false);
			}
		} else if(cmd.equals(KESSEKI)) {// 欠席
			// Absence is stored as -1, which init recognises by its negative sign.
			value = -1;
			setOptionsEnabled(false);
			setSougeiEnabled(false);
			setTimeEnabled(false);
		} else if(ev.getSource() == kyuugyouCheck) {
			if (kyuugyouCheck.isSelected()) {
				value |= 0x4000;
			} else {
				value &= ~0x4000;
			}

			// Toggling the closed-day box switches the office hours and may reset the time combos,
			// so the extension label is recomputed afterwards.
			setDefaultTime();
			setEnchoLabel();
		} else if(cmd.equals(SYOKUJI)) {
			// SYOKUJI is the text of both meal boxes, so the source picks the bit: 2 or 0x2000 for
			// day services, 0x200000 for stay services.
			if (ev.getSource() == syokujiCheck) {
				if (serviceSyuruiCode == 61) {//児童発達支援の食事提供加算は0x2000で保持
					if (syokujiCheck.isSelected()) {
						value |= 0x2000;
					} else {
						value &= ~0x2000;
					}

				} else {
					if (syokujiCheck.isSelected()) {
						value += 2;
					} else {
						value -= 2;
					}
				}
			}
			else if (ev.getSource() == syokujiCheck1) {
				if (syokujiCheck1.isSelected()) {
					value += 0x200000;
				} else {
					value -= 0x200000;
				}
			}
		} else if(ev.getSource() == iryouCheck) {
			// The ⅠⅡ and Ⅳ medical options exclude each other: setting one clears the other's tick
			// and bit.
			if (iryouCheck.isSelected()) {
				value |= 0x04;
				iryou4Check.setSelected(false);//ⅠⅡを選択したらⅣのチェックを外す
				value &= ~0x8000;
			} else {
				value &= ~0x04;
			}
		} else if(ev.getSource() == iryouCheck1) {
			if (iryouCheck1.isSelected()) {
				value |= 0x400000;
				iryou4Check.setSelected(false);
				value &= ~0x8000;

			} else {
				value &= ~0x400000;
			}
		} else if(ev.getSource() == iryou4Check) {//Ⅳを選択したらⅠⅡのチェックを外す
			if (iryou4Check.isSelected()) {
				value |= 0x8000;
				iryouCheck.setSelected(false);
				iryouCheck1.setSelected(false);
				value &= ~0x4;
				value &= ~0x400000;
			} else {
				value &= ~0x8000;
			}
		} else if(ev.getSource() == zaitakuCheck) {
			if (zaitakuCheck.isSelected()) {
				value |= 0x40000000;
			} else {
				value &= ~0x40000000;
			}
		} else if(ev.getSource() == yakanCheck1) {
			yakanChecked = true;
			if (yakanCheck1.isSelected()) {
				yakanCheck2.setSelected(false);
				yakanCheck3.setSelected(false);
			}
		} else if(ev.getSource() == yakanCheck2) {
			yakanChecked = true;
			if (yakanCheck2.isSelected()) {
				yakanCheck1.setSelected(false);
				yakanCheck3.setSelected(false);
			}
		} else if(ev.getSource() == yakanCheck3) {
			yakanChecked = true;
			if (yakanCheck3.isSelected()) {
				yakanCheck2.setSelected(false);
				yakanCheck1.setSelected(false);
			}
		} else if(ev.getSource() == tokubetusienCheck) {
			// Only the manual flag is set here; the tick itself is read on OK.
			tokubetusienChecked = true;
		} else if(cmd.equals(SYUKUHAKU)) {// 宿泊
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x10000;
			value &= ~0x180000;
			setSyukuhakuOptions();
		} else if(cmd.equals(NYUUIN0)) {// 入院の初日
			if (value == 1024) value = 0;
			// For example, from 0, 入院の初日 gives 0x20000 and then 0xA0000: usage 2 with day code 1.
			value = (value & ~0x70000) | 0x20000;
			value = (value & ~0x180000) | 0x80000;
			setSyukuhakuOptions();
		} else if(cmd.equals(NYUUIN1)) {// 入院の中日
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x20000;
			value &= ~0x180000;
			setSyukuhakuOptions();
		} else if(cmd.equals(NYUUIN2)) {// 入院から共同生活住居に戻った日
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x20000;
			value = (value & ~0x180000) | 0x100000;
			setSyukuhakuOptions();
		} else if(cmd.equals(GAIHAKU0)) {// 外泊の初日
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x30000;
			value = (value & ~0x180000) | 0x80000;
			setSyukuhakuOptions();
		} else if(cmd.equals(GAIHAKU1)) {// 外泊の中日
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x30000;
			value &= ~0x180000;
			setSyukuhakuOptions();
		} else if(cmd.equals(GAIHAKU2)) {// 外泊から共同生活住居に戻った日
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x30000;
			value = (value & ~0x180000) | 0x100000;
			setSyukuhakuOptions();
		} else if(cmd.equals(NYUUGAI)) {// 入院→外泊
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x40000;
			value &= ~0x180000;
			setSyukuhakuOptions();
		} else if(cmd.equals(GAINYUU)) {// 外泊→入院
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x50000;
			value &= ~0x180000;
			setSyukuhakuOptions();
		} else if(cmd.equals(NYUUKYOUGAI)) {// 入院→共同生活住居に戻る→外泊
			if (value == 1024) value = 0;
			// The combined moves 6 and 7 set both day-code bits, which gives day code 3.
			value = (value & ~0x70000) | 0x60000;
			value = (value & ~0x180000) | 0x180000;
			setSyukuhakuOptions();
		} else if(cmd.equals(GAIKYOUNYUU)) {// 外泊→共同生活住居に戻る→入院
			if (value == 1024) value = 0;
			value = (value & ~0x70000) | 0x70000;
			value = (value & ~0x180000) | 0x180000;
			setSyukuhakuOptions();
		} else if(cmd.equals(NITTYUU)) {
			if (nittyuuCheck.isSelected()) {
				value |= 0x800000;
			} else {
				value &= ~0x800000;
			}
		} else if(cmd.equals(NITTYUU1)) {
			if (nittyuuCheck1.isSelected()) {
				value |= 0x20000000;
			} else {
				value &= ~0x20000000;
			}
		} else if(cmd.equals(NITTYUU2)) {
			if (nittyuuCheck2.isSelected()) {
				value |= 0x40000000;
			} else {
				value &= ~0x40000000;
			}
		} else if(cmd.equals(NYUUIN)) {
			// Normal and long-term hospital support exclude each other, and so do the two away
			// supports below.
			if (nyuuinCheck.isSelected()) {//入院時支援
				value |= 0x01000000;
				tyoukiNyuuinCheck.setSelected(false);
				value &= ~0x04000000;
			} else {
				value &= ~0x01000000;
			}
		} else if(cmd.equals(KITAKU)) {
			if (kitakuCheck.isSelected()) {
				value |= 0x02000000;
				tyoukiKitakuCheck.setSelected(false);
				value &= ~0x08000000;
			} else {
				value &= ~0x02000000;
			}
		} else if(cmd.equals(TYOUKINYUUIN)) {
			if (tyoukiNyuuinCheck.isSelected()) {
				value |= 0x04000000;
				nyuuinCheck.setSelected(false);
				value &= ~0x01000000;
			} else {
				value &= ~0x04000000;
			}
		} else if(cmd.equals(TYOUKIKITAKU)) {
			if (tyoukiKitakuCheck.isSelected()) {
				value |= 0x08000000;
				kitakuCheck.setSelected(false);
				value &= ~0x02000000;
			} else {
				value &= ~0x08000000;
			}
		} else if(ev.getSource() == tiikiikouCheck) {
			// The transition addition is kept as dates on the user object and written to the
			// database here, not only through value.
			User user = this.calBox.calModel.users.get(this.row);

			Calendar today = Calendar.getInstance();
			today.clear();
			today.set(year,month-1,col);
			// After the service end one date is allowed; otherwise up to two. A tick beyond the
			// limit shows the dates already used, unticks the box and returns before value or the
			// database changes.
			if (tiikiikouCheck.isSelected()) {
				if (taisyo){//対象者の場合
					if (user.tiikiikouTaisyo != null) {
						int year1 = user.tiikiikouTaisyo.get(Calendar.YEAR);
						int month1 = user.tiikiikouTaisyo.get(Calendar.MONTH)+1;
						int col1 = user.tiikiikouTaisyo.get(Calendar.DATE);

						JOptionPane.showMessageDialog(this.dialog ,year1+"年"+month1+"月"+col1+"日に加算済です。","",JOptionPane.INFORMATION_MESSAGE);
						tiikiikouCheck.setSelected(false);
						return;
					} else {
						// The date is set on the user object at once; the updates below persist
						// it.
						user.tiikiikouTaisyo = today;
					}
				}else{//入所の場合
					if (user.tiikiikouNyuusyo1 == null) {
						user.tiikiikouNyuusyo1 = today;
					} else if (user.tiikiikouNyuusyo2 != null) {
						//すでに入所が2回ある場合には、エラーボックスを表示する。
						int year1 = user.tiikiikouNyuusyo1.get(Calendar.YEAR);
						int month1 = user.tiikiikouNyuusyo1.get(Calendar.MONTH)+1;
						int col1 = user.tiikiikouNyuusyo1.get(Calendar.DATE);
						int year2 = user.tiikiikouNyuusyo2.get(Calendar.YEAR);
						int month2 = user.tiikiikouNyuusyo2.get(Calendar.MONTH)+1;
						int col2 = user.tiikiikouNyuusyo2.get(Calendar.DATE);
						JOptionPane.showMessageDialog(this.dialog ,year1+"年"+month1+"月"+col1+"日と\n"+
								year2+"年"+month2+"月"+col2+"日に加算済です。","",JOptionPane.INFORMATION_MESSAGE);
						tiikiikouCheck.setSelected(false);
						return;
					} else {
						user.tiikiikouNyuusyo2 = today;
					}
				}
				// Bit 0x10000000 marks the addition on this day in both cases.
				value |= 0x10000000;//入所・対象
			} else {
				// Unticking clears the first stored date that equals this day, checking the two
				// admission dates before the post-discharge date.
				if (user.tiikiikouNyuusyo1 != null && today.compareTo(user.tiikiikouNyuusyo1) == 0) {
					user.tiikiikouNyuusyo1 = null;
				} else if (user.tiikiikouNyuusyo2 != null && today.compareTo(user.tiikiikouNyuusyo2) == 0) {
					user.tiikiikouNyuusyo2 = null;
				} else if (user.tiikiikouTaisyo != null && today.compareTo(user.tiikiikouTaisyo) == 0) {
					user.tiikiikouTaisyo = null;
				}
				value &= ~0x10000000;//入所・対象
			}


			// Each date becomes a quoted SQL literal in year-month-day order, with month and day
			// unpadded, or the SQL keyword null when unset.
			String sNyuusyo1 = "null";
			if (user.tiikiikouNyuusyo1 != null) {
				sNyuusyo1 = "'"+user.tiikiikouNyuusyo1.get(Calendar.YEAR)+"-"+(user.tiikiikouNyuusyo1.get(Calendar.MONTH)+1)+"-"+
						user.tiikiikouNyuusyo1.get(Calendar.DATE)+"'";
			}
			String sNyuusyo2 = "null";
			if (user.tiikiikouNyuusyo2 != null) {
				sNyuusyo2 = "'"+user.tiikiikouNyuusyo2.get(Calendar.YEAR)+"-"+(user.tiikiikouNyuusyo2.get(Calendar.MONTH)+1)+"-"+
						user.tiikiikouNyuusyo2.get(Calendar.DATE)+"'";
			}

			String sTaisyo = "null";
			if (user.tiikiikouTaisyo != null) {
				sTaisyo = "'"+user.tiikiikouTaisyo.get(Calendar.YEAR)+"-"+(user.tiikiikouTaisyo.get(Calendar.MONTH)+1)+"-"+
						user.tiikiikouTaisyo.get(Calendar.DATE)+"'";
			}

			String sHead = " WHERE 受給者証番号=" + user.no +
			" AND 市町村番号=" + user.cityNo;

			// The first admission date and the post-discharge date go to one table and the second
			// admission date to another; both rows are matched by the user's certificate number
			// and city number.
			String sql = "UPDATE 宿泊型利用者テーブル SET 入所中算定日="+sNyuusyo1+",     退所後算定日="+sTaisyo+sHead;
			String sql2 = "UPDATE 宿泊型利用者H30テーブル SET 入所中算定日="+sNyuusyo2+sHead;

			// A failed update is only printed along with its SQL, and the dialog carries on.
			try {
				calBox.main.db.s.executeUpdate(sql);
				calBox.main.db.s.executeUpdate(sql2);
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println(sql);
			}
			calBox.calModel.init();

		} else if(ev.getSource() == kateiRenkeiCheck) {
			// The two family-support boxes exclude each other; the one just ticked wins.
			if (kateiRenkeiCheck.isSelected() && jigyousyonaiSoudanCheck.isSelected()) {
				jigyousyonaiSoudanCheck.setSelected(false);
			}
		} else if(ev.getSource() == jigyousyonaiSoudanCheck) {
			if (kateiRenkeiCheck.isSelected() && jigyousyonaiSoudanCheck.isSelected()) {
				kateiRenkeiCheck.setSelected(false);
			}
		} else if(ev.getSource() == oyatuCheck) {
			if (oyatuCheck.isSelected()) {
				value |= 0x1000;
			} else {
				value &= ~0x1000;
			}
		} else if(ev.getSource() == enchoCheck) {
			enchoChecked = true;
		} else if(ev.getSource() == santei53Check) {
			// Code 53's remark row appears only while the billing day is ticked, so the dialog is
			// repacked on each change.
			if (santei53Check.isSelected()) {
				value |= 0x0001;
				bikouPanel.setVisible(true);
				bikouField.setEnabled(true);
				dialog.pack();
			} else {
				value &= ~0x0001;
				bikouPanel.setVisible(false);
				dialog.pack();
			}
		} else if(ev.getSource() == syokai53Check) {
			if (syokai53Check.isSelected()) {
				value |= 0x40000;
			} else {
				value &= ~0x40000;
			}
		} else if(ev.getSource() == radio53_0) {
			// The 0x30000 mask keeps bit 18, the first-time addition, while the experience type is
			// replaced.
			value = value & ~0x30000;
		} else if(ev.getSource() == radio53_1) {
			value = (value & ~0x30000) | 0x10000;
		} else if(ev.getSource() == radio53_2) {
			value = (value & ~0x30000) | 0x20000;
		} else if(ev.getSource() == radio53_3) {
			value = (value & ~0x30000) | 0x30000;
		} else if(ev.getSource() == kinkyu54Check) {
			if (kinkyu54Check.isSelected()) {
				value |= 0x0001;
			} else {
				value &= ~0x0001;
			}
		} else if(ev.getSource() == kinkyu54Check2) {
			if (kinkyu54Check2.isSelected()) {
				value |= 0x0002;
			} else {
				value &= ~0x0002;
			}
		} else if(ev.getSource() == santei47Check) {
			// Unticking code 47's billing day zeroes the whole word and the special-area box.
			// Ticking special area forces the billing day and sets the word to exactly 0x40001.
			if (santei47Check.isSelected()) {
				value |= 0x0001;
			} else {
				tokuti47Check.setSelected(false);
				value = 0;
			}
		} else if(ev.getSource() == tokuti47Check) {
			if (tokuti47Check.isSelected()) {
				santei47Check.setSelected(true);
				value = 0x0001;
				value |= 0x40000;
			} else {
				value &= ~0x40000;
			}
		} else if(ev.getSource() == santei64Check) {
			if (santei64Check.isSelected()) {
				// Ticking code 64's billing day resets the word to 1 and leaves the sub-options
				// unticked but enabled.
				value = 0x0001;
				syokai64Check.setSelected(false);
				hukusu64Check.setSelected(false);
				syokai64Check.setEnabled(true);
				hukusu64Check.setEnabled(true);
			} else {
				value = 0;
				syokai64Check.setSelected(false);
				hukusu64Check.setSelected(false);
				syokai64Check.setEnabled(false);
				hukusu64Check.setEnabled(false);
			}
		} else if(ev.getSource() == syokai64Check) {
			if (syokai64Check.isSelected()) {
				value |= 0x40000;
			} else {
				value &= ~0x40000;
			}
		} else if(ev.getSource() == hukusu64Check) {
			if (hukusu64Check.isSelected()) {
				value |= 0x0002;
			} else {
				value &= ~0x0002;
			}
		} else if(ev.getSource() == okButton) {
			// calcValue runs first, so the transport bits, the times, valueJ and the
			// family-support times reflect the controls.
			calcValue();
			bikou = bikouField.getText(); //備考のフィールド

			// A remark equal to the generated default is stored as an empty string. Before the
			// cutoff year and month, the remark is also emptied when the medical box is ticked.
			String defaultBikou = util.getDefaultBikou(col,value,valueJ,sCalJ,eCalJ);
			if (bikou.equals(defaultBikou)) bikou = "";
			if (year >= 2018 && !(year == 2018 && month < 4)){
			} else {
				if (iryouCheck.isSelected()) {
					bikou = "";
				}
			}
			//夜間・延長・特別支援の手動入力状態
			int[] yakans = new int[3];
			// Manual states are 1 for ticked, -1 for unticked and 0 for untouched; each stays 0
			// unless the matching Checked flag is set.
			int enchoInt = 0;
			int santeibiInt = 0;
			int tokubetusienInt = 0;

			if (yakanChecked) {//手動で変更された場合
				for (int i = 0; i < 3; i++) {
					JCheckBox yakanCheckX = this.yakanCheck1;
					switch (i) {
					case 0:
						yakanCheckX = this.yakanCheck1;
						break;
					case 1:
						yakanCheckX = this.yakanCheck2;
						break;
					case 2:
						yakanCheckX = this.yakanCheck3;
						break;
					default:
						break;
					}
					if (yakanCheckX.isSelected()) {
						yakans[i] = 1;
					} else {
						yakans[i] = -1;
					}
				}
			}
			if (tokubetusienChecked) {
				if (tokubetusienCheck.isSelected()) {
					tokubetusienInt = 1;
				} else {
					tokubetusienInt = -1;
				}
			}
			if (enchoChecked) {
				if (enchoCheck.isSelected()) {
					enchoInt = 1;
				} else {
					enchoInt = -1;
				}
			}
			// santeibiInt is 1 when the second service of a combined pair (46 or 64) is chosen,
			// the same meaning the constructor gives a non-zero syuruiJisseki.
			if (radio46.isSelected() || radio64.isSelected()) {
				santeibiInt = 1;
			}

			this.calBox.calModel.setValueAt(value,sCal,eCal,ou,hk,valueJ, sCalJ, eCalJ,
					bikou,yakans,enchoInt,santeibiInt,tokubetusienInt,row,col);

			this.dialog.dispose();
		} else if(cmd.equals("キャンセル")) {
			this.dialog.dispose();
		}

		// Everything below also runs after OK and cancel, once the dialog has been disposed.
		if (serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 64) {
			setOptionsJ();
		}

		// Codes 53 and 54 keep their remark as typed. For the other codes, 編集 unlocks the field,
		// and any other event regenerates the default remark and locks the field again, which
		// replaces manual edits.
		if (serviceSyuruiCode == 53 || serviceSyuruiCode == 54) {
		} else {
			if (ev.getSource() == this.bikouButton) {
				bikouField.setEnabled(true);
				bikouButton.setEnabled(false);
			} else {
				setDefaultBikouField();
				bikouField.setEnabled(false);
				bikouButton.setEnabled(true);
			}
		}
	}
	/**
	 * Reads the combos and fields into ou, hk, sCal, eCal, valueJ, sCalJ and eCalJ, and syncs
	 * value's transport bits with the combos; no other bits of value change. setDefaultBikouField
	 * also calls it.
	 */
	void calcValue() {
		ou = 0;
		hk = 0;
		// Transport bits are touched only for a positive value, so 0 and -1 stay as they are. For
		// example, outbound index 2 with return index 0 sets 0x100 and clears 0x200.
		if(value > 0) {
			ou = sougeiOuCombo.getSelectedIndex();
			hk = sougeiHkCombo.getSelectedIndex();

			if(ou > 0) {
				value |= 0x100;
			} else {
				value &= ~0x100;
			}
			if(hk > 0) {
				value |= 0x200;
			} else {
				value &= ~0x200;
			}
		}
		int sHour = 0;
		int eHour = 0;
		int sMin  = 0;
		int eMin  = 0;
		//コンボボックスから時刻を取得
		try {
			// A parse failure leaves that hour at 0. The cast is to String because the hour combos
			// hold formatted strings.
			sHour = Integer.parseInt((String)sHourCombo.getSelectedItem());
			eHour = Integer.parseInt((String)eHourCombo.getSelectedItem());
		} catch (NumberFormatException nfe) {
		}
		if (calBox.main.minute1) {
			try {
				sMin = Integer.parseInt(sMinField.getText());
				eMin = Integer.parseInt(eMinField.getText());
			} catch (NumberFormatException nfe) {
			}
		} else {
			// In combo mode the minute is the index times 5; index 6 gives 30.
			sMin  = sMinCombo.getSelectedIndex() * 5;
			eMin  = eMinCombo.getSelectedIndex() * 5;
		}


		// eCal is cloned from sCal, so both share one date and differ only in hour and minute.
		sCal = Calendar.getInstance();
		eCal = (Calendar)sCal.clone();

		sCal.set(Calendar.HOUR_OF_DAY,sHour);
		sCal.set(Calendar.MINUTE,sMin);

		eCal.set(Calendar.HOUR_OF_DAY,eHour);
		eCal.set(Calendar.MINUTE,eMin);

		sCalJ = Calendar.getInstance();
		eCalJ = (Calendar)sCal.clone();
		// valueJ follows the boxes; the family-support times are set only when it is positive.
		if (serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 64) {
			if (kateiRenkeiCheck.isSelected()) {
				this.valueJ = 1;
			} else if (jigyousyonaiSoudanCheck.isSelected()) {
				this.valueJ = 2;
			} else {
				this.valueJ = 0;
			}

			if (valueJ > 0) {
		//			コンボボックスから時刻を取得
		        int sHourJ= Integer.parseInt((String)sHourComboJ.getSelectedItem());
				// The J combos hold only formatted hour strings, so these parses have no fallback.
				int eHourJ= Integer.parseInt((String)eHourComboJ.getSelectedItem());
				int sMinJ = sMinComboJ.getSelectedIndex() * 5;
				int eMinJ = eMinComboJ.getSelectedIndex() * 5;
				sCalJ.set(Calendar.HOUR_OF_DAY,sHourJ);
				sCalJ.set(Calendar.MINUTE,sMinJ);
				eCalJ.set(Calendar.HOUR_OF_DAY,eHourJ);
				eCalJ.set(Calendar.MINUTE,eMinJ);

			}
		}
	}
	/**
	 * Recomputes the remark from the current controls through util.getDefaultBikou and shows it,
	 * replacing any text in the field.
	 */
	private void setDefaultBikouField() {
		calcValue();
		bikou = util.getDefaultBikou(col,value,valueJ,sCalJ,eCalJ);
		bikouField.setText(bikou);
	}
	/**
	 * Reacts to time-combo changes. One change fires both a deselect and a select event, so this
	 * runs twice per change. Codes 61, 63 and 64 refresh the extension label for the service time
	 * and the remark for the family-support time; code 22 refreshes only the extension label.
	 */
	public void itemStateChanged(ItemEvent ev) {
		if (serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 64) {
			if (ev.getItemSelectable() == sHourCombo ||
				ev.getItemSelectable() == eHourCombo ||
				ev.getItemSelectable() == sMinCombo  ||
				ev.getItemSelectable() == eMinCombo ) {

				setEnchoLabel();
				dialog.pack();

			} else if
			(   ev.getItemSelectable() == sHourComboJ ||
				ev.getItemSelectable() == eHourComboJ ||
				ev.getItemSelectable() == sMinComboJ  ||
				ev.getItemSelectable() == eMinComboJ ) {
				setDefaultBikouField();
				bikouField.setEnabled(false);
				bikouButton.setEnabled(true);
			}
		} else if (serviceSyuruiCode == 22) {
			setEnchoLabel();
			dialog.pack();
		}
	}
	/**
	 * Shows the extension box with the band for the minutes the chosen times extend beyond office
	 * hours, or hides it. An office open for under 8 hours (480 minutes) never shows it.
	 */
	private void setEnchoLabel() {

		if ((officeEndTime - officeStartTime) < 8 * 60) {
			enchoCheck.setVisible(false);
			return;
		}

		// The hours are parsed without a fallback, so this may only run once the hour combos are
		// filled.
		int sHour = Integer.parseInt((String)sHourCombo.getSelectedItem());
		int eHour = Integer.parseInt((String)eHourCombo.getSelectedItem());
		int sMin = 0;
		int eMin = 0;
		//コンボボックスから時刻を取得
		if (calBox.main.minute1) {
			try {
				sMin = Integer.parseInt(sMinField.getText());
				eMin = Integer.parseInt(eMinField.getText());
			} catch (NumberFormatException nfe) {
			}
		} else {
			sMin  = sMinCombo.getSelectedIndex() * 5;
			eMin  = eMinCombo.getSelectedIndex() * 5;
		}

		// Times in minutes after midnight, on the same scale as officeStartTime and officeEndTime.
		int selectedStartTime = sHour*60+sMin;
		int selectedEndTime = eHour*60+eMin;
		int h = 0;
		// h adds the minutes before opening to the minutes after closing. With office hours 540 to
		// 1050 (9:00 to 17:30), a choice of 8:00 to 18:00 gives 60 + 30 = 90, which is 1時間以上2時間未満
		// for codes 61/63 and 1時間以上 for code 22.
		if (selectedStartTime < officeStartTime) {
			h += officeStartTime - selectedStartTime;
		}
		if (officeEndTime < selectedEndTime) {
			h += selectedEndTime - officeEndTime;
		}
		boolean nijikanKubun = true;
		if (this.serviceSyuruiCode == 22){//生活介護は1時間以上・未満の区分のみ
			nijikanKubun = false;
		}
		// Bands are 120 minutes or more, 60 to 119, and 1 to 59; at 0 the box is hidden.
		if (nijikanKubun && h >= 120) {
			enchoCheck.setVisible(true);
			enchoCheck.setText("延長支援加算 2時間以上");
		} else if (nijikanKubun && h >= 60) {
			enchoCheck.setVisible(true);
			enchoCheck.setText("延長支援加算 1時間以上2時間未満");
		} else if (h >= 60) {
			enchoCheck.setVisible(true);
			enchoCheck.setText("延長支援加算 1時間以上");
		} else if (h > 0) {
			enchoCheck.setVisible(true);
			enchoCheck.setText("延長支援加算 1時間未満");
		} else {
			enchoCheck.setVisible(false);
		}
	}
	/**
	 * Runs when the closed-day box changes. It picks the normal or closed-day office hours,
	 * updates the extension base, and moves the time combos to those hours only for days with no
	 * stored time.
	 */
	private void setDefaultTime() {
		Calendar startCal = this.calBox.calModel.office.startTime;
		Calendar endCal = this.calBox.calModel.office.endTime;

		if (kyuugyouCheck.isSelected()) {
			startCal = this.calBox.calModel.office.startTime2;
			endCal = this.calBox.calModel.office.endTime2;
        }

		officeStartTime = startCal.get(Calendar.HOUR_OF_DAY) * 60 + startCal.get(Calendar.MINUTE);
		officeEndTime = endCal.get(Calendar.HOUR_OF_DAY) * 60 + endCal.get(Calendar.MINUTE);

		int sTimeHour = startCal.get(Calendar.HOUR_OF_DAY);
		int sTimeMin  = startCal.get(Calendar.MINUTE);
		int eTimeHour = endCal.get(Calendar.HOUR_OF_DAY);
		int eTimeMin  = endCal.get(Calendar.MINUTE);

		Formatter sHourformatter = new Formatter();
		Formatter eHourformatter = new Formatter();
		sHourformatter.format("%02d",sTimeHour);
		eHourformatter.format("%02d",eTimeHour);

		Formatter sMinformatter = new Formatter();
		Formatter eMinformatter = new Formatter();
		sMinformatter.format("%02d",sTimeMin);
		eMinformatter.format("%02d",eTimeMin);

		// Days with a stored time keep what was entered; the service row and the family-support
		// row are checked separately against sTime and sTimeJ.
		if (this.calBox.calModel.calRowItems.get(this.row).sTime.get(this.col) == null) {
			sHourCombo.setSelectedItem(sHourformatter.toString());
			eHourCombo.setSelectedItem(eHourformatter.toString());

			if (calBox.main.minute1) {
				sMinField.setText(sMinformatter.toString());
				eMinField.setText(eMinformatter.toString());
			} else {
				sMinCombo.setSelectedItem(sMinformatter.toString());
				eMinCombo.setSelectedItem(eMinformatter.toString());
			}
		}
		if (this.calBox.calModel.calRowItems.get(this.row).sTimeJ.get(this.col) == null) {
			sHourComboJ.setSelectedItem(sHourformatter.toString());
			eHourComboJ.setSelectedItem(eHourformatter.toString());
			sMinComboJ.setSelectedItem(sMinformatter.toString());
			eMinComboJ.setSelectedItem(eMinformatter.toString());

		}

	}

	/**
	 * Every insertion or removal rechecks both minute fields.
	 */
	public void insertUpdate(DocumentEvent ev) {
		chkTextField();
	}
	public void removeUpdate(DocumentEvent ev) {
		chkTextField();
	}
	/**
	 * Attribute changes carry no text change, so nothing is checked.
	 */
	public void changedUpdate(DocumentEvent ev) {
	}
	// 分の入力が60以上なら59に直す
	private void chkTextField() {
		// Text that does not parse leaves the minute below 60, so only parsed values are capped.
		int sMin = -1;
		int eMin = -1;

		try {
			sMin  = Integer.parseInt(sMinField.getText());
			eMin  = Integer.parseInt(eMinField.getText());
		} catch (NumberFormatException nfe) {

		}
		if (sMin >= 60) {
			// The correction is posted for later because Swing rejects a change to a document made
			// from inside its own listener.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					sMinField.setText("59");
				}
			});
		}
		if (eMin >= 60) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					eMinField.setText("59");
				}
			});

		}
		// The extension label follows minute edits for the codes that show it.
		if (serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 22) {
			setEnchoLabel();
		}
	}
	// オプションを計算
	private int calcOptions() {
		// Sums the option bits for a fresh 通所 word. The bits are distinct, so adding them equals
		// OR-ing them.
		int options = 0;

		if (syokujiCheck.isSelected()) {
			// Code 61 stores meal in 0x2000; the other codes use bit 2.
			options += serviceSyuruiCode == 61 ? 0x2000 : 2;//児童発達支援の食事提供加算は0x2000で保持
		}
		if (iryouCheck.isSelected()) {
			options += 4;
		}
		// 通所を選び直してもチェックの残る加算を落とさない
		if (iryou4Check.isSelected()) {
			options += 0x8000;
		}
		if (oyatuCheck.isSelected()) {
			options += 0x1000;
		}
		if (kyuugyouCheck.isSelected()) {
			options += 0x4000;
		}
		if (zaitakuCheck.isSelected()) {
			options += 0x40000000;
		}

		return options;
	}
	// 送迎加算を計算
	private int calcSougei() {
		// Returns only the transport bits; the counts themselves are taken by calcValue.
		int sougei = 0;

		if (sougeiOuCombo.getSelectedIndex() > 0) {
			sougei += 0x0100;
		}
		if (sougeiHkCombo.getSelectedIndex() > 0) {
			sougei += 0x0200;
		}

		return sougei;
	}

}
