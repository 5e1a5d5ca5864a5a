/*
 * Shows a screen listing the stored A/B test records for one user and lets a tap move each record
 * to its next known variation. On creation the activity inflates its binding and builds an adapter
 * whose loading pipeline reads the user list, picks a uuid, then follows that uuid's test records.
 * Each record is mapped through createEntry into an entry carrying the default and the option list
 * from the session ABTestManager. TestViewHolder forwards taps as positions to TestsAdapter, which
 * resolves the entry and calls ClickHandler; ClickHandler writes the next variation through the
 * DAO on the io scheduler. The single loading subscription lives in disposables, which is cleared
 * when an adapter is rebuilt and on destroy.
 */
package com.pax.app.secret

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.BaseApplication
import com.pax.app.binding.SecretAbTestBinding
import com.pax.app.binding.SecretAbTestEntryBinding
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.ABTestDao
import com.pax.app.data.database.entity.ABTestRecord
import com.pax.app.extensions.addTo
import com.pax.app.util.ABTestManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers

class SecretABTestsActivity : AppCompatActivity() {

    /**
     * Holds the loading subscription only; the per-click writes in ClickHandler are not added
     * here.
     */
    private val disposables = CompositeDisposable()

    private fun createAdapter(): TestsAdapter {
        // Drops any earlier loading subscription so only the newest adapter receives record lists.
        disposables.clear()
        val sessionABTestManager = BaseApplication.getInstance().session
        val dao = AccountsDatabase.getDatabase(BaseApplication.getInstance()).abTestRecordDao
        val userDao = AccountsDatabase.getDatabase(BaseApplication.getInstance()).accountDao

        val adapter = TestsAdapter(ClickHandler(this, dao))

        // Placeholder status shown until the first record list or an error arrives.
        binding.summaryTv.text = "Loading variations from the DB..."
        // An empty user list is filtered out, and firstOrError then signals NoSuchElementException
        // instead of emitting a uuid. Every list the DAO publisher emits replaces the adapter
        // contents.
        val fetchVariations = userDao.getFavorites()
            .subscribeOn(Schedulers.io())
            .filter(hasUsers)
            .map(selectUuid)
            .firstOrError()
            .doOnSuccess(UuidLogger)
            .flatMapPublisher(VariationFetcher(dao))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ current_tests ->
                Log.i("Dana", "[SABTA] those tests we have : $current_tests")
                // The status text moves through mapping, then updating, for each emitted list; all
                // steps run on the main thread after observeOn.
                binding.summaryTv.text = "Mapping ${current_tests.size} variations...."

                // Uses the manager read at adapter creation, so every later emission is resolved
                // against that same session manager.
                val mappedTests = current_tests.map { record -> createEntry(record, sessionABTestManager) }
                binding.summaryTv.text = "Updating display with data.... (${mappedTests.size} entries...)\n" +
                        "Tap on entry to cycle through variation values"

                adapter.tests = mappedTests
            }, { error ->
                Log.e("Dana", "[SABTA] could not load variations", error)
                binding.summaryTv.text = "Could not load variations: ${error.message}"
            })

        // Tracking it lets createAdapter and onDestroy dispose the stream, so callbacks stop
        // touching the binding.
        fetchVariations.addTo(disposables)

        return adapter
    }

    /**
     * Entry for one row; options is null when createEntry does not recognise the experiment code,
     * and then default is null too.
     */
    data class SecretABTestEntry(
        val record: ABTestRecord,
        val default: ABTestManager.Variation?,
        val options: List<ABTestManager.Variation>?
    ) {
        /**
         * Returns the option after the current variation, wrapping at the end; with variants [A,
         * B, C] and current B, index 1 + 1 = 2 gives C, current C gives 3 % 3 = 0, so A. An
         * unmatched current code gives -1 + 1 = 0, the first option. Null options give null.
         */
        fun nextVariation(): String? {
            return options?.let { myOptions ->
                val currentIdx = myOptions.indexOfFirst { it.variant == record.variationCode } + 1
                val nextIdx = currentIdx % myOptions.size
                myOptions[nextIdx].variant
            }
        }
    }

    /**
     * Implemented as a function type so TestsAdapter can call it directly; keeps the activity for
     * status text and toasts, and the DAO for writes.
     */
    private class ClickHandler(val activity: SecretABTestsActivity, val dao: ABTestDao) : (SecretABTestEntry) -> Unit {

        override fun invoke(entry: SecretABTestEntry) {
            activity.binding.summaryTv.text = "Handling click for ${entry.record}"

            // A null next variation means the experiment is unknown, which falls through to the
            // toast.
            entry.nextVariation()?.let { newVariation ->
                val update = SaveVariationAction(newVariation, this, entry)

                val completable = Completable.fromAction(update)
                    .subscribeOn(Schedulers.io())

                // The write's outcome is not observed; the list changes only if the DAO's record
                // publisher emits again.
                completable.subscribe()
            } ?: Toast.makeText(activity, "Sorry, the App doesn't understand this test", Toast.LENGTH_SHORT).show()
        }

        /**
         * Runs on the io scheduler and stores the chosen variation for the entry's uuid and
         * experiment code.
         */
        class SaveVariationAction(
            private val variation: String,
            private val handler: ClickHandler,
            private val entry: SecretABTestEntry
        ) : Action {
            override fun run() {
                handler.dao.updateVariation(variation, entry.record.uuid, entry.record.experimentCode)
            }
        }
    }

    /**
     * Reports only the tapped adapter position; the adapter maps it to an entry.
     */
    class TestViewHolder(private val view: View, private val binding: SecretAbTestEntryBinding, clickHandler: (Int) -> Unit) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener { clickHandler(adapterPosition) }
        }

        /**
         * Rows with options list them and the default; rows without options are marked as
         * unhandled.
         */
        fun bind(record: SecretABTestEntry) {
            if (record.options != null) {
                binding.entry.text = "Experiment code: ${record.record.experimentCode}\n" +
                        "Current Variation code: ${record.record.variationCode}\n" +
                        "Options: [${record.options?.joinToString(", ") { it.variant }}]  (default is ${record.default?.variant})\n" +
                        "user id : ${record.record.uuid}"
            } else {
                binding.entry.text = "Experiment code: ${record.record.experimentCode}\n" +
                        "Current Variation code: ${record.record.variationCode}\n" +
                        "== Android App (or at least ${TestViewHolder::class.simpleName}) doesn't know how to handle it==\n" +
                        "user id : ${record.record.uuid}"
            }
        }
    }


    /**
     * Holds the mapped entries and turns row taps into entry clicks.
     */
    class TestsAdapter(val clickHandler: (SecretABTestEntry) -> Unit) : RecyclerView.Adapter<TestViewHolder>() {

        /**
         * Each assignment replaces the whole list and redraws every row via notifyDataSetChanged.
         */
        var tests: List<SecretABTestEntry> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
                Log.i("Dana", "[SABTA] updating the data w/ ${value.size} entires : $value")
            }

        override fun getItemCount() = tests.size

        override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
            // getOrNull skips binding if the position is outside the current list.
            tests.getOrNull(position)?.let { account -> holder.bind(account) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder = LayoutInflater
            .from(parent.context)
            .run {
                val binding = SecretAbTestEntryBinding.inflate(this)
                // A position of NO_POSITION or beyond the list makes getOrNull return null, so the
                // tap is ignored.
                TestViewHolder(binding.root, binding) { position ->
                    tests.getOrNull(position)?.let { test -> clickHandler(test) }
                }
            }
    }

    /**
     * Chooses the option family by comparing the record's experiment code with the name of one
     * member of each family; on a match the manager resolves that family and supplies its default
     * and full option list, and any other code yields an entry with null default and options.
     */
    private val createEntry: (ABTestRecord, ABTestManager) -> SecretABTestEntry = { record, manager ->
        when (record.experimentCode) {
            ABTestManager.Variation.FGUpsellVariation.RetainUpsell2Variation.name -> {
                val fgUpsell = manager.resolveVariation(ABTestManager.Variation.FGUpsellVariation::class) as ABTestManager.Variation.FGUpsellVariation
                SecretABTestEntry(record, fgUpsell.defaultVariation(), fgUpsell.allVariations())
            }
            ABTestManager.Variation.FMPUpsellVariation.RetainUpsellVariation.name -> {
                val fmpUpsell = manager.resolveVariation(ABTestManager.Variation.FMPUpsellVariation::class) as ABTestManager.Variation.FMPUpsellVariation
                SecretABTestEntry(record, fmpUpsell.defaultVariation(), fmpUpsell.allVariations())
            }
            ABTestManager.Variation.TestVariation.Variation1.name -> {
                val testVariation = manager.resolveVariation(ABTestManager.Variation.TestVariation::class) as ABTestManager.Variation.TestVariation
                SecretABTestEntry(record, testVariation.defaultVariation(), testVariation.allVariations())
            }
            else -> {
                SecretABTestEntry(record, null, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before createAdapter runs, since the pipeline and ClickHandler write to
        // binding.summaryTv.
        binding = SecretAbTestBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        binding.list.run {
            // Building the adapter here also starts loading, so the binding from the step above
            // has to exist already.
            adapter = createAdapter()
            layoutManager = LinearLayoutManager(this@SecretABTestsActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loading stream once the activity is gone.
        disposables.clear()
    }

    /**
     * Assigned in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SecretAbTestBinding

}
