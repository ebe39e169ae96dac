package com.quabera.timekeeping.extensions

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import java.util.WeakHashMap
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(onSafeCLick = onSafeClick))
}

private val changeWatchers = WeakHashMap<EditText, TextWatcher>()

/**
 * Calls [onChange] with the new text after each edit. A later call replaces the watcher an earlier
 * one added, so a recycled row keeps only its latest listener.
 */
fun EditText.onChange(onChange: (String) -> Unit) {
    changeWatchers.remove(this)?.let { removeTextChangedListener(it) }
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onChange(s?.toString() ?: "")
        }
    }
    changeWatchers[this] = watcher
    addTextChangedListener(watcher)
}

/**
 * Calls [onQuery] with the query once typing has paused for [delayMillis] ms, and at once on submit.
 */
fun SearchView.setOnDelayQueryTextListener(delayMillis: Long = 500, onQuery: (String) -> Unit) {
    val handler = Handler(Looper.getMainLooper())
    var pending: Runnable? = null
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            pending?.let { handler.removeCallbacks(it) }
            onQuery(query ?: "")
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            pending?.let { handler.removeCallbacks(it) }
            pending = Runnable { onQuery(newText ?: "") }.also { handler.postDelayed(it, delayMillis) }
            return true
        }
    })
}

/** Appends [text] in [color] to what the view shows. */
fun TextView.setTextWithColor(color: Int, text: String) {
    val builder = SpannableStringBuilder(this.text)
    val start = builder.length
    builder.append(text)
    builder.setSpan(ForegroundColorSpan(color), start, builder.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = builder
}

/** The text after each edit, as a flow. */
fun EditText.textChanges(): Flow<CharSequence?> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            trySend(s)
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}
