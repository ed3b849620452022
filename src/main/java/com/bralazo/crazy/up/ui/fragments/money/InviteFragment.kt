/*
 * Builds the invite screen from three sources: a share-page adapter fed from a string, a paged
 * list of invited friends from MoneyViewModel, and a share link fetched in a coroutine. A row's
 * transform button asks the view model to convert that friend's contribution. Its transformResult
 * then shows a toast, invalidates the list and queries the assets again. The binding lives between
 * onCreateView and onDestroyView, and the coroutine reaches it null-safely, so a result arriving
 * after the view is gone changes nothing.
 */
package com.bralazo.crazy.up.ui.fragments.money

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.adapter.BindHolder
import com.bralazo.crazy.up.adapter.SharePagerAdapter
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.databinding.FragmentInviteBinding
import com.bralazo.crazy.up.databinding.ListItemApprenticeBinding
import com.bralazo.crazy.up.model.MoneyViewModel
import com.eldevan.apis.data.fission.RichFissionManager
import kotlinx.coroutines.launch
import unnamed.AvatarLoader
import unnamed.ClipboardHelper
import unnamed.FissionUserBean
import unnamed.ToastUtil

/**
 * The invite screen: share pages, the share link with its QR code, and the paged list of invited
 * friends, each of which can turn its contribution into coins.
 */
class InviteFragment : BaseNavigationFragment() {

    /**
     * Non-null only while the view exists; cleared in onDestroyView so the fragment does not hold
     * views past their lifecycle.
     */
    private var binding: FragmentInviteBinding? = null
    private val viewModel: MoneyViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInviteBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val apprentices = ApprenticeAdapter()
        binding!!.apply {
            back.setOnClickListener { navController.popBackStack() }
            sharePager.adapter = SharePagerAdapter(getString(R.string.invite_share_pages))
            recyclerView.adapter = apprentices
        }
        // When getFissionUserList returns null, no observer is added and the list stays empty.
        viewModel.getFissionUserList(0)?.observe(viewLifecycleOwner) { apprentices.submitList(it) }
        viewModel.transformResult.observe(viewLifecycleOwner) { done ->
            ToastUtil.makeText(requireActivity(), getString(if (done) R.string.rw_transform_done else R.string.rw_transform_failed)).show()
            // The coins changed and the contributions were used up: reload both.
            viewModel.invalidateList()
            lifecycleScope.launch { RichFissionManager.queryAssetsInfo() }
        }
        lifecycleScope.launch {
            // A null URL ends the coroutine, leaving the link text and QR code unset.
            val url = RichFissionManager.getShareUrl(HashMap()) ?: return@launch
            // binding may already be null if the view was destroyed while the URL was being
            // fetched, and then the update is skipped.
            binding?.apply {
                shareUrl.text = url
                shareUrl.setOnClickListener { ClipboardHelper.copy(context, url) }
                qrCode.setImageBitmap(RichFissionManager.createQrCode(url, 300, 300))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Rows without an apprentice are the list's empty invite slots. */
    inner class ApprenticeAdapter : PagedListAdapter<FissionUserBean, BindHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindHolder(ListItemApprenticeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: BindHolder, position: Int) {
            val row = holder.binding as ListItemApprenticeBinding
            // A null item, as a paged list placeholder can be, returns before any view is set,
            // leaving the holder's previous contents in place.
            val item = getItem(position) ?: return
            val uid = item.apprenticeUid
            AvatarLoader.load(row.avatar, item.avatar)
            row.name.text = if (uid == null) getString(R.string.rw_invite_empty) else item.name
            row.contribution.text = if (uid == null) "" else
                getString(R.string.rw_invite_contribution, item.unclaimedContribution, item.totalContribution)
            row.transform.visibility = if (uid == null) View.INVISIBLE else View.VISIBLE
            // Enabled state follows unclaimedContribution alone, e.g. 0 disables the button and 5
            // enables it, while visibility above depends only on uid.
            row.transform.isEnabled = item.unclaimedContribution > 0
            // For an empty slot uid is null, so the listener does nothing.
            row.transform.setOnClickListener { uid?.let { viewModel.transformContribution(it) } }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<FissionUserBean>() {
            // Rows are matched by apprenticeUid, so empty slots, whose uid is null, all count as
            // the same item to DiffUtil.
            override fun areItemsTheSame(oldItem: FissionUserBean, newItem: FissionUserBean) =
                oldItem.apprenticeUid == newItem.apprenticeUid

            override fun areContentsTheSame(oldItem: FissionUserBean, newItem: FissionUserBean) = oldItem == newItem
        }
    }
}
