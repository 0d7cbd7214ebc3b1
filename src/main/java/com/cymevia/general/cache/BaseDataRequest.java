/*
 * Fetches a URL with an HTTP GET and turns the response body into a typed result.
 * makeGetConnection builds the query string from the ContentValues, reads the body of a 200
 * response through readStream, and returns null on any other outcome. executePrivate hands a
 * non-null body to the subclass's parseDataResult and otherwise returns null. executeRequest runs
 * this on the calling thread, and executeRequestAsync runs it through CustomAsyncExecutor, passing
 * the result to the callback in postExecute.
 */
package com.cymevia.general.cache;

import android.content.ContentValues;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import text.QueryBuilder;

public abstract class BaseDataRequest<T> {

   private String mUrl;
   private ContentValues mContentValues;
   
   /**
    * Each read pulls at most 4096 bytes.
    */
   private static final int IO_BUFFER_SIZE = 4 * 1024;

   public BaseDataRequest(String url, ContentValues contentValues) {
      mUrl = url;
      mContentValues = contentValues;
   }

   public BaseDataRequest(String url) {
      mUrl = url;
      mContentValues = null;
   }

   public String getUrl() {
      return mUrl;
   }

   /**
    * Turns the raw response body into T; it is only called with a non-null body.
    */
   public abstract T parseDataResult(String dataResult);

   public void setContentValues(ContentValues contentValues) {
      mContentValues = contentValues;
   }

   public void setUrl(String url) {
      mUrl = url;
   }
   
   /**
    * Reads until read reports no more bytes. It returns null if a read fails, and the text if only
    * closing fails; the finally block closes the streams again and ignores any error.
    */
   private String readStream(BufferedInputStream in) {
      byte[] buffer = null;
      ByteArrayOutputStream stream = null;
      try {
         buffer = new byte[IO_BUFFER_SIZE];
         // available() only sets the initial capacity; the buffer grows as more data arrives.
         stream = new ByteArrayOutputStream(in.available());
         int n = 0;
         n = in.read(buffer);
         while (n > 0) {
            stream.write(buffer, 0, n);
            n = in.read(buffer);
         }
         // toString decodes the bytes with the platform default charset.
         String resposne = stream.toString();
         try {
            in.close();
            stream.close();
         } catch (IOException e) {
            return resposne;
         }
         return resposne;
      } catch (IOException e) {
         return null;
      } finally {
         try {
            if (in != null) {
               in.close();
            }
            if (stream != null) {
               stream.close();
            }
         } catch (IOException e) {
            // closing errors are ignored
         }
      }
   }

   public T executePrivate() {
      String data = makeGetConnection(mUrl, mContentValues);
      if (data != null) {
         return parseDataResult(data);
      }
      return null;
   }

   public T executeRequest() {
      return executePrivate();
   }

   /**
    * The request still runs when result is null; its outcome is then dropped.
    */
   public void executeRequestAsync(final DataRequestResult<T> result) {
      new CustomAsyncExecutor<Void, T>() {
         @Override
         public void postExecute(T data) {
            if (result != null) {
               result.onResult(data);
            }
         }

         @Override
         public T executeAsync(Void param) {
            return executeRequest();
         }
      }.execute(null);
   }

   public String makeGetConnection(String url, ContentValues params) {
      StringBuilder requsrtStr = new StringBuilder(url);
      if ((params != null) && (params.size() > 0)) {
         requsrtStr.append("?");
         Iterator<String> iterator = params.keySet().iterator();

         // Only the first pair is written straight after "?"; each later pair goes through
         // QueryBuilder.appendParam with "&" and "=".
         if (iterator.hasNext()) {
            String key = iterator.next();
            requsrtStr.append(key).append("=").append(Uri.encode(params.getAsString(key)));
         }
         while (iterator.hasNext()) {
            String key = iterator.next();
            QueryBuilder.appendParam(requsrtStr, "&", key, "=");
            requsrtStr.append(Uri.encode(params.getAsString(key)));
         }
      }

         
      HttpURLConnection connection = null;
      try {
         connection = (HttpURLConnection) new URL(requsrtStr.toString()).openConnection();
         connection.setRequestMethod("GET");
         // These headers are sent even though a GET carries no body.
         connection.setRequestProperty("Content-length", "0");

         connection.setUseCaches(false);
         connection.setAllowUserInteraction(false);
         // Connecting and reading each time out after 10 seconds; the resulting IOException leads
         // to a null return.
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(10000);
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         connection.connect();
         int status = connection.getResponseCode();

         String response = null;
         // Only status 200 reads the body; any other code, other 2xx codes included, returns null.
         switch (status) {
         case 200:

            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            response = readStream(in);
         }
         connection.disconnect();
         return response;
      } catch (IOException e) {
         if (connection != null) {
            connection.disconnect();
         }
         return null;
      }
   }

}
