-- Source of src/main/assets/idiom.db, the asset IdiomGameStarter opens with Room's createFromAsset.
-- Rebuild: rm -f src/main/assets/idiom.db && sqlite3 src/main/assets/idiom.db < src/main/assets-src/idiom.db.sql
-- Tables as Room creates them for the entities Idiom and GameInfoValue (IdiomDatabase, version 1).
CREATE TABLE IF NOT EXISTS `Idiom` (`_id` INTEGER NOT NULL, `_name` TEXT NOT NULL, `_spell` TEXT NOT NULL, `_content` TEXT NOT NULL, `_derivation` TEXT NOT NULL, `_samples` TEXT NOT NULL, PRIMARY KEY(`_id`));
CREATE TABLE IF NOT EXISTS `GameInfoValue` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`));

-- The idioms of the levels in idiom_levels.txt.
INSERT INTO `Idiom` VALUES
(1, '一心一意', 'yī xīn yī yì', '只有一个心眼儿，没有别的考虑。形容心思专一。', '《三国志·魏书·杜恕传》裴松之注引《杜氏新书》：“故推一心，任一意，直而行之耳。”', '他一心一意地扑在工作上。'),
(2, '心花怒放', 'xīn huā nù fàng', '心里高兴得像花儿盛开一样。形容极其高兴。', '清·吴趼人《二十年目睹之怪现状》', '听到自己考上大学的消息，他顿时心花怒放。'),
(3, '画龙点睛', 'huà lóng diǎn jīng', '原形容梁代画家张僧繇作画的神妙。后多比喻写文章或讲话时，在关键处用几句话点明实质，使内容更加生动有力。', '唐·张彦远《历代名画记·张僧繇》：“金陵安乐寺四白龙不点眼睛，每云：‘点睛即飞去。’”', '文章结尾这一句起到了画龙点睛的作用。'),
(4, '龙飞凤舞', 'lóng fēi fèng wǔ', '原形容山势蜿蜒雄壮，后也形容书法笔势有力，灵活舒展。', '宋·苏轼《表忠观碑》：“天目之山，苕水出焉，龙飞凤舞，萃于临安。”', '他的草书写得龙飞凤舞，很有气势。'),
(5, '手舞足蹈', 'shǒu wǔ zú dǎo', '双手舞动，双脚也跳起来。形容高兴到了极点。', '《诗经·大序》：“永歌之不足，不知手之舞之，足之蹈之也。”', '孩子们看到下雪了，高兴得手舞足蹈。'),
(6, '四面楚歌', 'sì miàn chǔ gē', '比喻陷入四面受敌、孤立无援的境地。', '《史记·项羽本纪》：“夜闻汉军四面皆楚歌，项王乃大惊。”', '敌军陷入四面楚歌的境地，只好投降。'),
(7, '四海为家', 'sì hǎi wéi jiā', '原指帝王占有全国，后指志在四方，不留恋家乡；也指漂泊不定，到处都可以当作自己的家。', '《史记·高祖本纪》：“且夫天子以四海为家，非壮丽无以重威。”', '他年轻时四海为家，走遍了大江南北。'),
(8, '歌功颂德', 'gē gōng sòng dé', '颂扬功绩和德行（多含贬义）。', '《史记·周本纪》：“民皆歌乐之，颂其德。”', '这篇文章通篇歌功颂德，缺少实在内容。'),
(9, '守株待兔', 'shǒu zhū dài tù', '原比喻希图不经过努力而得到成功的侥幸心理；现也比喻死守狭隘经验，不知变通。', '《韩非子·五蠹》：“宋人有耕者，田中有株，兔走触株，折颈而死，因释其耒而守株，冀复得兔。”', '学习要靠自己努力，不能守株待兔，等着好运上门。'),
(10, '守口如瓶', 'shǒu kǒu rú píng', '闭口不谈，像瓶口塞紧了一般。形容说话谨慎，严守秘密。', '宋·周密《癸辛杂识》：“守口如瓶，防意如城。”', '他对这件事守口如瓶，一个字也不肯透露。'),
(11, '兔死狐悲', 'tù sǐ hú bēi', '兔子死了，狐狸感到悲伤。比喻因同类的死亡而感到悲伤。', '《宋史·李全传》：“狐死兔泣，李氏灭，夏氏宁独存？”', '同伙被抓，他不免有兔死狐悲之感。');

-- A new player starts at level 1 with full energy (GameInfoValue.DEFAULT_ENERGY).
INSERT INTO `GameInfoValue` VALUES ('current_level', '1'), ('current_energy', '30');

PRAGMA user_version = 1;  -- = @Database(version) of IdiomDatabase; no room_master_table needed
