// Stand-in for the Chartboost SDK's internal FileDownloader: downloads a URL into a file.
package com.chartboost.sdk.impl

import java.io.File
import java.net.URL

internal interface FileDownloader {
    suspend fun download(url: URL, outputFile: File): Result<Long>
}
