/*
 * Runs the launch screen of a children's song app. On create it restores saved settings, logs how
 * many days have passed since the first launch, binds the install-referrer service, sets up
 * interstitial ads, wires the buttons and plays the sun intro animation. Settings live in the
 * private "preferens" file: onCreate reads them into fields, and savePreferences writes the same
 * keys back on sound toggle, exit, back and destroy. The companion's adManager is filled in
 * onCreate and read in onRestart and onDestroy, so those callbacks rely on onCreate having run.
 * All sounds go through one SoundPool, which playSound gates and onDestroy releases.
 */
package com.midatia.songs.player

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.h_2
import androidx.emoji2.text.n_2

import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.services.Services
import com.google.firebase.analytics.FirebaseAnalytics

import adconfig.AdsSettings

import app.dispatch.AdListener

import listeners.InitListener

import logging.InstallReferrerLog

import manager.AdContentHolder

import referrer.InstallReferrerClient

import referrerconnection.ReferrerServiceConnection

import requests.RequestFactory

import support.ListenerHolder

import app.tagged.MultiTypeHolder

import java.lang.ref.WeakReference

/**
 * Handles its own clicks: onClick dispatches by view id for the views registered in onCreate.
 */
class StartActivity : Activity(), View.OnClickListener {

    lateinit var shareButton: Button
    lateinit var exitButton: Button
    lateinit var helpButton: Button
    lateinit var soundButton: Button
    lateinit var sunBigImage: ImageView
    lateinit var sunHandImage: ImageView
    lateinit var helpImage: ImageView

    /**
     * Sound ids returned by soundPool.load in onCreate; playSound passes them to play.
     */
    var arfaSoundId: Int = 0
    var byeSoundId: Int = 0
    var privetSoundId: Int = 0
    /**
     * Holds the client created in onCreate, whose state, connection and service fields the
     * referrer setup reads and writes.
     */
    var installReferrerClient: InstallReferrerClient? = null
    lateinit var prefs: SharedPreferences
    lateinit var exitLayout: RelativeLayout
    lateinit var analytics: FirebaseAnalytics

    /**
     * Persisted as ferst_start. It stays true until the first tap on the big sun, which shows the
     * help image instead of opening the player.
     */
    var firstStart = true
    /**
     * Set once the rate link is used, and persisted under app_rate.
     */
    var appRateDone = false


    lateinit var buttonAnimation: Animation
    lateinit var sunHandAnimation: Animation
    lateinit var fromBottomAnimation: Animation
    lateinit var startButton: Button
    lateinit var moreButton: Button


    /**
     * Captured from the companion's adUnitId when the activity is constructed, before onCreate
     * overwrites that value, so it serves as the fallback when no ID is stored.
     */
    val defaultAdUnitId = adUnitId
    val adIdPrefKey = "key_pref"                           // ключ в SharedPreferences для ID
    val timePrefKey = "time_pref"                          // ключ в SharedPreferences для времени
    val twoDaysMillis: Long = 1000L * 60 * 60 * 48          // 48 часов в мс
    /**
     * onCreate replaces this with the stored value and only uses the current time when nothing
     * above zero is stored. Once saved, it therefore keeps the first launch time across runs.
     */
    var lastLaunchTime: Long = 0                            // время первого запуска
    /**
     * Read and written back under visitCountKey; this activity does not change it between the two.
     */
    var visitCount: Int = 0
    /**
     * Persisted under SFX with default true, and toggled by the sound button.
     */
    var soundEnabled = true
    val visitCountKey = "voit_me"

    /**
     * onCreate appends packageName, so sharing and rating both point to this app's own store page.
     */
    var shareStoreUrl = "https://play.google.com/store/apps/details?id="
    /**
     * Fixed store pages opened by app1Open through app6Open.
     */
    val app1Url = "https://play.google.com/store/apps/details?id=com.example.skazka.littlekidstwo"
    val app2Url = "https://play.google.com/store/apps/details?id=com.example.lullabyforkids"
    val app3Url = "https://play.google.com/store/apps/details?id=com.example.skazka.littlekids"
    val app4Url = "https://play.google.com/store/apps/details?id=com.example.skazka.kapriz"
    val app5Url = "https://play.google.com/store/apps/details?id=com.example.skazka.ladushki"
    val app6Url = "https://play.google.com/store/apps/details?id=com.example.songs.forkids"

    lateinit var soundPool: SoundPool

    /**
     * Needs an active network that reports both available and connected. A null network info
     * returns false before the non-null assertions run, thanks to short-circuit evaluation.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return  (connectivityManager.activeNetworkInfo != null &&
                connectivityManager.activeNetworkInfo!!.isAvailable) &&
                connectivityManager.activeNetworkInfo!!.isConnected
    }

    //++++++++++++++ ССЫЛКИ НА ДРУГИЕ НАШИ ПРИЛОЖЕНИЯ +++++++++++++++++++++++++ ++++++++++++++//
//    START++++++++++++++++++++++++++++START
    fun app1Open(ws: View){
        // Each of these handlers opens a store page with ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no app can handle the link.
        val webAdvice = Intent(Intent.ACTION_VIEW, Uri.parse(app1Url))
        startActivity(webAdvice)
    }

    fun app2Open(ws: View){
        val webAdvice = Intent(Intent.ACTION_VIEW, Uri.parse(app2Url))
        startActivity(webAdvice)
    }

    fun app3Open(ws: View){
        val webAdvice = Intent(Intent.ACTION_VIEW, Uri.parse(app3Url))
        startActivity(webAdvice)
    }

    fun app4Open(ws: View){
        val webAdvice = Intent(Intent.ACTION_VIEW, Uri.parse(app4Url))
        startActivity(webAdvice)
    }

    fun app5Open(ws: View){
        val webAdvice = Intent(Intent.ACTION_VIEW, Uri.parse(app5Url))
        startActivity(webAdvice)
    }

    fun app6Open(ws: View){
        val webAdvice = Intent(Intent.ACTION_VIEW, Uri.parse(app6Url))
        startActivity(webAdvice)
    }

//    END++++++++++++++++++++++++++++++END

    fun appRate(ws: View){
        // The flag is set before launching the store page, so the next savePreferences stores it.
        appRateDone = true
        val webAdvice = Intent(Intent.ACTION_VIEW, Uri.parse(shareStoreUrl))
        startActivity(webAdvice)
    }

    fun playSound(soundId : Int){
        // Plays at 0.6 volume on both channels, priority 0, no loop and normal rate. Stays silent
        // while sound is off or the exit panel has any visibility other than GONE.
        if (soundEnabled){
            if (exitLayout.visibility == View.GONE) {
                soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f)
            }
        }
    }

    //сохранить настройки ++++++++++++++++++++++++++++++
//    START++++++++++++++++++++++++++++++++++++++++++++
    fun savePreferences() {
        // Opens the same private file that onCreate reads. Every key here must match the one read
        // there, or the value falls back to its default on the next launch.
        prefs = getSharedPreferences("preferens", Context.MODE_PRIVATE) // это мы определяем Private , то есть из нее можно читать только из этого приложения
        val editor = prefs.edit()
        editor.putInt(visitCountKey, visitCount)
        editor.putBoolean("ferst_start", firstStart)
        editor.putBoolean("SFX", soundEnabled)
        editor.putLong("current_time", lastLaunchTime) //Это когда мы запустили приложение, чтобы точно знать это время в дальнейшем
        editor.putBoolean("app_rate", appRateDone)
        // apply writes asynchronously, so callers such as onDestroy and the click handler do not
        // block on disk.
        editor.apply()
    }
//    END++++++++++++++++++++++++++++++++++++++++++++++
    //конец### сохранить настройки ++++++++++++++++++++++



//    START+++++++++++++++++++++++++++++++++++
    // Функция сброса анимации и запуск из нижнего конца экрана
    fun resetSunAnimation() {
        // Clearing and hiding both suns first lets the intro restart cleanly when called again
        // from onRestart.
        sunHandImage.clearAnimation()
        sunBigImage.clearAnimation()

        sunHandImage.visibility = View.GONE
        sunBigImage.visibility = View.GONE

        // The listener is attached right after startAnimation, but the animation only begins on
        // the next draw, so onAnimationStart still reaches it. Each call replaces the listener on
        // the shared fromBottomAnimation rather than adding another.
        sunBigImage.startAnimation(fromBottomAnimation)

        fromBottomAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                // В начале анимации заново показываем солнце
                sunBigImage.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Как только он скатился, запускаем вращение рук
                sunHandImage.visibility = View.VISIBLE
                // The hand animation and greeting start only after the drop-in ends, so they
                // follow the sun rather than overlap it.
                sunHandImage.startAnimation(sunHandAnimation)
                playSound(privetSoundId)
            }
        })
    }
//    END++++++++++++++++++++++++++++++++++++++++++++++

    override fun onClick(view: View?) {
        // Ids without a branch here do nothing.
        when(view!!.id){
            R.id.sun_big -> {
                // The first tap only reveals the help image and clears firstStart; later taps open
                // Player. The cleared flag reaches disk with the next savePreferences.
                if(firstStart){
                    helpImage.visibility = View.VISIBLE
                    firstStart=false
                }else{
                    startActivity(Intent(this, Player::class.java))
                }
            }
            //гасим подсказку
            R.id.help -> helpImage.visibility = View.GONE
            //Показываем окно подсказки
            R.id.bt_help -> helpImage.visibility = View.VISIBLE
            //Зучок
            R.id.bt_sound -> {
                // The icon is chosen from the old value and the flag is flipped afterwards, so the
                // icon ends up matching the new state. Saving right away stores the choice without
                // waiting for exit.
                if (soundEnabled) {
                    soundButton.setBackgroundResource(R.drawable.sound_off)
                    Toast.makeText(this, "Звуки ВЫКЛ.", Toast.LENGTH_SHORT).show()
                }else{
                    soundButton.setBackgroundResource(R.drawable.sound_on)
                    Toast.makeText(this, "Звуки ВКЛ.", Toast.LENGTH_LONG).show()
                }
                soundEnabled = !soundEnabled
                savePreferences()
            }
            R.id.bt_ads -> {
                Toast.makeText(this, "Необходимо долгое нажатие", Toast.LENGTH_LONG).show()
            }
            //ссылка на поделится ..
            R.id.bt_share -> {         // Проверяем интернет на соединение
                if (isNetworkAvailable()) {
                    // The message is the fixed sentence followed by this app's store URL.
                    var shareText = "Самые лучшие детские песенки! Качайте совершенно бесплатно! "
                    shareText = shareText + shareStoreUrl
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_SUBJECT, "Большой сборник Детских песен")
                    share.putExtra(Intent.EXTRA_TEXT, shareText)
                    // createChooser makes the system show the picker with the given title each
                    // time.
                    startActivity(Intent.createChooser(share, "Поделиться ..."))
                }else{
                    //Нет интернета!
                    Toast.makeText(this, "Необходимо подключение к интеренету", Toast.LENGTH_LONG).show()
                }
            }
            // Offline, the activity finishes at once and onDestroy does the saving. Online, it
            // saves, plays the goodbye sound and runs the posted task one second later, giving the
            // sound time to play.
            R.id.bt_exit -> {
                //Проверяем интернет на соединение
                if (!isNetworkAvailable()) {
                    finish()
                }else{
                    savePreferences()
                    playSound(byeSoundId)
                    //cработает через 1 сек
                    Handler().postDelayed(h_2(this, 14),1000)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)


        // Set now, but replaced below by the stored first-launch time.
        lastLaunchTime = System.currentTimeMillis()

        //    START++++++++++++++++++++++++++++
        shareStoreUrl = shareStoreUrl + packageName

        // Проверяем - первый ли это запуск приложения + + + + + + + + + + + + + + + + + + + +
//    START+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        prefs = getSharedPreferences("preferens", Context.MODE_PRIVATE) // это мы определяем Private , то есть из нее можно читать только из этого приложения
        //Читаем настройки
        soundEnabled = prefs.getBoolean("SFX", true)
        // On a fresh install the defaults apply: sound on, zero visits, firstStart true, no stored
        // time and rating not done.
        visitCount = prefs.getInt(visitCountKey, 0)
        firstStart = prefs.getBoolean("ferst_start", true)

        //И время
        lastLaunchTime = prefs.getLong("current_time", -10)
        // The -10 default for current_time means nothing was saved; the check below treats any
        // value not above zero as a first launch.
        appRateDone = prefs.getBoolean("app_rate", false)

        prefs = getSharedPreferences("preferens", Context.MODE_PRIVATE)
        // Puts the stored ad ID into the companion, falling back to defaultAdUnitId when the key
        // is absent.
        adUnitId = prefs.getString(adIdPrefKey, defaultAdUnitId)
        prefs.getLong(timePrefKey, twoDaysMillis)

        //        END++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++


        // Подключаем FireBase вызов счетчика и таймера
        analytics = FirebaseAnalytics.getInstance(this)

        // Определим сколько дней прошло с первого запуска
        if (lastLaunchTime > 0) {
            // Whole days since the first launch, by integer division. For example, 20 days and 5
            // hours gives 20, which logs days15_in_app plus days_in_app.
            val deltaDays = (System.currentTimeMillis() - lastLaunchTime) / (1000 * 60 * 60 * 24)
            val bundle = Bundle()
            bundle.putLong("days", deltaDays)

            // The three range checks do not overlap, so at most one milestone event is logged.
            // Under 7 days, only days_in_app is sent.
            if (deltaDays >= 30) {
                analytics.logEvent("days30_in_app", bundle)
            }
            if (deltaDays >= 15 && deltaDays < 30) {
                analytics.logEvent("days15_in_app", bundle)
            }
            if (deltaDays >= 7 && deltaDays < 15) {
                analytics.logEvent("days7_in_app", bundle)

            }
            analytics.logEvent("days_in_app", bundle)
        } else {
            // первый запуск приложения
            lastLaunchTime = System.currentTimeMillis()
        }


        // Replaces the companion's default of 25 with the device's API level.
        sdkVersion = android.os.Build.VERSION.SDK_INT

        @Suppress("DEPRECATION")
        soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        arfaSoundId = soundPool.load(this, R.raw.arfa, 1)
        privetSoundId = soundPool.load(this, R.raw.privet, 1)
        byeSoundId = soundPool.load(this, R.raw.byby, 1)

        // Подключение к сервису Install Referrer в Google Play
        val client = InstallReferrerClient(this, 2)
        installReferrerClient = client
        val listener = ListenerHolder(this, 23)

        // In the when below, state 2 with a service and connection counts as connected, 1 as
        // connecting, 3 as closed, and anything else needs a new bind. Each path reports one
        // result code to the listener.
        val readyState = client.state
        when {
            readyState == 2 && client.service != null && client.connection != null -> {
                InstallReferrerLog.logInfo("Service connection is valid. No need to re-initialize.")
                listener.notifyResult(0)
            }

            readyState == 1 -> {
                InstallReferrerLog.logWarning("Client is already in the process of connecting to the service.")
                listener.notifyResult(3)
            }

            readyState == 3 -> {
                InstallReferrerLog.logWarning("Client was already closed and can't be reused. Please create another instance.")
                listener.notifyResult(3)
            }

            else -> {
                InstallReferrerLog.logInfo("Starting install referrer service setup.")
                // The explicit component in the Play Store package means only that service can
                // match.
                val bindIntent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                bindIntent.setComponent(
                    ComponentName(
                        "com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
                    )
                )
                // Package queries and the bind both go through the client's context.
                val context = client.context as Context

                var serviceInfo: ServiceInfo? = null
                // Only the first matching service is used. Finding none means the service is
                // unavailable on this device.
                val resolveInfos = context.packageManager.queryIntentServices(bindIntent, 0)
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    serviceInfo = resolveInfos[0].serviceInfo
                }
                if (serviceInfo == null) {
                    client.state = 0
                    InstallReferrerLog.logInfo("Install Referrer service unavailable on device.")
                    listener.notifyResult(2)
                } else {
                    val serviceName = serviceInfo.packageName
                    val serviceClassName = serviceInfo.name
                    var playStoreCompatible = false
                    // Binding requires the match to come from the Play Store package with a class
                    // name, and that package's versionCode to be at least 80837300, the minimum
                    // named in the warning below.
                    if ("com.android.vending" == serviceName && serviceClassName != null) {
                        try {
                            // A missing package throws
                            // NameNotFoundException, which leaves playStoreCompatible false, so
                            // the bind is skipped the same way as for an old version.
                            playStoreCompatible = context.packageManager
                                .getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode >= 80837300
                        } catch (exception: PackageManager.NameNotFoundException) {
                            // Play Store не найден - считаем его несовместимым
                        }
                    }
                    if (!playStoreCompatible) {
                        InstallReferrerLog.logWarning("Play Store missing or incompatible. Version 8.3.73 or later required.")
                        // Every failure path sets the client state back to 0 before reporting its
                        // code.
                        client.state = 0
                        listener.notifyResult(2)
                    } else {
                        val serviceIntent = Intent(bindIntent)
                        val connection = ReferrerServiceConnection(client, listener)
                        // The connection is stored on the client before binding; it is also one of
                        // the fields the state-2 check above tests.
                        client.connection = connection
                        try {
                            // false means the system refused the bind, and a SecurityException
                            // means no permission. Both reset the state to 0 but report different
                            // codes, 1 and 4.
                            val bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
                            if (bound) {
                                InstallReferrerLog.logInfo("Service was bonded successfully.")
                            } else {

                                InstallReferrerLog.logWarning("Connection to service is blocked.")
                                client.state = 0
                                listener.notifyResult(1)
                            }

                        } catch (exception: SecurityException) {
                            InstallReferrerLog.logWarning("No permission to connect to service.")
                            client.state = 0
                            listener.notifyResult(4)
                        }
                    }
                }
            }
        }

        // Настройки CAS: аудитория - дети
        if (Services.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: Tagged Audience = Children")
        }
        // Marks the ad audience as children. The block below also writes privacy_coppa = 1 into
        // the ads library's own preferences file.
        Services.privacy.taggedAudience = 1
        // Сохраняем в настройках CAS флаг COPPA
        val app: Context? = Services.contextService.application
        if (app != null) {
            try {
                // A failure writing the COPPA flag is logged and does not stop startup.
                val preferences = app.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putInt("privacy_coppa", 1)
                editor.apply()
            } catch (th: Throwable) {
                com.ironsource.adapters.ironsource.IronSourceLogger.logException(": ", th, Log.ERROR, "Service: Edit CAS Prefs failed")
            }
        }

        // The builder takes the package name as its ID. Which branch below runs depends on the
        // current process and on that ID.
        val builder = com.velvovik.internal.mediation.ManagerBuilder()
        val casId = application.packageName
        builder.casId = casId
        builder.requestFactory = RequestFactory()
        builder.initListener = InitListener()

        // Проверяем, что это основной процесс приложения
        var isSecondProcess = false
        // Finds this process by pid among the running app processes and compares its name with the
        // app's main process name. If the lookup throws or the pid is not listed, the flag stays
        // false and setup continues as for the main process.
        try {
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val processes = manager?.runningAppProcesses
            if (processes != null) {
                val myPid = android.os.Process.myPid()
                for (info in processes) {
                    if (info.pid == myPid) {
                        isSecondProcess = applicationInfo.processName != info.processName
                        break
                    }
                }
            }
        } catch (th: Throwable) {
            com.ironsource.adapters.ironsource.IronSourceLogger.log(
                "Service: Check main process",
                com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", th), Log.ERROR, "CAS.AI"
            )
        }

        // A secondary process skips adapter lookup and background initialization; it only turns
        // debug logging off and constructs a MultiTypeHolder.
        if (isSecondProcess) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
            )
            Services.debugMode = false
            MultiTypeHolder(builder.casId, 24)
        } else if (builder.casId.length == 0) {
            Log.println(
                Log.ERROR, "CAS.AI",
                "Service: The CAS ID cannot be empty. You can use `CAS.buildManager().withCasId(BuildConfig.APPLICATION_ID)` to set CAS ID for your application."
            )
            if (builder.initListener == null) {
                throw RuntimeException("The CAS ID cannot be empty. You can use `CAS.buildManager().withCasId(BuildConfig.APPLICATION_ID)` to set CAS ID for your application.")
            }
            MultiTypeHolder("Invalid", 24)
            if (builder.initListener != null) {
                Log.d("CAS", "Init done. error=Not registered ID")
            }
        } else {
            val adapter = Services.findAdapter(builder.casId)
            var contentHolder = adapter?.contentHolder
            // An existing holder for this ID is reused; a new one gets interstitial and rewarded
            // content that share one AdListener.
            if (contentHolder == null) {
                val managerId = builder.casId
                contentHolder = AdContentHolder()
                contentHolder.managerId = managerId
                // A newly created holder starts at status 0.
                contentHolder.status = 0
                val interstitial: ScreenAd =
                    InterstitialContent(contentHolder.managerId as String)
                contentHolder.interstitialContent = interstitial
                val rewarded: ScreenAd =
                    RewardedContent(contentHolder.managerId as String)
                contentHolder.rewardedContent = rewarded
                val handler = AdListener(29)
                contentHolder.contentHandler = handler
                interstitial.eventQueue = handler
                rewarded.eventQueue = handler
            }
            // The holder is published to AdsSettings.manager before the background task is queued
            // on AdsThreadPool.
            AdsSettings.manager = contentHolder
            com.velvovik.sdk.base.AdsThreadPool.execute(n_2(builder, contentHolder, this, 16))
        }

            val tag = application.packageName

            // This runs whichever branch ran above. A ListenerHolder keyed by package name goes
            // into the companion adManager, and its content is cast to InterstitialContent here,
            // in onRestart and in onDestroy, then starts loading with this activity.
            val contentManager = ListenerHolder(tag)
            adManager = contentManager
            (contentManager.content as InterstitialContent).loadInstance(this, 0)

        // привязка id
        startButton = findViewById<Button>(R.id.bt_start)
        moreButton = findViewById<Button>(R.id.bt_more)
        shareButton = findViewById<Button>(R.id.bt_share)
        exitButton = findViewById<Button>(R.id.bt_exit)
        helpButton = findViewById<Button>(R.id.bt_help)
        soundButton = findViewById<Button>(R.id.bt_sound)
        val adsButton = findViewById<Button>(R.id.bt_ads)
        // Start and More begin hidden.
        startButton.visibility = View.GONE
        moreButton.visibility = View.GONE

        sunBigImage = findViewById<ImageView>(R.id.sun_big)
        sunHandImage = findViewById<ImageView>(R.id.sun_hand)
        helpImage = findViewById<ImageView>(R.id.help)
        exitLayout = findViewById<RelativeLayout>(R.id.exitLayout)
        val appTop = findViewById<ImageView>(R.id.appTop)
        val appRate1 = findViewById<LinearLayout>(R.id.appRate)


//    START+++++++++++++++++++++++++++++++++
        // ВЕШАЕМ СОБЫТИЯ НА КНОПКИ -=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
//    START++++++++++++++++++++++++++++++++++++++++++++++++++
        sunBigImage.setOnClickListener(this)
        moreButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        exitButton.setOnClickListener(this)
        helpButton.setOnClickListener(this)
        helpImage.setOnClickListener(this)
        soundButton.setOnClickListener(this)


        // Загрузка анимаций для  кнопок ===============
        AnimationUtils.loadAnimation(this, R.anim.danse_buttons)
        // One Animation object is shared by four buttons, so they move in step.
        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.danse_buttons)
        val moreButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.danse_buttons_more)
        sunHandAnimation = AnimationUtils.loadAnimation(this, R.anim.sun_hand)
        fromBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.from_bottom)
        // Для привлечения внимания все кнопки прыгают
        shareButton.startAnimation(buttonAnimation)
        exitButton.startAnimation(buttonAnimation)
        helpButton.startAnimation(buttonAnimation)
        soundButton.startAnimation(buttonAnimation)

        // Shows the icon that matches the restored sound setting.
        if (soundEnabled) {
            soundButton.setBackgroundResource(R.drawable.sound_on)
        } else soundButton.setBackgroundResource(R.drawable.sound_off)

        // The intro starts last, after every view and animation it uses is bound.
        resetSunAnimation()
    }


    override fun onDestroy() {
        // Saves first, so the settings are written before the ad cleanup below runs.
        savePreferences()

        // Освобождение ресурсов Интерстишела
        val holder = adManager
        // adManager is the companion value set in onCreate; when it is null, ad cleanup is
        // skipped.
        if (holder != null) {
            val content = holder.content as InterstitialContent
            // While this interstitial is the one on screen, nothing is torn down. Otherwise it
            // stops auto-reload, resets, leaves the auto-show queue and destroys any pending ad.
            if (ScreenAd.current === content) {
                if (Services.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", content.getLogTag() + ": The Destroy() call is ignored, the ad is still displayed")
                }
            } else {
                content.updateAutoReload(false)
                content.reset(false)
                if (content.autoShow) {
                    content.autoShow = false
                    if (Services.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", content.getLogTag() + ": Set auto show enabled false")
                    }
                    // Убираем эту рекламу из очереди автопоказа
                    val service = Services.returnToAppAds
                    synchronized(service.lock) {
                        val count = service.queue.size
                        // Rotates through exactly the starting number of entries under the service
                        // lock, putting back only live references that are not this content. For
                        // example, [A, this, cleared] becomes [A].
                        for (index in 0 until count) {
                            val reference = service.queue.removeFirst() as WeakReference<*>
                            val queued = reference.get() as ScreenAd?
                            if (queued != null && queued !== content) {
                                service.queue.addLast(reference)
                            }
                        }
                    }
                }
                // A failure destroying the pending ad is logged, and pendingAd then stays set.
                try {
                    val pending = content.pendingAd
                    pending?.destroy()
                    content.pendingAd = null
                } catch (th: Throwable) {
                    val s = com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", th)
                    Log.println(Log.ERROR, "CAS.AI", content.getLogTag() + ": Destroy pending content" + s)
                }
            }
        }
        // Released after the ad cleanup and before super; playSound must not run after this.
        soundPool.release()
        super.onDestroy()
    }



    /**
     * Back saves, plays the goodbye sound and runs the same delayed task as the exit button,
     * returning false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //Кнопка nazad
        if (keyCode == KeyEvent.KEYCODE_BACK){
            savePreferences()
            playSound(byeSoundId)

            //cработает через 1 сек
            Handler().postDelayed(h_2(this, 14),1000)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onRestart() {
        // On return, an interstitial that can preload is prepared with this activity; otherwise
        // the sun intro replays.
        if ((adManager!!.content as InterstitialContent).canPreload()) {
            (adManager!!.content as InterstitialContent).prepareShow(false, this)
        }else {
            resetSunAnimation()
        }


        super.onRestart()
    }


    companion object {
        /**
         * Holds this default until onCreate stores Build.VERSION.SDK_INT.
         */
        var sdkVersion = 25

        /**
         * Set in onCreate and read by onRestart and onDestroy, which cast its content to
         * InterstitialContent.
         */
        var adManager: ListenerHolder? = null

        //Айди для получения рекламы
        var adUnitId: String? = "ca-app-pub-0000000000000000/0000000000"

    }



}
