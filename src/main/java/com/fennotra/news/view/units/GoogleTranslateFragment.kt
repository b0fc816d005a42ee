/*
 * Runs a translation dialog: text typed into input is sent with a source and a target language,
 * and the reply is shown in translatedResult. Each language view keeps a language code in its tag
 * and a readable name in its text. Requests send the tags, and swapping exchanges both the tag and
 * the text. Both buttons and the keyboard action lead to the same request path.
 */
package com.fennotra.news.view.units

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.fennotra.news.R
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.view.base.VoxyDialogFragment

import java.util.Locale

/**
 * Manages translation dialog
 */
class GoogleTranslateFragment : VoxyDialogFragment() {

	var translatedResult: TextView? = null

	internal var input: EditText? = null
	internal var from: TextView? = null
	internal var to: TextView? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val rootView = inflater.inflate(R.layout.googletranslate, container, false)

		from = rootView.findViewById(R.id.from)
		to = rootView.findViewById(R.id.to)

		// initially use system language as the target

		if (!Locale.getDefault().language.equals(to!!.tag.toString(), true)) {
			to!!.tag = Locale.getDefault().language
			to!!.text = Locale.getDefault().displayLanguage
		}

		input = rootView.findViewById(R.id.inputText)
		// click listener
		val onLanguageClick = object : View.OnClickListener {
			override fun onClick(v: View) {
				if (v.id == R.id.swapLanguage) {
					onSwapLanguage()
				} else {
					sendTranslateRequest(input!!.text.toString())
				}
			}
		}

		rootView.findViewById<View>(R.id.swapLanguage).setOnClickListener(onLanguageClick)
		rootView.findViewById<View>(R.id.translate).setOnClickListener(onLanguageClick)

		input!!.imeOptions = EditorInfo.IME_ACTION_GO

		translatedResult = rootView.findViewById(R.id.translatedText)
		val enterKeyListener = object : TextView.OnEditorActionListener {
			// This runs for any editor action, because actionId is not checked. Returning false
			// lets the default handling run as well.
			override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
				sendTranslateRequest(input!!.text.toString())
				return false
			}
		}
		rootView.findViewById<EditText>(R.id.inputText).setOnEditorActionListener(enterKeyListener)


		// dialog title
		dialog!!.setTitle(getString(R.string.translate))

		return rootView
	}

	private fun sendTranslateRequest(word: String) {
		requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

		Interactors
			.client
			.translate(word, from!!.tag.toString(), to!!.tag.toString())
			.executeRequest({
				// it!! fails on a null response, and a null translation sets the result to empty
				// text.
				translatedResult!!.text = it!!.translation ?: ""
			}, null)
	}


	private fun onSwapLanguage() {
		// The text and tag are saved first because from is overwritten before to is set.
		val tmp = from!!.text.toString()
		val tmpTag = from!!.tag.toString()
		from!!.text = to!!.text
		from!!.tag = to!!.tag
		to!!.text = tmp
		to!!.tag = tmpTag
	}


	override fun onDestroyView() {
		val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// The keyboard is hidden using the view's window token. requireView throws if the view is
		// already gone.
		imm.hideSoftInputFromWindow(requireView().windowToken, 0)

		super.onDestroyView()
	}

}
