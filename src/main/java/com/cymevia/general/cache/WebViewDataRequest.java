package com.cymevia.general.cache;

/**
 * Fetches a page; the result keeps the page's URL and its body.
 */
public class WebViewDataRequest extends BaseDataRequest<WebViewData> {

    public WebViewDataRequest(String url) {
        super(url);
    }

    @Override
    public WebViewData parseDataResult(String dataResult) {
        // The body is kept as returned, unparsed, next to the request URL.
        return new WebViewData(getUrl(), dataResult);
    }
}
