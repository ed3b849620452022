package unnamed

import android.content.Context
import com.melrilin.punch.idiom.data.entity.GameInfoValue
import com.melrilin.punch.idiom.data.entity.Idiom
import com.melrilin.punch.idiom.ui.IdiomView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The idiom game's data: level grids from the asset idiom_levels.txt (its format is described at
 * its top), progress and idioms from IdiomGameStarter's database.
 */
object IdiomRepository {
    private const val LEVELS_ASSET = "idiom_levels.txt"

    /** A blank "[x]" or any single character; "." is an empty cell. */
    private val CELL = Regex("\\[(.)]|.")

    private var levels: List<Map<String, IdiomView.Grid>> = emptyList()

    private val gameInfoDao
        get() = IdiomGameStarter.database!!.gameInfoDao()

    /** Read once. */
    fun levels(context: Context): List<Map<String, IdiomView.Grid>> {
        if (levels.isEmpty()) {
            levels = context.assets.open(LEVELS_ASSET).bufferedReader().use { parseLevels(it.readText()) }
        }
        return levels
    }

    /** 0 until the levels have been read. */
    fun levelCount(): Int = levels.size

    /** Past the last level the last one is played again. */
    suspend fun loadGridMap(context: Context, level: Int): Map<String, IdiomView.Grid> =
        withContext(Dispatchers.IO) {
            val all = levels(context)
            all[(level - 1).coerceIn(0, all.size - 1)]
        }

    suspend fun getCurrentLevel(): Int = withContext(Dispatchers.IO) {
        gameInfoDao.queryValue(GameInfoValue.KEY_CURRENT_LEVEL)?.toIntOrNull() ?: GameInfoValue.DEFAULT_LEVEL
    }

    suspend fun completeLevel() {
        val next = getCurrentLevel() + 1
        withContext(Dispatchers.IO) {
            gameInfoDao.save(GameInfoValue.KEY_CURRENT_LEVEL, next.toString())
        }
    }

    suspend fun queryIdiom(name: String): Idiom? = withContext(Dispatchers.IO) {
        IdiomGameStarter.database!!.idiomDao().query(name)
    }

    /** The words of the grid: across the rows first, then down the columns. */
    fun collectIdioms(gridMap: Map<String, IdiomView.Grid>): Array<String> =
        IdiomView.words(gridMap).map { word -> word.joinToString("") { gridMap.getValue(it).text } }
            .toTypedArray()

    private fun parseLevels(text: String): List<Map<String, IdiomView.Grid>> =
        text.lines().filterNot { it.startsWith("#") }.joinToString("\n").trim()
            .split(Regex("\n\\s*\n")).map { block ->
                val grids = LinkedHashMap<String, IdiomView.Grid>()
                block.lines().forEachIndexed { row, line ->
                    CELL.findAll(line.trim()).forEachIndexed { col, cell ->
                        val blank = cell.groupValues[1]
                        if (blank.isNotEmpty()) {
                            grids[IdiomView.key(row, col)] = IdiomView.Grid(blank, true)
                        } else if (cell.value != ".") {
                            grids[IdiomView.key(row, col)] = IdiomView.Grid(cell.value, false)
                        }
                    }
                }
                grids
            }
}
