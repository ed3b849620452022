/*
 * Builds a grid of TextViews from a map of "row,col" keys and tracks which editable cells the
 * player has filled and which one has focus. setGridMap must run first: it lays out the cells,
 * resets progress and focuses the first blank. Each checkLetter then fills the focused cell, moves
 * focus, redraws and reports finished words and the finished board to the listener, using words to
 * find the across and down runs.
 */
package com.melrilin.punch.idiom.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melrilin.punch.idiom.R

/**
 * The level's crossword. Keys of the grid map are "row,col"; blanks stay empty until the player
 * puts the right letter into the focused one. Tapping an open blank focuses it.
 */
class IdiomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridLayout(context, attrs) {

    /** One cell: its letter, and whether the player has to fill it in. */
    data class Grid(val text: String, val editable: Boolean)

    interface GridListener {
        /** A letter has completed one of the grid's words. */
        fun onCorrect()

        /** Every blank is filled. */
        fun onSuccess()
    }

    var gridMap: Map<String, Grid> = emptyMap()
        private set
    /**
     * Keys of editable cells already answered; a key is blank while it is editable and not in
     * here.
     */
    private val filled = mutableSetOf<String>()
    private val cells = mutableMapOf<String, TextView>()
    /**
     * Key of the cell the next letter goes into, or null once no blank is left.
     */
    private var focused: String? = null
    private var listener: GridListener? = null

    fun setListener(listener: GridListener) {
        this.listener = listener
    }

    fun setGridMap(map: Map<String, Grid>) {
        gridMap = map
        filled.clear()
        cells.clear()
        removeAllViews()
        // Each key must be two integers joined by a comma and the map must not be empty, or toInt
        // or maxOf throws.
        val positions = map.keys.map(::position)
        // Example: keys "0,0" and "2,3" give 3 rows and 4 columns, so 12 cells are made.
        rowCount = positions.maxOf { it.first } + 1
        columnCount = positions.maxOf { it.second } + 1
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
        for (row in 0 until rowCount) for (col in 0 until columnCount) {
            val key = key(row, col)
            val cell = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                setTextColor(ContextCompat.getColor(context, R.color.game_text))
                layoutParams = LayoutParams().apply {
                    width = size
                    height = size
                    setMargins(2, 2, 2, 2)
                }
                // A position missing from the map gets an INVISIBLE cell, which still takes its
                // space, so the grid stays aligned.
                visibility = if (key in map) VISIBLE else INVISIBLE
                setOnClickListener {
                    if (isBlank(key)) {
                        focused = key
                        render()
                    }
                }
            }
            cells[key] = cell
            addView(cell)
        }
        focused = nextBlank()
        render()
    }

    fun getFocusedGrid(): Grid? = focused?.let { gridMap[it] }

    /** Fills the focused blank if letter is its letter; returns whether it was. */
    fun checkLetter(letter: String): Boolean {
        val key = focused ?: return false
        if (gridMap[key]?.text != letter) {
            return false
        }
        filled += key
        // Focus goes to the first remaining blank in the map's iteration order, not to the next
        // cell of the same word.
        focused = nextBlank()
        render()
        // render runs before the callbacks, so listeners see the updated board; onCorrect fires at
        // most once, even when the letter completes both an across and a down word.
        if (words(gridMap).any { word -> key in word && word.none(::isBlank) }) {
            listener?.onCorrect()
        }
        if (focused == null) {
            listener?.onSuccess()
        }
        return true
    }

    private fun isBlank(key: String) = gridMap[key]?.editable == true && key !in filled

    private fun nextBlank(): String? = gridMap.keys.firstOrNull(::isBlank)

    private fun render() {
        for ((key, cell) in cells) {
            val grid = gridMap[key] ?: continue
            cell.text = if (isBlank(key)) "" else grid.text
            cell.setBackgroundResource(
                when {
                    key == focused -> R.drawable.s_idiom_cell_focus
                    grid.editable -> R.drawable.s_idiom_cell_blank
                    else -> R.drawable.s_idiom_cell
                }
            )
        }
    }

    companion object {
        fun key(row: Int, col: Int) = "$row,$col"

        private fun position(key: String) = key.split(",").let { it[0].toInt() to it[1].toInt() }

        /** Runs of two or more cells: across the rows first, then down the columns. */
        fun words(map: Map<String, Grid>): List<List<String>> {
            val words = mutableListOf<List<String>>()
            for ((dRow, dCol) in listOf(0 to 1, 1 to 0)) {
                // Starts are sorted numerically by row, then by column, so words come out in
                // reading order.
                for (start in map.keys.sortedWith(compareBy({ position(it).first }, { position(it).second }))) {
                    val (row, col) = position(start)
                    // Only a cell with no neighbour before it in this direction starts a word; for
                    // row 0 the key "-1,c" is simply absent from the map.
                    if (key(row - dRow, col - dCol) in map) {
                        continue
                    }
                    val word = generateSequence(0) { it + 1 }.map { key(row + it * dRow, col + it * dCol) }
                        .takeWhile { it in map }.toList()
                    // Example: cells 0,0 0,1 0,2 and 1,1 give across [0,0 0,1 0,2] and down [0,1
                    // 1,1]; single cells such as 1,1 across are dropped.
                    if (word.size > 1) {
                        words += word
                    }
                }
            }
            return words
        }
    }
}
