package com.pax.app.fragments.device.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.pax.app.R
import com.pax.app.activity.vms.DeviceConnectionViewModel
import com.pax.app.binding.ProductUsageBinding
import com.pax.app.extensions.safeNav
import com.pax.app.util.AnnouncementManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Pairing step after naming: stores the data-sharing choice for the new device, then shows the
 * e-mail prompt when it is due, else the educational video.
 */
class ProductUsageFragment : Fragment(R.layout.fragment_product_usage) {

    private val navArgs: ProductUsageFragmentArgs by navArgs()

    private var binding: ProductUsageBinding? = null

    private var announcement: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductUsageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        announcement?.dispose()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.yesButton.setOnClickListener { saveUsageChoice(true) }
        binding!!.noButton.setOnClickListener { saveUsageChoice(false) }
    }

    private fun saveUsageChoice(choice: Boolean) {
        ViewModelProvider(activity as AppCompatActivity).get(DeviceConnectionViewModel::class.java)
            .postAction(DeviceConnectionViewModel.Action.UpdateOptInPolicy(navArgs.deviceSerialNumber, choice))
        val ctx = context ?: return
        announcement?.dispose()
        announcement = AnnouncementManager()
            .getAnnouncement(AnnouncementManager.AnnouncementLocation.DEVICE_EMAIL_PAGE, ctx)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { safeNav(ProductUsageFragmentDirections.deviceEmailAction(navArgs.model)) },
                { safeNav(ProductUsageFragmentDirections.educationalVideoAction(navArgs.model)) },
                { safeNav(ProductUsageFragmentDirections.educationalVideoAction(navArgs.model)) }
            )
    }
}
