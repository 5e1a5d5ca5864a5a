/*
 * Reconciles lists returned by the server with local tables for strain usage, favorites, the user
 * and their devices, and reviews. Each sync function asks SyncMapper for a diff against the
 * matching DAO and handles its three buckets in turn. Rows missing locally are inserted, and rows
 * the server updated are written over the local ones. For rows the server did not return,
 * DeviceWorkScheduler is called with the row's id. All state lives in the DAOs and the scheduler
 * passed in, and syncUserData blocks the calling thread until the user row is written.
 */
package com.pax.app.util

import android.content.Context
import com.pax.app.data.api.dto.AuthToken
import com.pax.app.data.api.dto.FavoriteStrainResponse
import com.pax.app.data.api.dto.RegisterUserResponse
import com.pax.app.data.api.dto.RegisteredUser
import com.pax.app.data.api.dto.StrainReviewResponse
import com.pax.app.data.api.dto.StrainUsageResponse
import com.pax.app.data.database.dao.KnownDeviceDao
import com.pax.app.data.database.dao.BrandDetailsDao
import com.pax.app.data.database.dao.FavoritedStrainDao
import com.pax.app.data.database.dao.UserRecordDao
import com.pax.app.data.database.dao.StrainReviewDao
import com.pax.app.data.database.dao.StrainDetailsDao
import com.pax.app.data.database.dao.StrainUsageDao
import com.pax.app.data.database.dao.DeviceRecordDao
import com.pax.app.data.database.entity.DeviceRecord
import com.pax.app.data.database.entity.KnownDeviceData
import com.pax.app.data.worker.DeviceWorkScheduler
import com.pax.app.devicelog2.SyncMapper
import io.reactivex.rxjava3.functions.Consumer

class SyncManager {
    companion object {
        fun syncStrainUsage(context: Context,
                            strainUsageResponse: List<StrainUsageResponse>,
                            converter: SyncMapper,
                            brandDetailsDAO: BrandDetailsDao,
                            strainDetailsDAO: StrainDetailsDao,
                            usageDAO: StrainUsageDao,
                            workerService: DeviceWorkScheduler) {
            // Records whose fullStrainResults is null are skipped in both write loops, so a usage
            // row is stored only together with its brand and strain details, which are written
            // first.
            val diffResults = converter.diffUsage(usageDAO, strainUsageResponse)
            diffResults.missingFromDB.filter { it.fullStrainResults != null }.forEach {
                val fullStrainData = it.fullStrainResults!!
                brandDetailsDAO.insert(fullStrainData.brandResults)
                strainDetailsDAO.insert(fullStrainData.strain)
                usageDAO.insert(it.strainUsage)
            }
            diffResults.withUpdateFromServer.filter { it.fullStrainResults != null }.forEach {
                // Checked before the insert: a null lastSynced, or one older than lastUpdated,
                // schedules a pod update. For example, lastSynced 100 with lastUpdated 150
                // schedules one, while 150 with 150 does not.
                if (it.strainUsage.lastSynced == null || it.strainUsage.lastSynced < it.strainUsage.lastUpdated) {
                    // we updated this strain record & need to update the pod, too
                    workerService.schedulePodUpdate(context, it.strainUsage.strainId, null)
                }
                val fullStrainData = it.fullStrainResults!!
                brandDetailsDAO.insert(fullStrainData.brandResults)
                strainDetailsDAO.insert(fullStrainData.strain)
                usageDAO.insert(it.strainUsage)
            }
            // Entries the server did not return
            diffResults.missingFromServer.forEach {
                // No local row is removed here; the strain id is only passed to schedulePodUpdate
                // with a null third argument.
                workerService.schedulePodUpdate(context, it.strainId, null)
            }
        }

        fun syncFavorites(context: Context,
                          favoritesResponse: List<FavoriteStrainResponse>,
                          converter: SyncMapper,
                          favoritesDAO: FavoritedStrainDao,
                          strainDetailsDAO: StrainDetailsDao,
                          brandDetailsDAO: BrandDetailsDao,
                          workerService: DeviceWorkScheduler) {
            // Follows syncStrainUsage's write pattern, with favorite rows in place of usage rows
            // and no pod-update check on updated entries.
            val diffResults = converter.diffFavorites(favoritesDAO, favoritesResponse)
            diffResults.missingFromDB.filter { it.fullStrainResults != null }.forEach {
                val fullStrainData = it.fullStrainResults!!
                brandDetailsDAO.insert(fullStrainData.brandResults)
                strainDetailsDAO.insert(fullStrainData.strain)
                favoritesDAO.insert(it.favoritedStrain)
            }
            diffResults.withUpdateFromServer.filter { it.fullStrainResults != null }.forEach {
                val fullStrainData = it.fullStrainResults!!
                brandDetailsDAO.insert(fullStrainData.brandResults)
                strainDetailsDAO.insert(fullStrainData.strain)
                favoritesDAO.insert(it.favoritedStrain)
            }
            // Favorites the server did not return
            diffResults.missingFromServer.forEach {
                // Each favorite absent from the server is passed by strain id to unregisterDevice,
                // and its local row stays.
                workerService.unregisterDevice(context, it.strainId)
            }
        }

        /**
         * Wraps the bare user and token into a RegisterUserResponse, passing the token both as an
         * AuthToken and as a plain string, then delegates to syncUserData.
         */
        fun syncUser(context: Context, response: RegisteredUser, token: String, converter: SyncMapper,
                     userDao: UserRecordDao, knownDeviceDao: KnownDeviceDao, deviceDao: DeviceRecordDao,
                     workerService: DeviceWorkScheduler) {
            syncUserData(context,
                RegisterUserResponse(response, AuthToken(token), token),
                converter,
                userDao,
                knownDeviceDao,
                deviceDao,
                workerService)
        }

        fun syncUserData(context: Context, response: RegisterUserResponse, converter: SyncMapper,
                         userDao: UserRecordDao, knownDeviceDao: KnownDeviceDao, deviceDao: DeviceRecordDao,
                         workerService: DeviceWorkScheduler) {
            // The user is written before the device diff, which compares the user's server devices
            // with the stored ones.
            userDao.insert(converter.toUser(response.credentials.token, response.user)).blockingAwait()
            // A null device list from the server is diffed as an empty list.
            val diffResults = converter.diffDevices(deviceDao, response.user.devices ?: emptyList())

            //Record these devices (weren't returned in our query)
            diffResults.missingFromServer.forEach {
                workerService.recordDeviceForCurrentUser(context, it.serialNumber)
            }

            //Insert new devices
            diffResults.missingFromDB.forEach {
                // A new device is stored with no local info (null), and its DeviceRecord is stored.
                knownDeviceDao.insert(converter.toKnownDevice(it, null))
                deviceDao.insert(it)
            }

            //Update devices
            diffResults.withUpdateFromServer.forEach {
                //Hey, we might have local info about this device stored that we should use.
                knownDeviceDao.getByOwner(it.serialNumber)
                    .take(1)
                    .subscribe(DeviceSyncConsumer(it, knownDeviceDao, converter, deviceDao))
                // The record is updated right after subscribing. The known-device insert happens
                // in DeviceSyncConsumer once getByOwner emits its first list.
                deviceDao.update(it)
            }
        }
        /**
         * Once getByOwner emits, takes the first stored known-device entry for the serial, or null
         * when the list is empty, and merges it with the new DeviceRecord through toKnownDevice.
         * Because of take(1) upstream, this runs at most once per device.
         */
        private class DeviceSyncConsumer(private val device: DeviceRecord, private val knownDeviceDao: KnownDeviceDao,
                                         private val converter: SyncMapper, deviceDao: DeviceRecordDao):
            Consumer<List<KnownDeviceData>> {
            override fun accept(t: List<KnownDeviceData>) {
                knownDeviceDao.insert(converter.toKnownDevice(device, t.firstOrNull()))
            }
        }

        fun syncReviews(context: Context, reviewsResponse: List<StrainReviewResponse>, converter: SyncMapper,
                        reviewDao: StrainReviewDao, workerService: DeviceWorkScheduler) {
            // Review inserts are started with subscribe() and not awaited, unlike the blocking
            // user insert.
            val diffResults = converter.diffReviews(reviewDao, reviewsResponse)

            // Store reviews that are missing locally
            diffResults.missingFromDB.forEach {
                reviewDao.insert(it).subscribe()
            }

            // Store reviews updated on the server
            diffResults.withUpdateFromServer.forEach {
                // Unlike the usage check, a null lastSynced does not qualify here. Only a non-null
                // lastSynced older than lastUpdated cancels the work for that strain before the
                // review is stored.
                if (it.lastSynced != null && it.lastSynced < it.lastUpdated) {
                    workerService.cancelDeviceWork(context, it.strainId)
                }
                reviewDao.insert(it).subscribe()
            }

            // Reviews the server did not return
            diffResults.missingFromServer.forEach {
                // Each review absent from the server leads to notifyDeviceLost for its strain id,
                // and the local review is kept.
                workerService.notifyDeviceLost(context, it.strainId)
            }
        }
    }
}
