/*
 * Builds one table at class initialization that maps 24 PodDataField constants, by ordinal, to
 * codes 1 through 24 in the order listed below. Reading the array at a constant's ordinal gives
 * its code, and any PodDataField not listed reads 0. The table is sized from values(), so no
 * ordinal can fall outside it.
 */
package com.pax.peace.devices;

import com.pax.peace.models.PodDataField;

/**
 * Maps {@link PodDataField} ordinals to switch case labels.
 */
public final class SessionFieldSwitchMap {
  public static final int[] $SwitchMap$com$pax$peace$models$PodDataField = new int[PodDataField.values().length];

  static {
    // For example, if FILLER_DEFAULT_TEMP had ordinal 0, slot 0 would hold 1; the code follows the
    // constant, not its position in the enum, because the slot is found through ordinal() when the
    // class initializes.
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.FILLER_DEFAULT_TEMP.ordinal()] = 1;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.THC_CONTENTS.ordinal()] = 2;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.CBD_CONTENTS.ordinal()] = 3;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.COIL_RESISTANCE.ordinal()] = 4;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.FILLER_RECOMMENDED_FLAVOR_TEMP.ordinal()] = 5;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.FILLER_RECOMMENDED_VAPOR_TEMP.ordinal()] = 6;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.AUTO_SESSION_ID.ordinal()] = 7;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.AUTO_SESSION_SIZE.ordinal()] = 8;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.AUTO_SESSION_LOCKOUT_TIME.ordinal()] = 9;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.TEST_DATE.ordinal()] = 10;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.VISCOSITY.ordinal()] = 11;
    // USER_PREF_SESSION_LOCKOUT_TIME gets 12, distinct from AUTO_SESSION_LOCKOUT_TIME's 9; codes
    // are unique within this table.
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.USER_PREF_SESSION_LOCKOUT_TIME.ordinal()] = 12;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.USER_PREF_SESSION_SIZE.ordinal()] = 13;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.USER_PREF_TEMP.ordinal()] = 14;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.USER_PREF_SESSION_ID.ordinal()] = 15;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.SESSION_STATE.ordinal()] = 16;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.TOTAL_PUFF_TIME.ordinal()] = 17;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.DATE_OF_1ST_PUFF.ordinal()] = 18;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.DATE_OF_50TH_PUFF.ordinal()] = 19;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.DATE_OF_100TH_PUFF.ordinal()] = 20;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.DATE_OF_MOST_RECENT_PUFF.ordinal()] = 21;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.TOTAL_PUFF_ENERGY.ordinal()] = 22;
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.TOTAL_PUFFS_TAKEN.ordinal()] = 23;
    // CURRENT_SESSION_PROGRESS_MJ holds 24, the highest code in this table.
    $SwitchMap$com$pax$peace$models$PodDataField[PodDataField.CURRENT_SESSION_PROGRESS_MJ.ordinal()] = 24;
  }
}
