/*
 * Keeps one process-wide in-memory cache of fetched content, keyed by player name. addCache sends
 * a CacheWebViewFactoryRunnable to the thread pool for each http or https URL and blocks for up to
 * one minute. The runnable fetches the content with WebViewDataRequest and stores it under the
 * static lock. hasCache and getCache read the map under that same lock and count an entry only
 * when it has non-empty content. start queues a worker for each http or https entry in playersUrl
 * and then shuts the pool down; addCache builds a new pool if that has happened.
 */
package com.cymevia.general.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Players factory
 */
public class CacheWebViewFactory {

	/**
	 * onReady receives true only if the fetch was cached (addCacheAsync) or the pool finished within
	 * the timeout (startAsync).
	 */
	public interface CacheWebViewFactoryCallBack {
		void onReady(boolean status);

		void onError(String error);
	}		
		
	public class CacheWebViewFactoryRunnable implements Runnable {
		
		private String PlayerUrl;
		private String PlayerName;

		public CacheWebViewFactoryRunnable(String PlayerName, String PlayerUrl) {
			this.PlayerName = PlayerName;
			this.PlayerUrl = PlayerUrl;
		}

		@Override
		public void run() {
				
			// The result may be null; it is stored anyway, and hasCache treats a null entry as not
			// cached.
			WebViewData  mWebViewData = new WebViewDataRequest(PlayerUrl).executeRequest();

			synchronized (lock) {
				if (cache != null) {
					cache.put(PlayerName, mWebViewData);
				}
			}
		}
	}

	private static CacheWebViewFactory single_instance = null;
	/**
	 * Guards cache between the worker threads and the threads that read it.
	 */
	private static final Object lock = new Object();

	private Map<String, WebViewData> cache = new HashMap<String, WebViewData>();
	private ExecutorService executorService = Executors.newCachedThreadPool();
	private Map<String, String > playersUrl = new HashMap<String, String>();;

	private CacheWebViewFactory() {
	}

	public static synchronized CacheWebViewFactory getInstance() {
		if (single_instance == null)
			single_instance = new CacheWebViewFactory();

		return single_instance;
	}

	/**
	 * Returns true at once if the name already has content. For a URL that is not http or https,
	 * no fetch starts and the result is just hasCache. The scheme check ignores case.
	 */
	public boolean addCache(String playerName, String playerUrl) {
		
		if (hasCache(playerName)) {
			return true;
		}
		
		Future<?> fetch = null;
		if((playerUrl.toLowerCase().startsWith("https://")) 
				|| (playerUrl.toLowerCase().startsWith("http://"))) {
			Runnable Worker = new CacheWebViewFactoryRunnable(playerName,
					playerUrl);
			// start() shuts the pool down, so submitting to it would be rejected without this
			// step.
			if (executorService.isShutdown())
				executorService = Executors.newCachedThreadPool();
			fetch = executorService.submit(Worker);
		}
		
		try {
			if (fetch != null)
				fetch.get(1, TimeUnit.MINUTES);
			return hasCache(playerName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * playerFactoryCallback may be null; the fetch still runs.
	 */
	public void addCacheAsync(final String playerName, final String playerUrl,
			final CacheWebViewFactoryCallBack playerFactoryCallback) {

		new CustomAsyncExecutor<Void, Boolean>() {
			public Boolean executeAsync(Void unused) {
				return addCache(playerName, playerUrl);
			}

			public void postExecute(Boolean result) {
				if (playerFactoryCallback != null)					
					playerFactoryCallback.onReady(result);

			}
		}.execute(null);

	}


	public WebViewData getCache(String playerName) {
		if (hasCache(playerName)) {
			synchronized (lock) {
				// A null or empty name never matches and yields null.
				if (cache != null && playerName != null && !playerName.equals(""))
					return cache.get(playerName);
			}
		}
		return null;
	}

	public boolean hasCache(String playerName) {
		synchronized (lock) {
			if (cache != null && playerName != null && !playerName.equals("")) {
				if (cache.containsKey(playerName)) {
					WebViewData _data = cache.get(playerName);
					if (_data != null) {
						return _data.hasData();
					}
				}
			}
			return false;
		}
	}

	/**
	 * Shuts the pool down; a later addCache starts a new one.
	 */
	public boolean start() {

		for (Map.Entry<String, String> entry : playersUrl.entrySet()) {
			
			//only valid url
			if((entry.getValue().toLowerCase().startsWith("https://")) 
					|| (entry.getValue().toLowerCase().startsWith("http://"))){
				Runnable Worker = new CacheWebViewFactoryRunnable(entry.getKey(),
						entry.getValue());
				executorService.execute(Worker);
			}
				
		}

		// Work already queued still runs, but new tasks are rejected. awaitTermination returns
		// false if the minute passes first.
		executorService.shutdown();
		try {
			return executorService.awaitTermination(1, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void startAsync(final CacheWebViewFactoryCallBack playerFactoryCallback) {

		new CustomAsyncExecutor<Void, Boolean>() {
			public Boolean executeAsync(Void unused) {
				return start();
			}
			public void postExecute(Boolean result) {
				// This callback is used without a null check, so startAsync needs a non-null
				// callback.
				playerFactoryCallback.onReady(result);
			}
		}.execute(null);

	}

}
