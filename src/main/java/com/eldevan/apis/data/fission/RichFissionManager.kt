/*
 * Wraps the RichOX SDK callbacks in one singleton. It starts the SDK for a user, then loads user
 * info, the piggy bank, the strategy config and asset balances into LiveData that callers observe.
 * Most server calls become suspend functions built on suspendCoroutine. Each one resumes exactly
 * once, with the value on success and with null, false or a failed result on error, so callers get
 * an outcome rather than a callback. Call initSdk or initFromUser first: it sets the user id and,
 * once init succeeds, setUserAndRefresh fills the LiveData that getNormalAssets, findAssetStock
 * and isWechatBound read. Mission and withdraw successes start background refreshes in
 * GlobalScope, and KeyValueStore caches the share URL, the install params and the first-withdraw
 * marker.
 */
package com.eldevan.apis.data.fission

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.eldevan.apis.R
import com.fission.sdk.Fission
import com.richox.base.CommonBuilder
import com.richox.base.CommonCallback
import com.richox.base.InitCallback
import com.richox.base.RichOX
import com.richox.base.RichOXData
import com.richox.base.RichOXUser
import com.richox.base.bean.user.SpecificUserInfo
import com.richox.base.bean.user.UserBean
import com.richox.sect.RichOXSect
import com.richox.sect.bean.ApprenticeList
import com.richox.sect.bean.Contribution
import com.richox.sect.bean.TransformInfo
import com.richox.share.RichOXShare
import com.richox.share.ShareCallback
import com.richox.strategy.normal.bean.NormalAssetStock
import com.richox.strategy.normal.bean.NormalAssetsInfo
import com.richox.strategy.normal.bean.NormalMissionResult
import com.richox.strategy.normal.bean.NormalStrategyConfig
import com.richox.strategy.normal.bean.NormalStrategyWithdrawTask
import com.richox.strategy.normal.bean.NormalWithdrawRecord
import com.richox.strategy.normal.bean.PiggyBank
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AppContext
import unnamed.ChannelConfig
import unnamed.FissionLocalStore
import unnamed.FissionUserBean
import unnamed.FissionUsersPage
import unnamed.InviteRepository
import unnamed.KeyValueStore
import unnamed.Logger
import unnamed.NormalStrategy
import unnamed.PlaceholderResult
import unnamed.PreferenceStore
import unnamed.ResultBean
import unnamed.EnvConfig
import unnamed.Repository
import unnamed.TaskResult
import unnamed.TokenProvider
import unnamed.WithdrawEvents
import unnamed.WithdrawResult
import we.studio.embed.EmbedSDK

/**
 * A Kotlin object has a single instance, so the LiveData fields near the bottom and the cached
 * keys are shared by every caller in the process.
 */
object RichFissionManager {

    /**
     * The user id is set before any query so that each one runs for this user. queryPiggyBankList
     * and initUserInfo only register callbacks and return at once. If the strategy is not cached
     * yet, loadStrategy also launches its own queryAssetsInfo, so assets are queried twice in that
     * case.
     */
    fun setUserAndRefresh(fissionUserId: String) {
        setUserId(fissionUserId)
        queryPiggyBankList()
        initUserInfo()
        WithdrawEvents.refresh()
        GlobalScope.launch(Dispatchers.IO) {
            ensureStrategyLoaded()
            // A cached strategy loads no assets: this user's are queried here.
            queryAssetsInfo()
            // The flag key is fixed and not tied to a user id. Once any user's mission succeeds on
            // this device, the mission is not tried again. It is only set on success, so a failed
            // attempt is retried on the next refresh.
            val initHuoLiFlag = "init_huo_li"
            if (!PreferenceStore.getBoolean(initHuoLiFlag, false)) {
                val result = doMission("ActChuShiZhi")
                if (result.isSuccess){
                    PreferenceStore.putBoolean(initHuoLiFlag, true)
                }
            }
        }
    }

    /**
     * A null or empty msg is sent as "", so the event always carries all three key/value pairs.
     * getContribution also reports its success through this helper, with code 0.
     */
    private fun logFissionError(feature: String, code: Int, msg: String? = "") {
        Analytics.logErrorEvent("FissionError",
            "feature", feature,
            "code", code.toString(),
            "msg", if (msg.isNullOrEmpty()) "" else msg)
    }

    private fun logMessage(message: String) {
        Log.d(TAG, message)
    }


    /**
     * Reads the last UserBean posted by initUserInfo or bindWechat, so it returns false until one
     * of them has delivered a user. The literal text "null" counts as unbound as well as an empty
     * or null id.
     */
    fun isWechatBound(): Boolean {
        val wechatOpenId = userLiveData.value?.wechatOpenId
        return !TextUtils.isEmpty(wechatOpenId) && "null" != wechatOpenId
    }

    /**
     * A fresh getInstance lookup with the same fixed id runs on every call, and every strategy
     * call in this object goes through it. Piggy bank calls use the static NormalStrategy
     * functions instead.
     */
    fun strategy(): NormalStrategy{
        return NormalStrategy.getInstance(196)
    }


    /**
     * On success the config, possibly null, is posted to strategyLiveData, which
     * ensureStrategyLoaded uses as its cache. An asset query is launched without waiting, so the
     * returned config can arrive before the assets do. On failure it returns null and leaves
     * strategyLiveData unchanged.
     */
    suspend fun loadStrategy() = suspendCoroutine<NormalStrategyConfig?> { cont ->
        strategy().loadStrategy(object : CommonCallback<NormalStrategyConfig> {
            override fun onSuccess(config: NormalStrategyConfig?) {
                strategyLiveData.postValue(config)
                GlobalScope.launch {
                    queryAssetsInfo()
                }
                cont.resume(config)
            }

            override fun onFailed(code: Int, msg: String) {
                cont.resume(null)
                logMessage("getWithDrawTaskFromStrategy onFailed $code $msg")
            }
        })
    }


    /**
     * Always resumes with Unit, so callers cannot tell success from failure. On failure
     * assetsLiveData keeps its previous value, which means stale balances stay visible.
     */
    suspend fun queryAssetsInfo() = suspendCoroutine<Unit> { cont ->
        logMessage("queryAssetsInfo start")
        strategy().queryAssetsInfo(object : CommonCallback<NormalAssetsInfo> {
            override fun onSuccess(info: NormalAssetsInfo?) {
                logMessage("queryAssetsInfo onSuccess")
                assetsLiveData.postValue(info)
                cont.resume(Unit)
            }

            override fun onFailed(code: Int, msg: String) {
                logMessage("queryAssetsInfo onFailed $code $msg")
                cont.resume(Unit)
            }
        })
    }


    /**
     * When RichOX is already initialised, the builder is skipped and only the user switch and
     * refresh run. Otherwise the host comes from EnvConfig, and a null channel is sent as "".
     */
    fun initSdk(deviceId: String?, fissionUserId: String) {
        logMessage("deviceId $deviceId fissionUserId:${fissionUserId}")
        if (!RichOX.hasInitiated()) {
            val appId = TokenProvider.appId()
            val builder = CommonBuilder.Builder()
            builder.setAppId(appId)
            builder.setAppKey("YOUR_APP_KEY")
            builder.setHostUrl(
                if (EnvConfig.isTestEnv())
                    "https://api-test.app.example"
                else
                    "https://api.app.example"
            )
            builder.setDeviceId(deviceId)
            val channel = ChannelConfig.channel
            builder.setChannel(if (channel.isNullOrEmpty()) "" else channel)
            val paramsDto = builder.build()
            logMessage("init $appId")
            RichOX.setTestMode(false)
            setUserId(fissionUserId)
            RichOX.init(
                AppContext.get(), paramsDto,
                object : InitCallback {
                    override fun onSuccess() {
                        logMessage("Init success")
                        setUserAndRefresh(fissionUserId)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        logMessage("Init onFailed $code $msg")
                    }

                })

            // This runs right after init is requested, not from onSuccess, so it does not wait for
            // init to finish. It is reached only on the first-initialisation path, and later user
            // switches through the else branch do not regenerate the URL.
            initShareUrl(fissionUserId);
        }else{
            setUserAndRefresh(fissionUserId)
        }
    }

    /**
     * Does nothing when there is no current user.
     */
    fun initFromUser(){
        Repository.getCurrentUser()?.let { user ->
            initSdk(user.f_device_id, user.uid)
        }
    }

    /**
     * Each install param is stored as "install_" + key. A param named masterUid therefore lands
     * under KEY_INSTALL_MASTER_UID, which getMasterUid reads. If that param is absent, bindMaster
     * receives "". With no logged-in user, the params are stored but no binding happens.
     */
    fun initInstallParams() {
        RichOXShare.getInstallParams(object : ShareCallback<HashMap<String, Any>> {
            override fun onSuccess(params: HashMap<String, Any>) {
                for ((key, value) in params) {
                    KeyValueStore.putString("install_$key", value.toString())
                }
                Repository.getCurrentUser()?.let { user ->
                    GlobalScope.launch(Dispatchers.IO) {
                        Analytics.setUserProperties(hashMapOf<String, Any>("is_invited" to true))
                        InviteRepository.bindMaster(user.uid, getMasterUid())
                    }
                }
            }

            override fun onFailed(code: Int, msg: String) {
                logMessage("initInstallParams: code : $code msg : $msg")
                logFissionError("initInstallParams", code, msg)
            }
        })
    }
    /**
     * The URL is cached under KEY_SHARE_URL. Once it is stored, getShareUrl returns it without
     * generating another one.
     */
    fun initShareUrl(fissionUserId: String) {
        val params: HashMap<String, Any> = HashMap()
        params["masterUid"] = fissionUserId
        RichOXShare.genShareUrl(
            AppContext.get().getString(R.string.family_fission_app_link_host),
            params, object : ShareCallback<String> {
                override fun onSuccess(url: String) {
                    KeyValueStore.putString(KEY_SHARE_URL, url)
                }

                override fun onFailed(code: Int, msg: String) {
                    logMessage("initShareUrl: code : $code msg : $msg")
                    logFissionError("initShareUrl", code, msg)
                }
            })

    }

    /**
     * A null bean is ignored. Local cash is saved before the bean is posted, so an observer
     * reacting to userLiveData finds the stored cash already updated.
     */
    fun initUserInfo() {
        RichOXUser.getUserInfo(object : CommonCallback<UserBean> {
            override fun onSuccess(bean: UserBean?) {
                logMessage("initUserInfo-getUserInfo: onSuccess $bean")
                if (bean != null) {
                    FissionLocalStore.saveCash(bean.getCash())
                    userLiveData.postValue(bean)
                }
            }

            override fun onFailed(code: Int, msg: String) {
                logMessage("initUserInfo-getUserInfo: code : $code msg : $msg")
                logFissionError("initUserInfo-getUserInfo", code, msg)
            }

        })
    }

    /**
     * isExtreme picks the plain withdraw call. Other tasks go through withdrawWithInfo with the
     * fixed strings shown. Both paths share one callback, so success and failure are handled the
     * same way.
     */
    suspend fun requestWXWithDraw(task: NormalStrategyWithdrawTask): WithdrawResult {
        return suspendCoroutine { cont ->

            val withdrawCallback = object : CommonCallback<Boolean> {
                override fun onSuccess(bean: Boolean?) {
                    KeyValueStore.run {
                        // The key is written only when absent, and always as false. Its presence,
                        // not its value, is what records that a withdrawal has succeeded.
                        if (!contains(KEY_FIRST_WITHDRAW)) {
                            putBoolean(KEY_FIRST_WITHDRAW, false)
                        }
                    }
                    // The caller is resumed first. The success report, asset refresh and reward
                    // grant then run in the background and do not delay the result.
                    cont.resume(WithdrawResult.success())
                    GlobalScope.launch {
                        reportBIAFEvent("first_withdraw_success")
                        queryAssetsInfo()
                        with(task){
                            // The first two arguments are passed as literals, and the amount comes
                            // from the task.
                            Repository.notifyServerSendHongbao(4, 0, rewardAmount)
                        }
                    }
                }

                override fun onFailed(code: Int, msg: String?) {
                    logMessage("requestWXWithdraw: code : $code msg : $msg")
                    logFissionError("requestWXWithdraw", code, msg)
                    cont.resume(WithdrawResult.failed(code, msg))
                }
            }

            if (task.isExtreme) {
                strategy().withdraw(task.id, withdrawCallback)
            } else {
                strategy().withdrawWithInfo(
                    task.id,
                    "realName",
                    "cardId",
                    "phone",
                    withdrawCallback
                )
            }
        }
    }

    private fun setUserId(userId: String) {
        RichOX.setUserId(userId)
    }

    /**
     * On success the total contribution is saved locally before returning. Failure resolves to
     * null, which transformContribution treats as false.
     */
    suspend fun getContribution(userId: String): Contribution? {
        return suspendCoroutine { cont ->
            RichOXSect.getContribution(
                userId,
                object : CommonCallback<Contribution> {
                    override fun onSuccess(contribution: Contribution) {
                        FissionLocalStore.saveContribution(contribution.totalContribution)

                        logFissionError("fission_contribution_get_success", 0)
                        cont.resume(contribution)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        logMessage("getContribution: code : $code msg : $msg")
                        logFissionError("fission_contribution_get_fail", code, msg)
                        cont.resume(null)
                    }
                }
            )
        }
    }

    /**
     * Success updates both stored contribution and stored cash from the transform result. Failure
     * is logged under two feature names and resolves to null.
     */
    suspend fun transformSect(): TransformInfo? {
        return suspendCoroutine { cont ->
            RichOXSect.transform(
                object : CommonCallback<TransformInfo> {
                    override fun onSuccess(transformInfo: TransformInfo) {
                        FissionLocalStore.saveContribution(transformInfo.currentContribution)
                        FissionLocalStore.saveCash(transformInfo.currentCash)
                        cont.resume(transformInfo)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        logMessage("transform: code : $code msg : $msg")
                        logFissionError("transformContribution", code, msg)
                        logFissionError("fission_contribution_get_fail", code, msg)
                        cont.resume(null)
                    }
                }
            )
        }
    }

    /**
     * Runs the two calls in order. Their failures resolve to null rather than throwing, and a
     * null from either makes the result false.
     */
    suspend fun transformContribution(userId: String): Boolean {
        return try {
            // The calls run one after the other, and transformSect runs even when getContribution
            // returned null. For example, a failed fetch followed by a successful transform still
            // changes the stored cash and contribution, but the result is false.
            val contribution = getContribution(userId)
            val transformInfo = transformSect()
            contribution != null && transformInfo != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A derived LiveData that re-runs the lookup every time assetsLiveData changes. It emits null
     * while no info has been posted or when no stock has exactly this name, since the comparison
     * is case-sensitive.
     */
    fun getNormalAssets(name: String): LiveData<NormalAssetStock?> {
        return assetsLiveData.map { info ->
            info?.assetStockList?.find { it.assetName.equals(name) }
        }
    }

    /**
     * Reads a snapshot of the current value, so before any queryAssetsInfo has succeeded, or for
     * an unknown name, it returns 0.0.
     */
    fun getAssetAmount(name: String):Double  {
        return findAssetStock(name)?.assetAmount ?: 0.0
    }

    /**
     * The success result wraps whatever Boolean the SDK passes, which may be null. Failure keeps
     * the SDK code and message.
     */
    suspend fun piggyBankWithdraw(amount: Int): ResultBean<Boolean> {
        logMessage("piggyBankWithdraw")
        return suspendCoroutine { cont ->
            NormalStrategy.piggyBankWithdraw(amount, object: CommonCallback<Boolean> {
                override fun onSuccess(success: Boolean?) {
                    logMessage("piggyBankWithdraw onSuccess")
                    cont.resume(ResultBean.success(success))
                }

                override fun onFailed(code: Int, msg: String) {
                    logMessage("piggyBankWithdraw $code $msg")
                    cont.resume(ResultBean.failed(code, msg))
                }
            })
        }
    }

    /**
     * Only the first piggy bank is posted. An empty list posts nothing, so observers keep the
     * previous value, and failures are only logged.
     */
    fun queryPiggyBankList() {
        NormalStrategy.queryPiggyBankList(object: CommonCallback<List<PiggyBank>> {
            override fun onSuccess(piggyBanks: List<PiggyBank>) {
                piggyBanks.firstOrNull()?.let {
                    Logger.info("piggyBankHandle getPiggyBank: $it")
                    piggyBankLiveData.postValue(it)
                }
            }
            override fun onFailed(errorCode: Int, errorMsg: String) {
                logMessage("queryPiggyBankList: code : $errorCode msg : $errorMsg")
            }

        })
    }

    /**
     * Builds the bitmap synchronously on the calling thread.
     */
    fun createQrCode(url: String, width: Int, height: Int): Bitmap {
        return Fission.Share.getQRCodeBitmap(url, width, height)
    }

    /**
     * A cached URL wins, and then params are ignored. Otherwise masterUid is written into the
     * caller's map before the request, and a successful URL is cached for every later call.
     */
    suspend fun getShareUrl(params: HashMap<String, Any>): String? {

        if (KeyValueStore.contains(KEY_SHARE_URL)) {
            return KeyValueStore.getString(KEY_SHARE_URL, "")
        }

        // 没有登录用户时不生成分享链接
        if (Repository.getCurrentUser() != null && !Repository.getCurrentUser()!!.uid.isNullOrEmpty()) {
            // getCurrentUser is called three times here, so the value checked and the value used
            // come from separate reads.
            params["masterUid"] = Repository.getCurrentUser()!!.uid
            return suspendCoroutine { cont ->
                RichOXShare.genShareUrl(
                    AppContext.get().getString(R.string.family_fission_app_link_host),
                    params, object : ShareCallback<String> {
                        override fun onSuccess(url: String) {
                            KeyValueStore.putString(KEY_SHARE_URL, url)
                            cont.resume(url)
                        }

                        override fun onFailed(code: Int, msg: String) {
                            logMessage("getShareUrl: code : $code msg : $msg")
                            logFissionError("getShareUrl", code, msg)
                            cont.resume(null)
                        }
                    })
            }
        }
        return null
    }

    /**
     * Resolves to the SDK's Boolean, or false on failure. reportBIAFEvent does not read the
     * result.
     */
    private suspend fun storeUserKV2Data(key: String, value: String): Boolean {
        return suspendCoroutine { cont ->
            RichOXData.startStoreUserKV2Data(
                key,
                value,
                object : CommonCallback<Boolean> {
                    override fun onSuccess(result: Boolean) {
                        cont.resume(result)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        logMessage("storeUserKV2Data: code : $code msg : $msg")
                        logFissionError("storeUserKV2Data", code, msg)
                        cont.resume(false)
                    }
                }
            )
        }
    }

    /**
     * A null ticket fails at once with -1 and "" and never calls the SDK. On success the new bean
     * is posted, so isWechatBound reflects the binding.
     */
    suspend fun bindWechat(
        ticket: String?,
        wxAppId: String
    ): ResultBean<UserBean> {
        logMessage("bindWechat")
        return if (ticket == null) {
            ResultBean.failed(-1, "")
        } else {
            return suspendCoroutine { cont ->
                RichOXUser.startBindAccount("wechat", wxAppId, ticket, object :
                    CommonCallback<UserBean> {
                    override fun onSuccess(bean: UserBean?) {
                        logMessage("bindWechat onSuccess")
                        bean?.let {
                            userLiveData.postValue(it)
                        }
                        cont.resume(ResultBean.success(bean))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        logMessage("bindWechat onFailed $code $msg")
                        cont.resume(ResultBean.failed(code, msg))
                    }

                })
            }
        }
    }


    /**
     * Resolves to null on failure, which makes getFissionUsersList return null for the whole page.
     */
    private suspend fun getSpecificUsersInfo(userIds: List<String>) = suspendCoroutine<List<SpecificUserInfo>?> { cont ->
        RichOXUser.getSpecificUsersInfo(userIds, object : CommonCallback<List<SpecificUserInfo>?> {
            override fun onSuccess(list: List<SpecificUserInfo>?) {
                cont.resume(list)
            }

            override fun onFailed(code: Int, msg: String) {
                logMessage("getSpecificUsersInfo: code : $code msg : $msg")
                logFissionError("getSpecificUsersInfo", code, msg)
                cont.resume(null)
            }
        }
        )
    }

    /**
     * page, pageSize and version are passed straight to the SDK. Failure resolves to null.
     */
    suspend fun getApprenticeList(page: Int, pageSize: Int, version: Int) =
        suspendCoroutine<ApprenticeList?> { cont ->
            RichOXSect.getApprenticeList(page, pageSize, version,
                object : CommonCallback<ApprenticeList> {
                    override fun onSuccess(list: ApprenticeList) {
                        logMessage("$list")
                        cont.resume(list)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        logMessage("getApprenticeList: code : $code msg : $msg")
                        logFissionError("getApprenticeList", code, msg)
                        cont.resume(null)
                    }

                })
        }

    /**
     * Resolves to doCustomRulesMission with auto set to true and no rule data, so it always takes
     * the plain doMission path.
     */
    suspend fun doMission(missionId:String):TaskResult{
        return doMissionWithFlag(missionId, true)
    }

    private suspend fun doMissionWithFlag(missionId:String, auto:Boolean): TaskResult {
        return doCustomRulesMission(missionId, null, auto)
    }

    /**
     * Success resumes the caller first and then reloads the strategy in the background. That
     * reload re-posts strategyLiveData and queries assets again, so rewards from the mission
     * appear in the LiveData shortly after the result. Failure triggers no reload.
     */
    private suspend fun doCustomRulesMission(missionId:String, ruleData:String?, auto:Boolean) = suspendCoroutine<TaskResult> { cont ->
        logMessage("doCustomRulesMission $missionId")
        val cb = object : CommonCallback<NormalMissionResult?> {
            override fun onSuccess(result: NormalMissionResult?) {
                logMessage("doCustomRulesMission onSuccess")
                cont.resume(TaskResult.success(result))
                GlobalScope.launch {
                    loadStrategy()
                }
            }

            override fun onFailed(code: Int, msg: String?) {
                logMessage("doCustomRulesMission onFailed $code $msg")
                cont.resume(TaskResult.failed(code, msg))
            }
        }
        // Branches: auto with rule data goes to doMissionWithData, auto without rule data goes to
        // doMission, and not auto goes to doMissionNoAuto, where any rule data is dropped.
        if (auto){
            if (ruleData!=null){
                strategy().doMissionWithData(missionId, ruleData, cb)
            }else{
                strategy().doMission(missionId, cb)
            }
        }else{
            strategy().doMissionNoAuto(missionId, cb)
        }

    }

    /**
     * Runs on the IO dispatcher with auto set to false, so this mission always uses
     * doMissionNoAuto.
     */
    suspend fun submitNewUserRed(source: String): TaskResult {
        return withContext(Dispatchers.IO){
            doMissionWithFlag(NEW_USER_RED_PACK, false)
        }
    }

    /**
     * source is sent as rule data. A null source falls back to the plain doMission call.
     */
    suspend fun submitNewUserOne(source: String?): TaskResult {
        return withContext(Dispatchers.IO){
            doCustomRulesMission(NEW_USER_ONE_RED_PACK, source, true)
        }
    }

    /**
     * The red packet mission after the first one; source is passed as the rule data like
     * submitNewUserOne.
     */
    suspend fun submitNewUserTwo(source: String?): TaskResult {
        return withContext(Dispatchers.IO){
            doCustomRulesMission(NEW_USER_TWO_RED_PACK, source, true)
        }
    }

    /**
     * Resolves to the SDK list on success and to null on failure. An empty list is therefore a
     * real result, not an error.
     */
    suspend fun getWithdrawRecords() = suspendCoroutine<List<NormalWithdrawRecord>?> { cont ->
        strategy().queryWithdrawRecords(object : CommonCallback<List<NormalWithdrawRecord>> {
            override fun onSuccess(records: List<NormalWithdrawRecord>) {
                cont.resume(records)
            }

            override fun onFailed(code: Int, msg: String?) {
                logMessage("getWithdrawRecords: code : $code msg : $msg")
                logFissionError("getWithdrawRecords", code, msg)
                cont.resume(null)
            }
        })
    }

    /**
     * Returns "" until initInstallParams has stored a masterUid install param.
     */
    fun getMasterUid(): String {
        if (KeyValueStore.contains(KEY_INSTALL_MASTER_UID)) {
            return KeyValueStore.getString(KEY_INSTALL_MASTER_UID, "")
        }
        return ""
    }

    /**
     * Doubles as the strategy cache for ensureStrategyLoaded. Both this field and assetsLiveData
     * are public and mutable, so code outside this object can post to them as well.
     */
    val strategyLiveData = MutableLiveData<NormalStrategyConfig>()
    val assetsLiveData = MutableLiveData<NormalAssetsInfo>()
    /**
     * Kept private and exposed read-only through the accessors below, so only this object's SDK
     * callbacks update the user and the piggy bank.
     */
    private val userLiveData = MutableLiveData<UserBean>()
    private val piggyBankLiveData = MutableLiveData<PiggyBank>()

    fun userLiveData(): LiveData<UserBean> = userLiveData

    fun getPiggyBankLiveData(): LiveData<PiggyBank> = piggyBankLiveData

    private const val TAG = "RichOXManage"

    private const val KEY_FIRST_WITHDRAW = "first_withdraw"
    /**
     * Must equal "install_" plus the masterUid param name, because that is the key
     * initInstallParams writes.
     */
    private const val KEY_INSTALL_MASTER_UID = "install_masterUid"
    private const val KEY_SHARE_URL = "shareUrl"
    private const val NEW_USER_RED_PACK = "NewerHongBao"
    private const val NEW_USER_ONE_RED_PACK = "OpenHongBao"
    private const val NEW_USER_TWO_RED_PACK = "NormalHongBao"

    /**
     * The SDK event name gets an "s_" prefix, so "first_withdraw_success" is sent as
     * "s_first_withdraw_success" while analytics gets the bare name. Storing "success" under the
     * bare name makes the check skip every later call. If the KV read fails and returns null, the
     * event is reported again.
     */
    private suspend fun reportBIAFEvent(eventName:String){
        val actionName = "s_$eventName"
        val value = getUserKVData(eventName)
        // 服务端未记录过该事件时才上报
        if (value.isNullOrEmpty() || TextUtils.equals(value, "null")) {

            // 走SDK行为
            EmbedSDK.reportCustomEvent(AppContext.get(), actionName,null)

            // 走BI数据统计
            Analytics.logEvent(eventName, null)

            // 走ROX统计
            storeUserKV2Data(eventName, "success")

        }

    }

    /**
     * Resolves to null on failure, which the caller treats the same as "never recorded".
     */
    private suspend fun getUserKVData(key: String) = suspendCoroutine<String?> { cont ->
        RichOXData.startGetUserKVData2(
            key,
            object : CommonCallback<String?> {
                override fun onSuccess(str: String?) {
                    cont.resume(str)
                }

                override fun onFailed(code: Int, msg: String) {
                    logMessage("getUserKVData2: code : $code msg : $msg")
                    logFissionError("getUserKVData2", code, msg)
                    cont.resume(null)
                }
            }
        )
    }

    /**
     * The cached value is read directly. postValue applies on the main thread later, so a config
     * posted moments earlier may not be visible yet, and then loadStrategy runs again.
     */
    suspend fun ensureStrategyLoaded(): NormalStrategyConfig? {
        if (strategyLiveData.value != null) {
            return strategyLiveData.value
        }
        return loadStrategy()
    }

    /**
     * Same lookup as getNormalAssets, but on the current value only, so it returns null before the
     * first asset query succeeds.
     */
    fun findAssetStock(name: String): NormalAssetStock? {
        return assetsLiveData.value?.assetStockList?.find {
            it.assetName.equals(name)
        }
    }

    /**
     * Fetches one apprentice page, then the profiles for its uids, and joins them by uid. A failed
     * page, an empty page or failed profiles all give null rather than an empty page.
     */
    suspend fun getFissionUsersList(version:Int,page:Int,pageSize:Int): FissionUsersPage? {
        val users = FissionUsersPage()
        val apprenticeList = getApprenticeList(page, pageSize, version)?:return null
        users.setPageSize(apprenticeList.pageSize)
        users.setPageIndex(apprenticeList.pageIndex)
        users.setTotal(apprenticeList.total)
        val ids = mutableListOf<String>()
        // An empty page returns null even though the paging fields were already set, so callers
        // cannot tell the end of the list from an error.
        if ( apprenticeList.apprenticeList.isNullOrEmpty()) return null
        apprenticeList.apprenticeList.forEach {
            ids.add(it.apprenticeUid)
        }
        if (ids.isEmpty()) return null
        val usersInfo = getSpecificUsersInfo(ids)
        val items = mutableListOf<FissionUserBean>()
        if (usersInfo != null) {
            // Nested matching keeps apprentice order. Apprentices without a returned profile are
            // dropped, so three apprentices with two profiles give two items while total still
            // reports the server count.
            apprenticeList.apprenticeList.forEach {apprentice ->
                usersInfo.forEach{ user ->
                    if (apprentice.apprenticeUid == user.userId){
                        items.add(
                            FissionUserBean(
                                user.name,
                                user.avatar,
                                user.userId,
                                apprentice.apprenticeUid,
                                apprentice.masterUid,
                                apprentice.isHasVerified,
                                apprentice.unclaimedContribution,
                                apprentice.totalContribution,
                                apprentice.currentLevel,
                                apprentice.dailyRewardMap
                            )
                        )
                    }
                }
            }
            users.setList(items)
        }else{
            return null
        }
        return users
    }

    // 返回空结果，传入的参数未使用
    fun buildWithdrawResult(amount: Int, realName: String, idCard: String, phoneNumber: String):PlaceholderResult{
        return PlaceholderResult()
    }

    // 返回空结果，传入的参数未使用
    suspend fun buildWithdrawResultAsync(result: String?, amountInfo:String, fissionUserId:String):PlaceholderResult{
        return PlaceholderResult()
    }
}
