/*
 * Represents a replay action of type NONE, which carries no payload.
 */
package com.pax.peace.models.timer

class NoneReplayAction : ReplayAction(ReplayAction.ReplayActionType.NONE)
