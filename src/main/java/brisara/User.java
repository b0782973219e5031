package brisara;

import java.util.Calendar;

/**
 * One user of the office as the calendar reads it.
 */
public class User {
	long no;//受給者証番号
	int cityNo;//市町村番号
	String simei;
	int serviceSyuruiCode;
	int serviceSyuruiCode1;//0より大きければ2つ目のサービス
	Calendar service1StartDate;//この日から2つ目のサービス
	int serviceEnd;//1ならサービス終了
	Calendar serviceEndDate;
	boolean zaitaku;
	int syotokuKubun;
	boolean yakan1;
	boolean yakan2;
	boolean yakan3;
	int yakanCode1;
	int yakanCode2;
	boolean tokubetusien;
	Calendar tiikiikouNyuusyo1;
	Calendar tiikiikouNyuusyo2;
	Calendar tiikiikouTaisyo;
}
