/*
 * Shows one needs-analysis module. newInstance puts the module into the arguments bundle, and
 * onCreateView reads it back, fills the title, help and prompt views, and lists the module's
 * question through a dynamic adapter. collectData returns that same module instance. showError,
 * scrollToTop and getContentHeight use views and the adapter, so they need onCreateView to have
 * run first.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.model.ModuleErrors
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.needsAnalysis.components.NeedsAnalysisDynamicAdapter

class NeedsAnalysisModuleFragment : VoxyFragment() {

    lateinit var vTitle: TextView
    lateinit var vHelpText: TextView
    lateinit var vPrompt: TextView
    lateinit var vRecycler: RecyclerView
    lateinit var vScroll: NestedScrollView
    lateinit var vContent: View

    private lateinit var adapter: NeedsAnalysisDynamicAdapter
    private lateinit var module: NeedsAnalysisProgress.Module


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the bundle key written by newInstance. A missing entry makes this cast throw.
        module = requireArguments().getSerializable("progress") as NeedsAnalysisProgress.Module
        // Inflates with a null parent, so the root's layout params are not resolved against the
        // container.
        val p = (requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.needs_analysis_module_fragment, null)
        vTitle = p.findViewById(R.id.title)
        vHelpText = p.findViewById(R.id.help_text)
        vPrompt = p.findViewById(R.id.prompt)
        vRecycler = p.findViewById(R.id.recycler)
        vScroll = p.findViewById(R.id.scroll)
        vContent = p.findViewById(R.id.content)

        // Every %s in the description becomes the user's first name. A null description leaves the
        // title empty.
        vTitle.text = module.description?.replace("%s", UserInteractor.firstName)
        vHelpText.text = module.helpText
        if (module.helpText.isNullOrEmpty()) vHelpText.gone()
        vPrompt.text = module.promptText
        if (module.promptText.isNullOrEmpty()) vPrompt.gone()

        // The module must carry a question, since a null question throws here.
        adapter = NeedsAnalysisDynamicAdapter(requireContext(), module.question!!)
        vRecycler.layoutManager = LinearLayoutManager(context)
        vRecycler.adapter = adapter

        return p
    }

    fun collectData() = module

    fun scrollToTop() {
        vScroll.scrollTo(0, 0);
    }

    fun showError(errors: List<ModuleErrors.ModuleError>) {
        adapter.setErrors(errors)
    }

    /**
     * Returns zero until the content view has been laid out.
     */
    fun getContentHeight() = vContent.height

    companion object {
        fun newInstance(progress: NeedsAnalysisProgress.Module): NeedsAnalysisModuleFragment {
            return NeedsAnalysisModuleFragment().apply {
                arguments = Bundle().also { it.putSerializable("progress", progress) }
            }
        }
    }
}
