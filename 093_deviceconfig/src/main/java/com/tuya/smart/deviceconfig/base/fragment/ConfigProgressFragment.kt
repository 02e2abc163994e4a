/*
 * Runs the device-pairing progress screen. It reads the pairing parameters from the fragment
 * arguments, picks the matching presenter start call for the config mode, and answers presenter
 * callbacks by advancing a step indicator, swapping the main picture with a slide-and-fade
 * animation, or opening failure dialogs and pages. initPresenter creates the presenter and starts
 * pairing at once, so the arguments, including the mode, must be set first, as getFragment does. A
 * single-thread executor runs a looping tip animation that waits on latches between phases run on
 * the UI thread. onDestroy shuts that executor down, which ends the loop.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.TuyaDataTrackManager
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.contract.ConfigProgressContract
import com.tuya.smart.deviceconfig.base.ext.formatToMinute
import com.tuya.smart.deviceconfig.base.presenter.ConfigProgressPresenter
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import com.tuya.smart.deviceconfig.utils.UrlUtil
import com.tuya.smart.deviceconfig.viewutil.ProgressImage
import com.tuya.smart.deviceconfig.viewutil.StepGroup
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class ConfigProgressFragment: BaseFragmentWithPresenter<ConfigProgressPresenter>(), ConfigProgressContract.View {

    /**
     * One worker thread with an unbounded queue, used only by startDescAnimation. With
     * DiscardOldestPolicy, a task submitted after shutdownNow is silently dropped instead of
     * throwing RejectedExecutionException, so the loop's self-resubmission cannot crash once the
     * fragment is destroyed.
     */
    private val mExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
        Executors.defaultThreadFactory(),
        ThreadPoolExecutor.DiscardOldestPolicy()
    )

    companion object {
        // startMainPicAnimation uses half of this as the start offset of the incoming picture: it
        // appears 25 px below its rest position and slides up to 0.
        const val MAIN_PIC_ANIM_DISTANCE = 50f
        const val ANIMATION_DURATION = 250L
        // Delay before the first tip swap. Minus ANIMATION_DURATION it is also the pause between
        // swaps: 3000 - 250 = 2750 ms.
        const val ANIMATION_DELAY = 3000L
        const val MAIN_PIC_ANIM_DURATION = 250L

        // Argument keys read by startConfig. The mode must be stored as a Serializable
        // ConfigModeEnum, because every reader casts it to a non-null type.
        const val WIFI_CONFIG_SSID = "wifi_ssid"
        const val WIFI_CONFIG_PASS = "wifi_pass"
        const val WIFI_CONFIG_TOKEN = "config_token"
        const val WIFI_CONFIG_MODE = "config_mode"
        const val WIFI_CONFIG_UUID = "config_uuid"
        const val WIFI_CONFIG_GWID = "config_gwid"
        const val WIFI_CONFIG_MESHINFO = "config_mesh_info"
        const val WIFI_CONFIG_GWINFO = "config_gwinfo"

        // Passed unchanged to StepGroup.setCurrentStep by updateStep, in the order
        // updateToStepOne, updateToStepTwo, updateToStepThree.
        const val STEP_ONE = 1
        const val STEP_TWO = 3
        const val STEP_THREE = 5

        // Shared step list handed to StepGroup.setStepData in initView. The first two entries use
        // the same drawable with different labels.
        val stepData = arrayListOf(
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.config_progress_step1
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step2,
                R.string.config_progress_step2
            ),
            StepGroup.StepData(
                R.drawable.config_progress_step3,
                R.string.config_progress_step3
            )
        )

        // The bundle must carry WIFI_CONFIG_MODE. Without it, trackData throws as soon as onCreate
        // runs.
        fun getFragment(bundle: Bundle?): ConfigProgressFragment {
            val fragment = ConfigProgressFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackData()
    }

    /**
     * Runs only when a level-three bean is present. It sends one tracking event with the category
     * (when non-empty) and the link mode's type, then stores the same map in ConfigConstant.
     */
    private fun trackData() {
        ConfigConstant.getLevelThirdBean()?.also {
            var map = hashMapOf<String, Any>()
            if (!TextUtils.isEmpty(it.category)) {
                map["category"] = it.category
            }
            // A missing arguments bundle or mode yields null, and casting null to the non-null
            // ConfigModeEnum throws.
            val linkmode = arguments?.getSerializable(WIFI_CONFIG_MODE) as ConfigModeEnum
            map["linkmode"] = linkmode.type
            TuyaDataTrackManager.uploadTrackData(map)
            ConfigConstant.setMap(map)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_progress
    }

    override fun initPresenter() {
        // Requires an attached fragment because of context!!. Pairing starts immediately after the
        // presenter is built.
        mPresenter = ConfigProgressPresenter(context!!, this)

        startConfig()
    }

    /**
     * Each mode passes only the parameters it uses, and starts only when its required ones are
     * present. For example, BLE_WIFI with an empty uuid does nothing and shows no error. pass may
     * be null in every branch, and modes that fall into else never start.
     */
    override fun startConfig() {
        mPresenter?.apply {
            arguments?.let { args ->
                val ssid = args.getString(WIFI_CONFIG_SSID)
                val pass = args.getString(WIFI_CONFIG_PASS)
                val token = args.getString(WIFI_CONFIG_TOKEN)
                val uuid = args.getString(WIFI_CONFIG_UUID)
                val gwid = args.getString(WIFI_CONFIG_GWID)
                val configMode = args.getSerializable(WIFI_CONFIG_MODE) as ConfigModeEnum
		        val subGatewayInfo = args.getParcelable<HgwBean>(WIFI_CONFIG_GWINFO)
                val meshJson = args.getString(WIFI_CONFIG_MESHINFO)

                when(configMode) {
                    ConfigModeEnum.EZ, ConfigModeEnum.AP, ConfigModeEnum.QC -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                            startConfig(ssid, pass, token, mode = configMode)
                        }
                    }

                    ConfigModeEnum.ZIGSUB, ConfigModeEnum.SUB433 -> {
                        if (!gwid.isNullOrEmpty()) {
                            startConfig(gwId = gwid, mode = configMode)
                        }
                    }

                    ConfigModeEnum.QRCODE, ConfigModeEnum.BLE -> {
                        if (!uuid.isNullOrEmpty()) {
                            startConfig(uuid = uuid, mode = configMode)
                        }
                    }

                    ConfigModeEnum.WN -> {
                        if(subGatewayInfo != null) {
                            // Only the gateway info is checked here; the token is passed through
                            // even when null.
                            startConfig(token = token, gwInfo = subGatewayInfo, mode = configMode)
                        }
                    }

                    ConfigModeEnum.BLE_WIFI -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty() && !uuid.isNullOrEmpty()) {
                            startConfig(ssid, pass, token, uuid, mode = configMode)
                        }
                    }
                    ConfigModeEnum.MESH_GW -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                            startConfig(
                                ssid,
                                pass,
                                token,
                                meshInfo = meshJson,
                                mode = configMode
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun stopConfig() {
        mPresenter?.stopConfig()
    }

    /**
     * Sets tip visibility, starts the first picture, then fills the step indicator once layout has
     * run.
     */
    override fun initView() {
        tipShowRole()
        requireView().findViewById<ProgressImage>(R.id.mainImage).setImageAndStart(R.drawable.config_progress_image_top1)

        requireView().findViewById<StepGroup>(R.id.stepGroup).run {
            // Step data is applied from a global layout callback so StepGroup has been measured
            // first. The listener removes itself, so this runs once. BLE modes pass an extra
            // argument of 2.
            this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val cme: ConfigModeEnum? = getCurrentConfigMode()
                    when (cme) {
                        ConfigModeEnum.BLE, ConfigModeEnum.BLE_WIFI -> {
                            requireView().findViewById<StepGroup>(R.id.stepGroup).setStepData(
                                stepData,
                                2
                            )
                        }
                        else -> {
                            requireView().findViewById<StepGroup>(R.id.stepGroup).setStepData(
                                stepData
                            )
                        }
                    }
                    requireView().findViewById<StepGroup>(R.id.stepGroup).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * Skipped silently when the view is gone; the value is shown through formatToMinute.
     */
    override fun updateProgress(percent: Long) {
        view?.findViewById<TextView>(R.id.tvProgress)?.also {
            it.text = percent.formatToMinute()
        }
    }

    override fun updateToStepOne() {
        updateStep(STEP_ONE)
        startMainPicAnimation(R.drawable.config_progress_image_top2)
    }

    /**
     * Runs 1000 ms after the call, posted on the view, so it is dropped if the view is null when
     * this is called.
     */
    override fun updateToStepTwo() {
        postDelay({
            updateStep(STEP_TWO)
            startMainPicAnimation(R.drawable.config_progress_image_top3)
        }, 1000)
    }

    /**
     * Posted 1500 ms later. The as? casts make the result switch and success view no-ops for any
     * other host activity, leaving only the step and picture update.
     */
    override fun updateToStepThree() {
        postDelay({
            updateStep(STEP_THREE)
            startMainPicAnimation(R.drawable.config_progress_image_top3)
            (activity as? DeviceConfigAndResultActivity)?.switchToResult()
            (activity as? DeviceQRCodeConfigActivity)?.showSuccessView()
        }, 1500)
    }

    /**
     * Both jump methods open the shared failure activity with a page type and the error code, then
     * close the host activity so back does not return here.
     */
    override fun jumpToBleWifiNoRouterPage(errorCode: BleWifiOrAPErrorCode) {
        BleWifiOrAPConfigFailureActivity.actionStart(context, BleWifiOrAPConfigFailureActivity.BleWifiErrorPagerType.NOT_FOUND_ROUTER, errorCode)
        activity?.finish()
    }

    override fun jumpToBleWifiOtherPage(errorCode: BleWifiOrAPErrorCode) {
        BleWifiOrAPConfigFailureActivity.actionStart(context, BleWifiOrAPConfigFailureActivity.BleWifiErrorPagerType.OTHER, errorCode)
        activity?.finish()
    }

    /**
     * Title is empty. Only confirm closes the host; cancel leaves the screen as it is.
     */
    override fun showFailureTip(errorMsg: String) {
        FamilyDialogUtils.showConfirmDialog(
            activity,
            "",
            errorMsg,
            getString(R.string.got_it),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    activity?.finish()
                }

                override fun onCancelClick() {

                }
            }
        )
    }

    /**
     * Confirm opens ConfigAllDMSActivity and closes this host. Cancel keeps the screen and fetches
     * the help URL through getDomainUrl.
     */
    override fun showMeshGwConfigFailureView() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            activity,
            getString(R.string.ty_simple_confirm_title),
            getString(R.string.ty_ez_status_failed_android),
            getString(R.string.ty_ez_status_failed_know),
            getString(R.string.ty_ez_help),
            false,
            object :BooleanConfirmAndCancelListener{
                override fun onConfirm(data: Any?): Boolean {
                    // it is the non-null activity captured by let, used as the Intent's context.
                    activity?.let { activity?.startActivity(Intent(it,ConfigAllDMSActivity::class.java)) }
                    activity?.finish()
                  return  true
                }
                override fun onCancel(data: Any?): Boolean {
                    getDomainUrl()
                    return  false
                }
            })

    }

    /**
     * Same button handling as showMeshGwConfigFailureView, with Bluetooth-specific texts.
     */
    override fun showSingleBleConfigFailureView() {

        FamilyDialogUtils.showConfirmAndCancelDialog(
                activity,
                getString(R.string.bluetooth_on_failure),
                getString(R.string.bluetooth_on_failure_ex),
                getString(R.string.ty_ez_status_failed_know),
                getString(R.string.ty_ez_help),
                false,
                object :BooleanConfirmAndCancelListener{
                    override fun onConfirm(data: Any?): Boolean {
                        activity?.let { activity?.startActivity(Intent(it,ConfigAllDMSActivity::class.java)) }
                        activity?.finish()
                        return  true
                    }
                    override fun onCancel(data: Any?): Boolean {
                        getDomainUrl()
                        return  false
                    }
                })

    }

    /**
     * Only a DeviceQRCodeConfigActivity host reacts; other hosts see nothing.
     */
    override fun showQRCodeConfigFailureView() {
        (activity as? DeviceQRCodeConfigActivity)?.showConfigFailureView()
    }

    /**
     * EZ and AP failures differ only in the mode type forwarded; both help URLs are passed along.
     */
    override fun jumpToEZFailurePage(apUrl: String?, ezUrl: String?) {
        gotoWifiConfigFailure(ConfigModeEnum.EZ.type, apUrl, ezUrl)
    }

    override fun jumpToAPFailurePage(apUrl: String?, ezUrl: String?) {
        gotoWifiConfigFailure(ConfigModeEnum.AP.type, apUrl, ezUrl)
    }

    /**
     * Both buttons close the host activity; they differ only in the value returned to the dialog.
     */
    override fun showQCConfigFailureView() {
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(
            activity,
            getString(R.string.config_failure_title),
            "",
            LayoutInflater.from(activity).inflate(R.layout.config_failure_tips_layout, null),
            "",
            getString(R.string.config_failure_try_again), object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    activity?.finish()
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    activity?.finish()
                    return false
                }
            }
        )
    }

    /**
     * actionStart takes the EZ URL before the AP URL, the reverse of this method's parameter
     * order. Keep the mapping when changing either signature.
     */
    private fun gotoWifiConfigFailure(configWay: Int, apHelpUrl: String?, ezHelpUrl: String?) {
        ConfigFailureActivity.actionStart(
            activity, configWay,
            ezHelpUrl,
            apHelpUrl
        )
        activity?.finish()
    }

    override fun showGeneralFailureTip() {
        // Returns early when detached, since both the dialog and LayoutInflater.from need the
        // activity.
        if (activity == null)
            return

        FamilyDialogUtils.showCustomConfirmAndCancleDialog(
            activity,
            "",
            "",
            LayoutInflater.from(activity).inflate(R.layout.config_failure_icon_layout, null),
            getString(R.string.ty_ez_help),
            getString(R.string.ty_ez_status_failed_know),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        activity?.finish()
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        // The FAQ link comes from preferences under "common_config_faq", not from
                        // the domain query used by the other failure dialogs.
                        val cfgFaq = PreferencesUtil.getString("common_config_faq");
                        goForHelp(cfgFaq)

                        return false
                    }
                })
    }

    /**
     * Shows a full-page loader, asks the user instance for the domain under biz code "faq" and key
     * "mesh4", and hides the loader in both callbacks. On success it opens the returned URL as a
     * help page; on error it toasts the message.
     */
    private fun getDomainUrl() {
        ProgressUtils.showLoadingViewFullPage(activity)
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(
            "faq",
            "mesh4",
            object : IQurryDomainCallback {
                override fun onSuccess(url: String) {
                    ProgressUtils.hideLoadingViewFullPage()
                    goForHelp(url)
                }

                override fun onError(errorCode: String, error: String) {
                    ProgressUtils.hideLoadingViewFullPage()
                    ToastUtil.showToast(activity, error);
                }
            })
    }

    /**
     * Opens the URL titled with the help string.
     */
    private fun goForHelp(url : String) {
        UrlUtil.gotoHelpUrl(activity, url, getString(R.string.ty_ez_help))
    }

    /**
     * shutdownNow interrupts the tip-loop worker. Its sleep or await then throws into the task's
     * catch, and any later resubmission is discarded.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mExecutor.shutdownNow()
    }

    /**
     * Two-phase swap. The current picture slides up by half its height and fades out over 250 ms.
     * On end, it is placed 25 px below rest, given the new image, and slides to 0 while fading in.
     * Example: height 200 moves to -100, jumps to 25, then ends at 0.
     */
    private fun startMainPicAnimation(nextResource: Int) {
        requireView().findViewById<ProgressImage>(R.id.mainImage)?.also {
            it.animate()?.also { animate ->
                animate.cancel()
                animate.translationY(-it.height.toFloat() / 2)
                animate.alpha(0f)
                animate.setDuration(MAIN_PIC_ANIM_DURATION)
                animate.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        it.translationY = MAIN_PIC_ANIM_DISTANCE / 2
                        // The end listener is cleared before the second phase, otherwise that
                        // phase's end would start another swap.
                        it.animate().setListener(null)
                        it.animate()?.also { animate ->
                            it.setImageAndStart(nextResource)
                            animate.duration = MAIN_PIC_ANIM_DURATION
                            animate.translationY(0f)
                            animate.alpha(1f)
                            animate.start()
                        }
                    }
                })
                animate.start()
            }
        }
    }

    /**
     * No-op on the indicator only if the view lacks stepGroup; requireView itself throws when the
     * view is gone.
     */
    private fun updateStep(step: Int) {
        requireView().findViewById<StepGroup>(R.id.stepGroup)?.also {
            it.setCurrentStep(step)
        }
    }

    /**
     * The nullable ConfigModeEnum? at the call sites never receives null here. A missing mode
     * throws on this cast instead.
     */
    private fun getCurrentConfigMode(): ConfigModeEnum {
        return arguments?.getSerializable(WIFI_CONFIG_MODE) as ConfigModeEnum
    }

    /**
     * ZIGSUB, GPRS, NB and QRCODE hide the second tip and never start the loop. Every other mode,
     * and a null arguments bundle, shows it and starts the tip animation after 3000 ms.
     */
    private fun tipShowRole() {
        var isNeedWifiTip = true
        if (arguments != null) {
            val cme: ConfigModeEnum? = getCurrentConfigMode()
            when (cme) {
                ConfigModeEnum.ZIGSUB, ConfigModeEnum.GPRS, ConfigModeEnum.NB, ConfigModeEnum.QRCODE -> isNeedWifiTip =
                    false
                else -> isNeedWifiTip = true
            }
        }
        if (!isNeedWifiTip) {
            view?.findViewById<TextView>(R.id.tvTip2)?.visibility = View.GONE
        } else {
            postDelay({
                startDescAnimation()
            }, ANIMATION_DELAY)
            view?.findViewById<TextView>(R.id.tvTip2)?.visibility = View.VISIBLE
        }
    }

    /**
     * One cycle, looped. Both tips slide up by their own height in 250 ms, tip1 fading out and
     * tip2 fading in. The worker waits for both end callbacks, then parks tip1 one height below
     * rest. After 2750 ms, both slide up again, tip1 returning to 0 visible and tip2 fading out.
     * tip2 is then reset to 0, and after another 2750 ms the cycle requeues.
     */
    private fun startDescAnimation() {
        val task: Runnable = object : Runnable {
            override fun run() {
                try {
                    // Counts the two end callbacks of the first pair. await returns only when both
                    // animations have ended, so the phases never overlap.
                    val countDownLatch1 = CountDownLatch(2)
                    runOnUiThread {
                        view?.findViewById<TextView>(R.id.tvTip1)?.animate()?.also { animate ->
                            animate.duration = ANIMATION_DURATION
                            animate.translationYBy(-(view?.findViewById<TextView>(R.id.tvTip1)?.height?.toFloat() ?: 0f))
                            animate.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    countDownLatch1.countDown()
                                }
                            })
                            animate.alpha(0f)
                            animate.start()
                        }

                        view?.findViewById<TextView>(R.id.tvTip2)?.animate()?.also { animate ->
                            animate.duration = ANIMATION_DURATION
                            animate.translationYBy(-(view?.findViewById<TextView>(R.id.tvTip2)?.height?.toFloat() ?: 0f))
                            animate.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    countDownLatch1.countDown()
                                }
                            })
                            animate.alpha(1f)
                            animate.start()
                        }
                    }

                    // Blocks the worker thread, never the UI thread. If a tip view is missing its
                    // countDown never comes, and the wait lasts until shutdownNow interrupts it.
                    countDownLatch1.await()

                    val countDownLatch2 = CountDownLatch(2)
                    runOnUiThread {
                        view?.findViewById<TextView>(R.id.tvTip1)?.also {
                            // Parks tip1 one height below rest, so the next upward slide by its
                            // height brings it back to 0. Example: height 40 gives -40, reset to
                            // 40, then 0.
                            it.translationY = view?.findViewById<TextView>(R.id.tvTip1)?.height?.toFloat() ?: 0f
                        }
                    }

                    // Keeps the second tip on screen for 2750 ms, so each text is visible for
                    // about ANIMATION_DELAY including its 250 ms slide.
                    Thread.sleep(ANIMATION_DELAY - ANIMATION_DURATION)
                    runOnUiThread {
                        view?.findViewById<TextView>(R.id.tvTip1)?.animate()?.also { animate ->
                            animate.duration = ANIMATION_DURATION
                            animate.translationYBy(-(view?.findViewById<TextView>(R.id.tvTip1)?.height?.toFloat() ?: 0f))
                            animate.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    countDownLatch2.countDown()
                                }
                            })
                            animate.alpha(1f)
                            animate.start()
                        }

                        view?.findViewById<TextView>(R.id.tvTip2)?.animate()?.also { animate ->
                            animate.duration = ANIMATION_DURATION
                            animate.translationYBy(-(view?.findViewById<TextView>(R.id.tvTip2)?.height?.toFloat() ?: 0f))
                            animate.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    countDownLatch2.countDown()
                                }
                            })
                            animate.alpha(0f)
                            animate.start()
                        }
                    }

                    countDownLatch2.await()

                    // Restores tip2 after it has moved up twice its height, so each cycle starts
                    // from the same offset.
                    runOnUiThread {
                        view?.findViewById<TextView>(R.id.tvTip2)?.also {
                            it.translationY = 0f
                        }
                    }

                    Thread.sleep(ANIMATION_DELAY - ANIMATION_DURATION)

                    // Loop the tip animation until the executor is shut down
                    if (!mExecutor.isShutdown) {
                        // Requeues this same Runnable on the single worker, so cycles run strictly
                        // one after another.
                        mExecutor.execute(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // The first cycle; later cycles are submitted by the task itself.
        mExecutor.execute(task)
    }

    /**
     * Runs the block on the main thread through the view's handler queue. If the view is null at
     * call time, the block is dropped. The default delay is 0.
     */
    private fun postDelay(runnable: () -> Unit, delay: Long = 0L) {
        view?.postDelayed(
            {
                runnable()
            },
            delay
        )
    }
}
