/*
 * Holds a page URL together with its content string. hasData counts null or empty content as
 * having no data, and the cache factory relies on this to decide whether an entry can be used.
 */
package com.cymevia.general.cache;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * WebViewData Object
 */
public class WebViewData {

	private String webUrl;
	private String webViewContent;

	public WebViewData(String mwebUrl , String mwebViewContent) {		
		this.webUrl = mwebUrl;
		this.webViewContent = mwebViewContent;
	}

	public String getBaseURL() {
		
		if(this.isValidURL()) {			
			URL _url;
			try {
				_url = new URL(webUrl);
				return _url.getProtocol() + "://" + _url.getHost();
			} catch (MalformedURLException e) {}
		}
		return "";
	}
	
	public boolean isValidURL() {
		if((webUrl != null) && (webUrl != "")
				&&((webUrl.toLowerCase().startsWith("https://")) || (webUrl.toLowerCase().startsWith("http://")))) {
			return true;
		}
		return false;
	}
	
	public String getWebUrl() {
		return webUrl;
	}
	
	public String getWebViewContent() {
		return webViewContent;
	}
	
	public boolean hasData () {
		if ((webViewContent != null) && !webViewContent.equals("")) {
			return true;
		}		
		return false;	
	}
	
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	public void setWebViewContent(String webViewContent) {
		this.webViewContent = webViewContent;
	}
	

}
