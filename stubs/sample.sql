-- 見本のデータ: 事業所と利用者の記録は本来このプログラムの別の画面で入力する。その代わりに起動のたびに入れる
-- 宿泊型の2つの表はキーだけを入れるので、入力した地域移行加算の日は起動し直しても残る
MERGE INTO 事業所テーブル KEY(事業所番号) VALUES (1, '09:00', '17:00', '10:00', '16:00', 1, 1, 1, TRUE);
MERGE INTO 事業所加算テーブル KEY(加算コード) VALUES (335622), (335632), (335640);
MERGE INTO 算定しない日テーブル KEY(年, 月, 日) VALUES
(2026, 12, 6, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE),
(2026, 12, 13, TRUE, FALSE, FALSE, FALSE, FALSE, FALSE);
MERGE INTO 利用者テーブル KEY(受給者証番号, 市町村番号) VALUES
(1001, 100, '生活介護', 22, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1002, 100, '就労継続Ｂ 在宅', 46, 0, NULL, 0, NULL, TRUE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1003, 100, '生活介護＋就労継続Ｂ 在宅', 22, 46, '2026-12-01', 0, NULL, TRUE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1004, 100, '移行支援→就労継続Ｂ 16日から', 43, 46, '2026-12-16', 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1005, 100, '共同生活援助 夜間支援', 33, 0, NULL, 0, NULL, FALSE, 1, TRUE, TRUE, TRUE, 335622, 335632, FALSE),
(1006, 100, '共同生活介護', 34, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1007, 100, '自立訓練(機能訓練)', 41, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1008, 100, '算定日 47', 47, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1009, 100, '地域移行支援', 53, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1010, 100, '地域定着支援', 54, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1011, 100, '児童発達支援 特別支援', 61, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, TRUE),
(1012, 100, '放課後等デイ 10日終了', 63, 0, NULL, 1, '2026-12-10', FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1013, 100, '児童発達支援＋保育所等訪問', 61, 64, '2026-12-01', 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1014, 100, '放課後等デイ＋保育所等訪問', 63, 64, '2026-12-01', 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE),
(1015, 100, '保育所等訪問支援', 64, 0, NULL, 0, NULL, FALSE, 1, FALSE, FALSE, FALSE, 0, 0, FALSE);
MERGE INTO 宿泊型利用者テーブル (受給者証番号, 市町村番号) KEY(受給者証番号, 市町村番号) VALUES
(1005, 100), (1006, 100), (1011, 100), (1012, 100), (1013, 100), (1014, 100);
MERGE INTO 宿泊型利用者H30テーブル (受給者証番号, 市町村番号) KEY(受給者証番号, 市町村番号) VALUES
(1005, 100), (1006, 100), (1011, 100), (1012, 100), (1013, 100), (1014, 100);
