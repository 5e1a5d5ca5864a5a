/*
 * A debug screen that lists every stored user account and a set of local preference flags in two
 * RecyclerViews. onCreate sets up both adapters first. It then subscribes to the user DAO and
 * announcement DAO streams on the io scheduler, turned into LiveData and observed with this
 * activity's lifecycle. Each user emission replaces the user list. Each announcement emission
 * rebuilds the preference rows through pullPrefData, which caches the list so a row click can
 * redraw without a new emission. User rows offer delete and token-invalidate actions that write to
 * the database off the main thread.
 */
package com.pax.app.secret

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pax.app.binding.SecretUserBinding
import com.pax.app.binding.ListItemSecretUserBinding
import com.pax.app.data.database.AccountsDatabase
import com.pax.app.data.database.dao.AnnouncementDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.entity.AnnouncementRecord
import com.pax.app.data.database.entity.UserRecord
import com.pax.app.dialog.PreferenceStore
import com.pax.app.dialog.SharedPrefsSettingsStore
import com.pax.app.extensions.toLiveData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.dip

class SecretUserActivity : AppCompatActivity() {

    /**
     * Created on first access, which happens inside pullPrefData, using the application context.
     */
    private val prefsRepo: PreferenceStore by lazy { SharedPrefsSettingsStore(application) }

    /**
     * Resolved lazily and first touched when onCreate subscribes to announcements.
     */
    private val announcementDao: AnnouncementDao by lazy {
        AccountsDatabase.getDatabase(application).announcementRecordDao()
    }

    private lateinit var binding: SecretUserBinding
    private lateinit var userDao: UserRecordDao
    private lateinit var userAdapter: UserAdapter
    private lateinit var prefsAdapter: PrefsAdapter
    /**
     * Holds the latest announcement emission for redraws after a click. It starts empty, so the
     * server-linked rows show a null database entry until the first emission arrives.
     */
    private var lastAnnouncements: List<AnnouncementRecord> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before any adapter is attached to its RecyclerViews below.
        binding = SecretUserBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // This redraw passes the most recently received announcement list.
        prefsAdapter = PrefsAdapter(updateData = { pullPrefData(lastAnnouncements) })


        // Both callbacks receive a record already resolved from the clicked row. The delete is a
        // fire-and-forget Completable on the io scheduler. For invalidate, the toast appears at
        // once, but Completable.timer emits on RxJava's computation scheduler, so updateToken runs
        // there 15 seconds later, off the main thread.
        userAdapter = UserAdapter(
                handleDelete = { userRecord ->
                    Completable.fromAction { userDao.deleteById(userRecord.uuid) }
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                },
                handleInvalidate = { userRecord ->
                    Toast.makeText(this, "Auth token to be invalidated in 15 seconds", Toast.LENGTH_SHORT).show()
                    Completable.timer(15, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .subscribe { userDao.updateToken(userRecord.uuid, "invalid") }
                }
        )

        binding.secretUserUsersRv.adapter = userAdapter
        binding.secretUserUsersRv.layoutManager = LinearLayoutManager(this)
        binding.secretUserPrefsRv.layoutManager = LinearLayoutManager(this)
        binding.secretUserPrefsRv.adapter = prefsAdapter


        // userDao is assigned after the adapter lambdas that use it are created. This works
        // because those lambdas only read it on a row click, after onCreate has returned.
        userDao = AccountsDatabase.getDatabase(application).accountDao()
        // The query runs on the io scheduler, and observing with this ties delivery to the
        // activity lifecycle. Each emitted list goes to updateList, which re-sorts it and redraws
        // all rows.
        userDao.getAll()
                .subscribeOn(Schedulers.io())
                .toLiveData()
                .observe(this, Observer(userAdapter::updateList))

        // Passed as a function reference, so the emitted list always replaces the default empty
        // parameter.
        announcementDao.getAll()
                .subscribeOn(Schedulers.io())
                .toLiveData()
                .observe(this, Observer(::pullPrefData))
    }

    /**
     * Reads every flag afresh from prefsRepo on each call, so a redraw right after a toggle shows
     * the new value.
     */
    private fun pullPrefData(announcements: List<AnnouncementRecord> = listOf()) {
        // Cached so that PrefViewHolder's click redraw, which calls back with lastAnnouncements,
        // keeps the same server entries.
        lastAnnouncements = announcements

        with(prefsRepo) {

            // Eight rows. Five of them flip their flag and return true. The three rows tied to an
            // announcement code only show a toast and return false. Their text pairs the local
            // flag with the seen field of the first record whose code matches, or null when none
            // matches.
            val settings = listOf(
                    PrefSetting(
                            "hasSeenFmpGpsUpsell",
                            description = "FMP Upsell on the Manage Device page after using Beacon",
                            currentValue = isFmpGpsUpsellSeen().toString(),
                            handleClick = { setFmpGpsUpsellSeen(!isFmpGpsUpsellSeen());true }
                    ),
                    PrefSetting(
                            "hasSeenFmpLockUnfound",
                            description = "FMP Lock popup on Manage Device page after using Beacon",
                            currentValue = isFmpLockUnfoundSeen().toString(),
                            handleClick = { setFmpLockUnfoundSeen(!isFmpLockUnfoundSeen());true }
                    ),
                    PrefSetting(
                            "hasSeenFmpOnboarding",
                            description = "FMP Onboarding when starting Beacon",
                            currentValue = isFmpOnboardingSeen().toString(),
                            handleClick = { setFmpOnboardingSeen(!isFmpOnboardingSeen());true }
                    ),
                    PrefSetting(
                            "hasSeenFmpSignedInUpsell",
                            description = "FMP inline upsell on the My PAX page",
                            currentValue = isFmpSignedInUpsellSeen().toString(),
                            handleClick = { setFmpSignedInUpsellSeen(!isFmpSignedInUpsellSeen());true }
                    ),
                    PrefSetting(
                            "hasSeenFuelGageAnnouncement",
                            description = "Fuel Gage Modal Announcement on connected device page",
                            currentValue = isFuelGageAnnouncementSeen().buildStatusText(announcements.firstOrNull { it.announcementCode == "low-pod-alerts" }),
                            handleClick = {
                                Toast.makeText(this@SecretUserActivity, "Sorry, can't be toggled because it syncs with a server value which can't be toggled", Toast.LENGTH_LONG).show()
                                false
                            }
                    ),
                    PrefSetting(
                            "hasSeenFmpDeviceAnnouncement",
                            description = "FMP Modal Announcement on connected device page",
                            currentValue = isFmpDeviceUpsellSeen().buildStatusText(announcements.firstOrNull { it.announcementCode == "find-my-pax" }),
                            handleClick = {
                                Toast.makeText(this@SecretUserActivity, "Sorry, can't be toggled because it syncs with a server value which can't be toggled", Toast.LENGTH_LONG).show()
                                false
                            }
                    ),
                    PrefSetting(
                            "hasSeenNotificationsNotification",
                            description = "Native notifications announcement on connect device notifications page",
                            currentValue = isAboutNotificationsSeen().toString(),
                            handleClick = { setAboutNotificationsSeen(!isAboutNotificationsSeen());true }
                    ),
                    PrefSetting(
                            "neverShowEmailCaptureAgain",
                            description = "Mailing list prompt shown in the add a device flow",
                            currentValue = isNeverShowEmailCaptureAgain().buildStatusText(announcements.firstOrNull { it.announcementCode == "email-collection" }),
                            handleClick = {
                                Toast.makeText(this@SecretUserActivity, "Sorry, can't be toggled because it syncs with a server value which can't be toggled", Toast.LENGTH_LONG).show()
                                false
                            }
                    )
            )
            // Replaces every row with this freshly built list; ordering is applied inside
            // updateList.
            prefsAdapter.updateList(settings)
        }
    }

    // Shows the local flag next to the state of the matching server-side announcement.
    private fun Boolean.buildStatusText(entry: AnnouncementRecord?)
            = "Local preference: $this, database entry: ${entry?.seen}"

    /**
     * handleClick reports whether the click changed a value, and PrefViewHolder uses that to
     * decide whether to show the updating toast.
     */
    data class PrefSetting(
            val displayName: String,
            val description: String,
            val currentValue: String,
            val handleClick: () -> Boolean
    )

    /**
     * Uses a plain TextView as its whole row. updateData is the adapter's single redraw callback,
     * shared by every holder.
     */
    class PrefViewHolder(val updateData: () -> Unit, val view: TextView) : RecyclerView.ViewHolder(view) {

        fun bindPref(pref: PrefSetting) {

            // Renders the bold name and value, a line break, then the italic description.
            view.text = (Html.fromHtml("<b>${pref.displayName}</b> : ${pref.currentValue}<BR><i>${pref.description}</i>"))

            // The listener is replaced on every bind, so a recycled view always runs the click of
            // the setting it currently shows.
            view.setOnClickListener {
                if (pref.handleClick()) Toast.makeText(view.context, "Updating preference [${pref.displayName}]", Toast.LENGTH_SHORT).show()
                // Runs whether or not handleClick returned true. It rebuilds all rows with the
                // cached announcements, so a toggled flag shows its new value at once.
                updateData()
            }
        }
    }

    class PrefsAdapter(private val updateData: () -> Unit)
        : RecyclerView.Adapter<PrefViewHolder>() {

        private var prefs: List<PrefSetting> = listOf()

        override fun getItemCount() = prefs.size

        fun updateList(users: List<PrefSetting>) {
            // Descending by name, so neverShowEmailCaptureAgain comes first. Next come
            // hasSeenNotificationsNotification and hasSeenFuelGageAnnouncement, then the Fmp rows
            // in the order SignedInUpsell, Onboarding, LockUnfound, GpsUpsell, DeviceAnnouncement.
            prefs = users.sortedByDescending { it.displayName }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrefViewHolder {
            // Built in code rather than inflated. dip converts 48 density-independent pixels to
            // pixels for the minimum row height.
            val view = TextView(parent.context).apply { minimumHeight = parent.context.dip(48) }
            return PrefViewHolder(updateData, view)
        }

        override fun onBindViewHolder(holder: PrefViewHolder, position: Int) {
            // A position past the end of the list leaves the holder's previous contents in place.
            prefs.getOrNull(position)?.let { holder.bindPref(it) }
        }
    }

    /**
     * The callbacks take a position rather than a record, so the adapter looks up the record only
     * when the click happens.
     */
    class UserViewHolder(
            private val binding: ListItemSecretUserBinding,
            handleDelete: (pos: Int) -> Unit,
            handleInvalidate: (pos: Int) -> Unit
    )
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are attached once per holder and read adapterPosition when clicked, so they
         * follow recycling. During layout changes that position can be NO_POSITION (-1), and
         * getOrNull(-1) then yields null, so the click is dropped.
         */
        init {
            binding.deleteButton.setOnClickListener {
                handleDelete(this.adapterPosition)
            }
            binding.invalidateText.setOnClickListener {
                handleInvalidate(this.adapterPosition)
            }
        }

        fun bindUser(user: UserRecord) {
            with(binding) {
                val s1 = "<b>UUID</b> : ${user.uuid} &nbsp;&nbsp;&nbsp;[${if (user.isAnonymous) "anonymous" else "<b>registered</b>"}]<BR>"
                // A token longer than 20 characters is cut to its first 15 plus an ellipsis. For
                // example, a 25-character token displays as 18 characters, while a 20-character
                // token is shown whole.
                val s2 =  if(user.token.length > 20) user.token.substring(0, 15) + "..." else user.token
                val s3 = s1 + "<B>Token</b> : $s2<BR>"
                // Same 20/15 truncation rule as the token.
                val s4 = if(user.peripheralId.length > 20) user.peripheralId.substring(0, 15) + "..." else user.peripheralId
                val s5 = s3 + "<B>Peripheral ID</b> : $s4<BR>"
                val s6 = s5 + "<B>email</b> : ${user.email} &nbsp;&nbsp;&nbsp;<i>[<b>verified?</b> ${user.verifiedEmail}]</i><BR>"
                val s7 = s6 + "<B>Signup Region</b> : ${user.region} &nbsp;&nbsp;&nbsp; <B>Location</b> : ${user.locationIsoName}<BR>"
                val s8 = s7 + "<B>Profile Theme ID</b> : ${user.profileThemeId}<BR>"
                val s9 = s8 + "<B>Preferred Temperature Unit</b> : ${user.preferredTemperatureUnit}<BR>"
                val s10 = s9 + "<B>Last Synced</b> : ${user.lastSynced}<BR><B>Last Updated</b> : ${user.lastUpdated}<BR>"
                // Builds the whole account summary as one HTML string, with each field on its own
                // line.
                infoText.text = Html.fromHtml(s10)
            }
        }

    }

    /**
     * Receives record-level callbacks and adapts them to the position-based callbacks that
     * UserViewHolder expects.
     */
    class UserAdapter(
            val handleDelete: (user: UserRecord) -> Unit,
            val handleInvalidate: (user: UserRecord) -> Unit
    )
        : RecyclerView.Adapter<UserViewHolder>() {

        private var users: List<UserRecord> = listOf()
        override fun getItemCount(): Int {
            return users.size
        }

        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
            users.getOrNull(position)?.let { holder.bindUser(it) }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            val binding = ListItemSecretUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            // Each holder's callbacks resolve the position against the current users list. A stale
            // or out-of-range position finds no record and does nothing.
            return UserViewHolder(
                    binding, handleDelete = { pos -> users.getOrNull(pos)?.let { handleDelete(it) } },
                    handleInvalidate = { pos -> users.getOrNull(pos)?.let { handleInvalidate(it) } }
            )
        }


        fun updateList(users: List<UserRecord>) {
            // Newest lastUpdated first. Kotlin's sort is stable, so records with equal timestamps
            // keep the DAO's order.
            this.users = users.sortedByDescending { it.lastUpdated }
            notifyDataSetChanged()
        }
    }

    companion object
}
