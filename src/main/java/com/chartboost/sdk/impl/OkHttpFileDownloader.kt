package com.chartboost.sdk.impl

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * A FileDownloader implementation using OkHttp.
 * @param okHttpClient The OkHttpClient instance to use for requests.
 * @param ioDispatcher The dispatcher for performing blocking IO operations.
 */
internal class OkHttpFileDownloader(
    private val okHttpClient: OkHttpClient,
    private val ioDispatcher: CoroutineDispatcher,
) : FileDownloader {
    /**
     * Returns the byte count written on success; on any failure the output file is deleted and the
     * exception is wrapped, except CancellationException is also returned as a failure rather than
     * rethrown.
     */
    override suspend fun download(
        url: URL,
        outputFile: File,
    ): Result<Long> {
        val request = Request.Builder().url(url).get().build()
        var totalBytesRead = 0L
        // Held outside try so finally can close the body on every path, including failures after
        // execute.
        var response: Response? = null // Keep track of response for body closing
        return try {
            val destinationPath = outputFile.absolutePath
            AppLogger.debug("Starting OkHttp download for $url to $destinationPath")

            // Execute the call - this is blocking, so it runs on the IO dispatcher
            response = withContext(ioDispatcher) { okHttpClient.newCall(request).execute() }

            // --- Check Response ---
            if (!response.isSuccessful) {
                // Any non-2xx status fails before the file is opened, so no partial output is
                // created for an error page.
                throw HttpStatusException.fromStatusCode(response.code)
            }

            // A null body is reported as IOException, which the error branch labels as a
            // network/IO error.
            val responseBody = response.body ?: throw IOException("Response body was null for $url")
            // Write body to file using the Dispatcher for IO
            withContext(ioDispatcher) {
                responseBody.byteStream().use { input ->
                    FileOutputStream(outputFile).use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var bytesRead: Int
                        // read returns -1 only at end of stream; a zero-byte body leaves
                        // totalBytesRead at 0 and an empty file.
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            // Check for cancellation periodically
                            coroutineContext.ensureActive()
                            output.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead
                        }
                        // Flushed before the stream closes so the reported byte count matches what
                        // was written.
                        output.flush()
                    }
                }
            }

            AppLogger.debug("OkHttp download complete for $url ($totalBytesRead bytes)")
            Result.success(totalBytesRead)
        } catch (e: CancellationException) {
            // --- Handle Cancellation ---
            AppLogger.warn("OkHttp download cancelled for $url")
            // Cleanup runs under NonCancellable, so deletion still happens even though this
            // coroutine is already cancelled.
            deleteTempFile(outputFile) // Ensure cleanup happens
            Result.failure(e)
        } catch (e: Exception) {
            // --- Handle Other Errors ---
            val errorType =
                when (e) {
                    is HttpStatusException -> "HTTP ${e.statusCode}"
                    is IOException -> "Network/IO error"
                    else -> "Unexpected error"
                }
            AppLogger.error("Error during OkHttp download for $url ($errorType)", e)
            deleteTempFile(outputFile) // Ensure cleanup happens

            return Result.failure(e)
        } finally {
            // Ensure the response body is closed to release connection resources
            response?.body?.close()
        }
    }

    // Cleanup must run even when the download coroutine was cancelled
    private suspend fun deleteTempFile(tempFile: File): Unit =
        withContext(NonCancellable + ioDispatcher) {
            // Exceptions are logged and swallowed so cleanup never replaces the original failure.
            try {
                if (tempFile.exists()) {
                    if (tempFile.delete()) {
                        AppLogger.debug("Cleaned up temporary download file: ${tempFile.name}")
                    } else {
                        AppLogger.warn("Failed to delete temporary download file: ${tempFile.name}")
                    }
                }
            } catch (e: Exception) {
                AppLogger.error("Error during temporary file cleanup for ${tempFile.name}", e)
            }
        }

    companion object
}
