// Stand-in for the mediation's bid servers: on loopback it answers an OpenRTB request (204 above its maximum price) or CasAiBiddingSource's flat request (code 1006 above it) with a bid for the floor it was asked, and records the requests and notices it receives.
package bidserver

import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

class BidServer {
    private val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    val url = "http://127.0.0.1:${socket.localPort}"

    /** The highest price this server bids; a higher floor gets no bid. */
    @Volatile
    @JvmField
    var maxPrice = 100.0

    /** When set, the answer names this auction id instead of the one asked. */
    @Volatile
    @JvmField
    var answerId: String? = null

    /** Each bid request's JSON body in the order they arrived. */
    val requests = CopyOnWriteArrayList<JSONObject>()

    /** The path and query of each notice (win, bill, loss) in the order they arrived. */
    val notices = CopyOnWriteArrayList<String>()

    init {
        thread(isDaemon = true) {
            while (!socket.isClosed) {
                try {
                    serve(socket.accept())
                } catch (e: Exception) {
                }
            }
        }
    }

    fun close() = socket.close()

    private fun serve(client: Socket) = client.use {
        val input = it.getInputStream().buffered()
        val (method, target) = readLine(input).split(' ')
        var length = 0
        while (true) {
            val header = readLine(input)
            if (header.isEmpty()) break
            // Only Content-Length framing is read, so a chunked HTTP/1.1 body reads as empty.
            if (header.startsWith("content-length:", true)) length = header.substringAfter(':').trim().toInt()
        }
        val body = String(input.readNBytes(length))
        val answer = if (method == "POST") bid(JSONObject(body)) else {
            notices.add(target)
            ""
        }
        val status = if (answer.isEmpty()) "204 No Content" else "200 OK"
        val bytes = answer.toByteArray()
        it.getOutputStream().write(
            ("HTTP/1.1 $status\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\n" +
                    "Connection: close\r\n\r\n").toByteArray() + bytes
        )
    }

    private fun bid(request: JSONObject): String {
        requests.add(request)
        if (!request.has("imp")) return casBid(request)
        // Only the first impression is read and bid on, though OpenRTB allows several.
        val imp = request.getJSONArray("imp").getJSONObject(0)
        val floor = imp.optDouble("bidfloor", 0.0)
        if (floor > maxPrice) return ""
        val bid = JSONObject()
            .put("id", "1")
            .put("impid", imp.optString("id"))
            .put("price", floor)
            .put("adm", "<ad price=\"$floor\"/>")
            .put("crid", "creative-1")
            .put("nurl", "$url/win?price=\${AUCTION_PRICE}&auction=\${AUCTION_ID}")
            .put("burl", "$url/bill?price=\${AUCTION_PRICE}")
            .put("lurl", "$url/loss?reason=\${AUCTION_LOSS}&price=\${AUCTION_PRICE}")
        return JSONObject()
            .put("id", answerId ?: request.getString("id"))
            .put("cur", "USD")
            .put("seatbid", JSONArray().put(JSONObject().put("bid", JSONArray().put(bid))))
            .toString()
    }

    /** The flat format: the floor is "bid_floor", the answer a code (1 a bid, 1006 no fill) and a "bid_result". */
    private fun casBid(request: JSONObject): String {
        val floor = request.optDouble("bid_floor", 0.0)
        if (floor > maxPrice) return JSONObject().put("code", 1006).toString()
        val bid = JSONObject()
            .put("ecpm", floor)
            .put("adm", "<ad price=\"$floor\"/>")
            .put("crid", "creative-1")
            .put("nurl", "$url/win?price=\${AUCTION_PRICE}&auction=\${AUCTION_ID}")
            .put("burl", "$url/bill?price=\${AUCTION_PRICE}")
            .put("lurl", "$url/loss?reason=\${AUCTION_LOSS}&price=\${AUCTION_PRICE}")
        return JSONObject().put("code", 1).put("bid_result", bid).toString()
    }

    private fun readLine(input: InputStream): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0 || c == '\n'.code) break
            if (c != '\r'.code) line.append(c.toChar())
        }
        return line.toString()
    }
}
