/*
 * Turns a uuid into the DAO's publisher of that user's A/B test records for flatMapPublisher.
 */
package com.pax.app.secret

import com.pax.app.data.database.dao.ABTestDao
import com.pax.app.data.database.entity.ABTestRecord
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import org.reactivestreams.Publisher

class VariationFetcher(val dao: ABTestDao) : Function<String, Publisher<out List<ABTestRecord>>> {
    override fun apply(uuid: String): Publisher<out List<ABTestRecord>> {
        // Subscribing on io keeps the query off the caller's thread.
        return dao
            .getByUuid(uuid)
            .subscribeOn(Schedulers.io())
    }

}
