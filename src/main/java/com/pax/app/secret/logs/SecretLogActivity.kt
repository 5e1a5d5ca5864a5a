/*
 * Screen for browsing stored device logs: a spinner picks a device, the list shows its logs, and
 * buttons export, clear or scroll them. State lives in SecretLogViewModel, and onCreate wires the
 * spinner and list to its knownDevices and logs streams through LiveData tied to this activity's
 * lifecycle. Picking a device calls selectDevice, and the logs stream then feeds
 * LogAdapter.setLogs. The activity registers with DeviceManager in onCreate and unregisters in
 * onDestroy.
 */
package com.pax.app.secret.logs

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.binding.ActivitySecretLogBinding
import com.pax.app.extensions.ActivityUtils
import com.pax.app.extensions.toLiveData
import com.pax.app.widgets.ChevronSpinnerAdapter.SpinnerItem
import com.pax.peace.DeviceEventListener
import com.pax.peace.DeviceManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers

class SecretLogActivity : AppCompatActivity(), DeviceEventListener {

    private val logAdapter = LogAdapter()
    private lateinit var binding: ActivitySecretLogBinding
    /**
     * Obtained from ViewModelProvider, so the same instance is kept across configuration changes
     * of this activity.
     */
    private lateinit var repository: SecretLogViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.setStatusBarThemeToCurrentMode(this, ActivityUtils.isInDarkMode(this))

        binding = ActivitySecretLogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        DeviceManager.getInstance(this).addDelegate(this)

        // Fetch repository.
        repository = ViewModelProvider(this).get(SecretLogViewModel::class.java)

        // Set up device spinner.
        binding.deviceSpinner.adapter = LogDeviceSpinnerAdapter(this, listOf())
        // Selecting an Option passes its device to the view model; a None selection changes
        // nothing.
        binding.deviceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast requires every spinner item to be a SpinnerItem, which both
                // adapters set in this class provide.
                val selectedOption = binding.deviceSpinner.selectedItem as SpinnerItem

                when (selectedOption) {
                    // NoOp
                    is SpinnerItem.None -> {
                    }
                    is SpinnerItem.Option<*> -> repository.selectDevice(selectedOption.item as SecretLogDeviceVm)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // NoOp
            }

        }

        // Bind to view model.
        repository.knownDevices.toLiveData().observe(this, { list ->
            binding.deviceSpinner.adapter = LogDeviceSpinnerAdapter(this, list.map {
                // Each known device is mapped to a SecretLogDeviceVm with its firmware version
                // turned into text, and the spinner adapter is rebuilt with only Option items on
                // every emission.
                SecretLogDeviceVm(it.name, it.serialNumber, it.model, it.firmwareVersion.toString())
            }.map { SpinnerItem.Option(it) })
        })

        // Set up recycler list.
        binding.logRecycler.adapter = logAdapter
        binding.logRecycler.childCount
        // The top and bottom scroll buttons share this one manager.
        val linearLayoutManager = LinearLayoutManager(this)
        binding.logRecycler.layoutManager = linearLayoutManager
        binding.logRecycler.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))

        // Button callbacks.
        binding.exportButton.setOnClickListener { shareCsv() }
        binding.deleteButton.setOnClickListener { showClearDialog() }

        // Bind to view model.
        repository.logs.toLiveData().observe(this, { list -> logAdapter.setLogs(list) })

        // Scroll helpers
        binding.topButton.setOnClickListener(ScrollToTopListener(linearLayoutManager))
        binding.bottomButton.setOnClickListener {
            // Jumps to the last index, itemCount minus one; with 50 logs that is position 49.
            linearLayoutManager.scrollToPosition(logAdapter.itemCount - 1)
        }
    }

    /**
     * Undoes the addDelegate call from onCreate before the superclass teardown runs.
     */
    override fun onDestroy() {
        DeviceManager.getInstance(this).removeDelegate(this)
        super.onDestroy()
    }

    private fun showClearDialog() {
        val selectedOption = binding.deviceSpinner.selectedItem as SpinnerItem

        // A None selection does nothing; an Option opens a confirmation dialog for that device.
        when (selectedOption) {
            is SpinnerItem.None -> {
            }
            is SpinnerItem.Option<*> -> {
                AlertDialog.Builder(this)
                    .setTitle("Clear logs?")
                    .setMessage("Remove all logs from this device on this phone?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes) { _: DialogInterface, _: Int ->
                        Completable.fromAction(object : Action {
                            // Deletion runs on the IO scheduler, off the main thread; its
                            // completion is not observed here, so the list changes only when the
                            // logs stream emits again.
                            override fun run() {
                                repository.deleteLogs((selectedOption.item as SecretLogDeviceVm).serialNumber)
                            }
                        }).subscribeOn(Schedulers.io()).subscribe()
                    }
                    .setNegativeButton(android.R.string.no, null)
                    .show()
            }
        }
    }

    private fun shareCsv() {
        val selectedOption = binding.deviceSpinner.selectedItem as SpinnerItem

        when (selectedOption) {
            is SpinnerItem.None -> {
            }
            is SpinnerItem.Option<*> -> {
                // The share intent is built on the computation scheduler; each emission opens a
                // chooser titled Share CSV, observed for this activity's lifecycle.
                val logFile = repository.createShareIntent(this,
                    selectedOption.item as SecretLogDeviceVm).subscribeOn(Schedulers.computation())

                logFile.toLiveData().observe(this, { intent ->
                    startActivity(Intent.createChooser(intent, "Share CSV"))
                })
            }
        }
    }
}
