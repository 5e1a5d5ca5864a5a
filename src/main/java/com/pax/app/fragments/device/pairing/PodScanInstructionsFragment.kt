package com.pax.app.fragments.device.pairing

import androidx.fragment.app.Fragment
import com.pax.app.R

/**
 * Shows how to scan a pod; the screen has no controls of its own.
 */
class PodScanInstructionsFragment : Fragment(R.layout.fragment_pod_scan_instructions)
