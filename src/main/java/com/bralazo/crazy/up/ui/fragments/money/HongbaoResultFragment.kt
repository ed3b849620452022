package com.bralazo.crazy.up.ui.fragments.money

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bralazo.crazy.up.NavMainDirections
import com.bralazo.crazy.up.R
import com.bralazo.crazy.up.base.BaseNavigationFragment
import com.bralazo.crazy.up.databinding.FragmentHongbaoResultBinding
import unnamed.AvatarLoader

/**
 * The opened red packet: sender, title, the coins just granted and the coin balance, with links to
 * withdraw and to the vitality page.
 */
class HongbaoResultFragment : BaseNavigationFragment() {

    private var binding: FragmentHongbaoResultBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHongbaoResultBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = HongbaoResultFragmentArgs.fromBundle(requireArguments())
        binding!!.apply {
            AvatarLoader.load(avatar, args.icon)
            name.text = args.name
            // The first (new-user) packet is titled as such instead of with the message's title.
            title.text = if (args.first == 1) getString(R.string.rw_new_user_packet) else args.title
            coin.text = getString(R.string.rw_result_coin, args.coinDelta)
            // Coins are in ten-thousandths of a yuan.
            balance.text = getString(R.string.rw_result_balance, args.currentCoin, args.currentCoin / 10000.0f)
            back.setOnClickListener { navController.popBackStack() }
            withdraw.setOnClickListener { navController.navigate(NavMainDirections.toStartWithdraw(4)) }
            addVitality.setOnClickListener { navController.navigate(R.id.navigate_vitality) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
