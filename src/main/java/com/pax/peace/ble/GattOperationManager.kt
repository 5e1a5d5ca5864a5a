/*
 * Runs GATT operations one at a time. enqueue queues an operation and starts it only when none is
 * active, operationComplete drops the active one and starts the next queued one, and
 * resumeRemainingOperations re-executes the active one. Every public method is synchronized on the
 * instance, which is shared through the companion's get(). Each execute that returns false bumps
 * failureCount, and reset empties the queue, clears the active operation and zeroes the count.
 */
package com.pax.peace.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import com.pax.peace.ble.operation.CharacteristicReadOperation
import com.pax.peace.ble.operation.GattOperation
import java.util.LinkedList
import java.util.Queue

class GattOperationManager {

  /**
   * get() creates the manager on its first call and returns that same instance thereafter.
   */
  companion object : SynchronizedLazy<GattOperationManager>(::GattOperationManager)

  private val tag = GattOperationManager::class.java.simpleName
  // A list of queued gatt operations
  private val queue: Queue<GattOperation> = LinkedList()
  /**
   * Non-null from the moment an operation starts until operationComplete or reset; while it is
   * set, enqueue only queues.
   */
  private var currentOperation: GattOperation? = null

  @get:Synchronized
  val queueSize: Int
    get() = queue.size

  @get:Synchronized
  var failureCount: Int = 0
    private set

  /**
   * Add a new operation to the queue
   */
  @Synchronized
  fun enqueue(gatt: BluetoothGatt, operation: GattOperation) {
    "enqueue  \t\t\t[${queue.size} in queue][${Thread.currentThread().name}][gatt:${gatt.hashCode()}][active? ${currentOperation?.hashCode()}]: $operation"

    queue.add(operation)

    // no operations active, run next one
    if (currentOperation == null) {
      currentOperation = queue.poll()
      var success = true
      currentOperation?.let { op ->
        success = op.execute(gatt)
      }
      "  enqueue/perform  \t\t\t[${queue.size} in queue][${Thread.currentThread().name}][gatt:${gatt.hashCode()}] did it succeed? $success : $currentOperation"
      // A failed operation stays current, so no later operation starts until operationComplete or
      // reset. One needing key exchange is queued again at the back, and because it is still
      // current, the recursive enqueue only queues it.
      if (!success) {
        failureCount++
        Log.w(tag, "Failed to perform next operation while enqueuing: $failureCount")
        currentOperation?.takeIf(GattOperation::requiresKeyExchange)?.let {
          Log.w(tag, "Attempting to retry failed operation...")
          enqueue(gatt, it)
        }
      }
    }
  }

  @Synchronized
  fun resumeRemainingOperations(gatt: BluetoothGatt) {
    "resumeRemainingOperations [${queue.size} in queue][${Thread.currentThread().name}][gatt:${gatt.hashCode()}]"

    // Re-runs the active operation rather than the queue head; does nothing when idle.
    if (currentOperation?.execute(gatt) == false) {
      failureCount++
      Log.w(tag, "Failed to perform next operation when resuming: $failureCount")
    }
  }

  /**
   * Run the next operation if there's any
   */
  @Synchronized
  fun operationComplete(gatt: BluetoothGatt) {
    "operationComplete  \t[${queue.size} in queue][${Thread.currentThread().name}][gatt:${gatt.hashCode()}]: $currentOperation"

    currentOperation = null

    if (queue.peek() != null) {
      currentOperation = queue.poll()
      currentOperation?.let { op ->
        if (!op.execute(gatt)) {
          failureCount++
          Log.w(tag, "Failed to perform next operation after operation complete: $failureCount")
        }
      }
    }
  }

  @Synchronized
  fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic) {
    (currentOperation as? CharacteristicReadOperation)?.onValueReceived(characteristic)
  }

  @Synchronized
  fun reset() {
    failureCount = 0
    queue.clear()
    currentOperation = null
  }
}
