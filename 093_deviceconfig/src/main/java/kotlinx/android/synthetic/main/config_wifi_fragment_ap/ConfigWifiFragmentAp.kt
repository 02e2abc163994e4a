// Accessors of layout config_wifi_fragment_ap that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_wifi_fragment_ap

import com.tuya.smart.deviceconfig.R

/**
 * Each getter calls requireView(), which throws IllegalStateException while the fragment has no
 * view (before onCreateView returns or after onDestroyView). Each read searches the view tree
 * again; nothing is cached.
 */
val androidx.fragment.app.Fragment.chooseAndInputWifiView get() = requireView().findViewById<com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
val androidx.fragment.app.Fragment.constraint_parent get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.constraint_parent)
val androidx.fragment.app.Fragment.iv245G get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.iv245G)
val androidx.fragment.app.Fragment.tvHelp get() = requireView().findViewById<android.widget.TextView>(R.id.tvHelp)
val androidx.fragment.app.Fragment.tvTitle get() = requireView().findViewById<android.widget.TextView>(R.id.tvTitle)
val androidx.fragment.app.Fragment.wifiInputLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.wifiInputLayout)
/**
 * In this layout tvConfirm is a LoadingButton, not the TextView that the hotspot tip accessor of
 * the same name returns.
 */
val androidx.fragment.app.Fragment.tvConfirm get() = requireView().findViewById<com.tuya.smart.uispecs.component.loadingButton.LoadingButton>(R.id.tvConfirm)
