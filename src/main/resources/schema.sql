CREATE TABLE IF NOT EXISTS 事業所テーブル (
	事業所番号 INT PRIMARY KEY,
	開始時間 TIME,
	終了時間 TIME,
	開始時間2 TIME,
	終了時間2 TIME,
	特別支援61 INT,
	特別支援63 INT,
	送迎H27 INT,
	おやつ BOOLEAN
);
CREATE TABLE IF NOT EXISTS 事業所加算テーブル (
	加算コード INT PRIMARY KEY
);
-- その日は既定で加算しない
CREATE TABLE IF NOT EXISTS 算定しない日テーブル (
	年 INT,
	月 INT,
	日 INT,
	延長 BOOLEAN,
	特別支援61 BOOLEAN,
	特別支援63 BOOLEAN,
	夜間1 BOOLEAN,
	夜間2 BOOLEAN,
	夜間3 BOOLEAN,
	PRIMARY KEY (年, 月, 日)
);
CREATE TABLE IF NOT EXISTS 利用者テーブル (
	受給者証番号 BIGINT,
	市町村番号 INT,
	氏名 VARCHAR(40),
	サービス種類コード INT,
	サービス種類コード1 INT,
	サービス1開始日 DATE,
	サービス終了 INT,
	サービス終了日 DATE,
	在宅 BOOLEAN,
	所得区分 INT,
	夜間1 BOOLEAN,
	夜間2 BOOLEAN,
	夜間3 BOOLEAN,
	夜間コード1 INT,
	夜間コード2 INT,
	特別支援 BOOLEAN,
	PRIMARY KEY (受給者証番号, 市町村番号)
);
CREATE TABLE IF NOT EXISTS 宿泊型利用者テーブル (
	受給者証番号 BIGINT,
	市町村番号 INT,
	入所中算定日 DATE,
	退所後算定日 DATE,
	PRIMARY KEY (受給者証番号, 市町村番号)
);
CREATE TABLE IF NOT EXISTS 宿泊型利用者H30テーブル (
	受給者証番号 BIGINT,
	市町村番号 INT,
	入所中算定日 DATE,
	PRIMARY KEY (受給者証番号, 市町村番号)
);
-- 利用者ごと日ごとの実績。列の順は CalendarModel.setValueAt の MERGE が使う
CREATE TABLE IF NOT EXISTS 実績テーブル (
	受給者証番号 BIGINT,
	市町村番号 INT,
	年 INT,
	月 INT,
	日 INT,
	実績 INT,
	実績J INT,
	開始時間 TIME,
	終了時間 TIME,
	開始時間J TIME,
	終了時間J TIME,
	送迎往 INT,
	送迎復 INT,
	備考 VARCHAR(200),
	夜間1 INT,
	夜間2 INT,
	夜間3 INT,
	延長 INT,
	算定日 INT,
	特別支援 INT,
	PRIMARY KEY (受給者証番号, 市町村番号, 年, 月, 日)
);
