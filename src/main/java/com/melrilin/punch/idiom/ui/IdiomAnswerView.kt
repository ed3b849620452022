/*
 * A grid of tappable answer letters. setAnswers builds one square TextView per letter, and a tap
 * or fillAnswer passes the letter to the AnswerListener through choose. The letter is hidden only
 * when the listener returns true.
 */
package com.melrilin.punch.idiom.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.view.children
import com.melrilin.punch.idiom.R

/** The answer letters. A letter the listener accepts disappears; a refused one stays. */
class IdiomAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridLayout(context, attrs) {

    interface AnswerListener {
        fun onAnswer(letter: String): Boolean
    }

    private var listener: AnswerListener? = null

    fun setListener(listener: AnswerListener) {
        this.listener = listener
    }

    fun setAnswers(answers: List<String>) {
        // Old letters are removed first, so each call shows only the new list.
        removeAllViews()
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
        for (letter in answers) {
            addView(TextView(context).apply {
                text = letter
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.s_idiom_answer)
                layoutParams = LayoutParams().apply {
                    width = size
                    height = size
                    // These margins are raw pixels, unlike the 48dp size.
                    setMargins(6, 6, 6, 6)
                }
                setOnClickListener { choose(this) }
            })
        }
    }

    /** Plays the first remaining letter equal to letter, as if it was tapped. */
    fun fillAnswer(letter: String) {
        // Hidden letters are skipped; among duplicates, the first visible one is played.
        children.map { it as TextView }.firstOrNull { it.visibility == VISIBLE && it.text == letter }?.let(::choose)
    }

    private fun choose(view: TextView) {
        if (listener?.onAnswer(view.text.toString()) == true) {
            // INVISIBLE keeps the cell's space, so the other letters do not move. With no listener
            // set, nothing is hidden.
            view.visibility = INVISIBLE
        }
    }
}
