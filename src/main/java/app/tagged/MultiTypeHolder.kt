/*
 * Gathers many small, unrelated roles into one class: an integer kind picks the role, and the two
 * untyped fields hold that role's objects, which each method casts back to the type it expects.
 * Calling a method on a holder built for another role therefore fails at the first cast with a
 * ClassCastException. The roles include WebVTT cue and style parsing, seeking by clock reference
 * in program-stream data, reading a transport-stream program table, binding SQL arguments, decoder
 * and analytics relays, emoji helpers for text fields, window insets, card padding and work-state
 * observation. Media source callbacks first resolve their period id against the holder in primary,
 * then post a task on the source list's handler; the dispatch methods take those resolved pairs
 * and forward them to an analytics hub.
 */
package app.tagged

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebMessagePort
import android.widget.EditText
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.Insets
import androidx.emoji2.text.n_2
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.Format
import androidx.work.w_2
import androidx.work.y_2
import androidx.work.z_2

import analytics.AnalyticsHub
import analytics.CountersEvent
import analytics.DecoderInitEvent
import analytics.EventStamp
import analytics.FormatEvent
import audio.CountersRunnable
import banner.BannerRequestSource
import bindable.BindableItem
import bits.BytePeek
import bitstream.BitReader
import callbacks.CallbackTask
import checks.Conditions
import com.google.common.base.Ascii
import com.google.common.base.Charsets
import com.google.common.base.Preconditions
import compat.CompatUtils
import app.dispatch.AdListener
import app.dispatch.MessageTask
import drm.BaseBridge
import emoji.EmojiTextHelper
import emojiimpl.EmojiHelperImpl
import events.CountersTask
import events.DecoderInitTask
import extractor.InputSource
import extractor.SearchResult
import extractor.SubtitleOutputs
import extractor.TimestampSearcher
import extractor.TrackProvider
import extractor.TrackSink
import fonts.FontCallbackTask
import fonts.FontResult
import futures.ResultFuture
import keyed.KeyedItem
import layout.InsetContainer
import legacyanalytics.LegacyAnalyticsHub
import legacyanalytics.LegacyEventStamp
import legacyplayer.LegacyDrmEventTask
import legacyplayer.LegacyLoadEventTask
import legacyplayer.LegacyPlaylist
import legacyplayer.LegacySourceHolder
import legacysource.LegacyLoadInfo
import legacysource.LegacyPeriodId
import legacysource.LegacySourceEventListener
import legacyutil.LegacyFlags
import legacyutil.LegacyHandlerImpl
import media.Flags
import media.FormatBuilder
import media.MimeTypeUtils
import media.ParseFailure
import mediamodel.VideoSize
import player.DecoderStats
import player.DrmEventTask
import player.LoadErrorTask
import player.LoadEventTask
import player.ComponentListener
import player.Playlist
import player.ReuseEvaluation
import player.SourceHolder
import player.SourceList
import player.SubtitleParsing
import query.BoundQuery
import res.Styleables
import source.LoadData
import source.LoadInfo
import source.PeriodId
import source.SourceEventListener
import sqlite.ArgBinder
import storage.StoreHelper
import text.ParseOptions
import text.ParsedSubtitle
import text.SubtitleReader
import ts.CLTVTranscodingCache
import ts.ProgramMapReader
import ts.ScrReader
import ts.SectionPacketReader
import ts.TrackIds
import ts.TsReader
import util.CssColors
import util.Logger
import util.Platform
import util.RefreshSettings
import util.ScanBuffer
import util.Sink
import util.TimestampShifter
import viewcompat.InsetsDispatch
import viewcompat.InsetsListener
import viewcompat.InsetsSnapshot
import webvtt.CueBlockParser
import webvtt.CueEntry
import webvtt.CueStyle
import webvtt.CueStyleParser
import webvtt.CueSubtitle
import webvtt.HeaderCheck

import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.util.Arrays
import java.util.Collections

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

/**
 * Holder that serves many small roles; [kind] selects which one, and [primary] and [secondary]
 * hold the objects that role works on.
 */
class MultiTypeHolder(var kind: Int, var primary: Any?, var secondary: Any?) : SourceEventListener, BaseBridge, SubtitleReader, TimestampSearcher, CLTVTranscodingCache, BoundQuery, InsetsListener, z_2, KeyedItem, LegacySourceEventListener, BindableItem {

    // The second argument is not stored.
    constructor(kind: Int, extra: Any?) : this(kind, null, null)

    /**
     * Applies the insets to the view itself, then to every child of the container in secondary,
     * and returns the insets trimmed to what all of them left unconsumed.
     */
    override fun onApplyWindowInsets(v: View, insets: InsetsSnapshot): InsetsSnapshot {
        val applied: InsetsSnapshot = InsetsDispatch.applyInsets(v, insets)
        // If the view consumed the insets, the children get nothing and the result is returned
        // unchanged.
        if (applied.impl.isConsumed()) {
            return applied
        }
        // The Rect comes from the container constructor and is reused on every call, so it is
        // overwritten here before it is narrowed.
        val rect = primary as Rect
        rect.left = applied.left()
        rect.top = applied.top()
        rect.right = applied.right()
        rect.bottom = applied.bottom()
        val container = secondary as InsetContainer
        var i = 0
        val count = container.getChildCount()
        // Each side keeps the smallest value any child returned. For example, with an applied top
        // of 50 and children returning 50 and 0, the top becomes 0.
        while (i < count) {
            val child: InsetsSnapshot = InsetsDispatch.dispatchInsets(container.getChildAt(i), applied)
            rect.left = Math.min(child.left(), rect.left)
            rect.top = Math.min(child.top(), rect.top)
            rect.right = Math.min(child.right(), rect.right)
            rect.bottom = Math.min(child.bottom(), rect.bottom)
            i++
        }
        // The per-side minimums replace the applied values, so a parent sees an inset as
        // unconsumed only if no child consumed any of it.
        return applied.replace(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Parses WebVTT text in data[startOffset, startOffset + limit) using the ScanBuffer in primary
     * and the CueStyleParser in secondary, which is how the single-kind constructor fills them for
     * any kind other than 23. It reads blocks one by one until the input ends, gathers style rules
     * and cues in order, and then emits one subtitle made from all the cues.
     */
    override fun parseWebvttCues(data: ByteArray, startOffset: Int, limit: Int, options: ParseOptions?, output: Sink<*>?) {
        (primary as ScanBuffer).reset(startOffset + limit, data)
        (primary as ScanBuffer).setPosition(startOffset)
        val styles = ArrayList<CueStyle>()
        try {
            // A header that fails validation is rethrown as an IllegalArgumentException that wraps
            // the ParseFailure, so callers need to handle only that one type.
            HeaderCheck.validateHeader(primary as ScanBuffer)
        } catch (e: ParseFailure) {
            throw IllegalArgumentException(e)
        }
        var headerInput: ScanBuffer
        // Skips the rest of the header up to the first empty line; TextUtils.isEmpty is also true
        // for null, so the end of input stops this loop too.
        do {
            headerInput = primary as ScanBuffer
        } while (!TextUtils.isEmpty(headerInput.readLine(Charsets.UTF_8)))
        val cues = ArrayList<CueEntry>()
        // Each pass handles one block and returns only when the end of input is reached.
        while (true) {
            val buffer = primary as ScanBuffer
            // 0 = end of input, 1 = comment, 2 = style block, 3 = cue
            var blockType = -1
            var blockStart = 0
            // Classifies the block by its first line: null means end of input, exactly "STYLE" is
            // a style block, any line starting with "NOTE" is a comment, and anything else is
            // treated as a cue.
            while (blockType == -1) {
                blockStart = buffer.position
                val line = buffer.readLine(Charsets.UTF_8)
                blockType = if (line == null) {
                    0
                } else if ("STYLE" == line) {
                    2
                } else if (line.startsWith("NOTE")) {
                    1
                } else {
                    3
                }
            }
            // Rewinds to the start of the block so each case below reads the block from its first
            // line.
            buffer.setPosition(blockStart)
            when (blockType) {
                0 -> {
                    // Reaching the end of input is the only way this method returns normally; the
                    // cues go out in the order they were read.
                    SubtitleOutputs.emit(CueSubtitle(cues), options, output)
                    return
                }

                1 -> {
                    // A comment block is read and thrown away up to its blank line (or the end of
                    // input).
                    val noteInput = primary as ScanBuffer
                    while (!TextUtils.isEmpty(noteInput.readLine(Charsets.UTF_8))) {
                    }
                }

                2 -> {
                    // Style blocks are accepted only before the first cue; a later one throws an
                    // IllegalArgumentException and stops the parse.
                    if (!cues.isEmpty()) {
                        throw IllegalArgumentException("A style block was found after the first cue.")
                    }
                    val styleHeader = primary as ScanBuffer
                    // Consumes the "STYLE" line so that only the CSS body is left.
                    styleHeader.readLine(Charsets.UTF_8)
                    val parser = secondary as CueStyleParser
                    val styleInput = primary as ScanBuffer
                    val stringBuilder = parser.stringBuilder
                    stringBuilder.setLength(0)
                    val position = styleInput.position
                    // Finds where the block ends (a blank line or the end of input), leaving the
                    // main buffer just past it.
                    while (!TextUtils.isEmpty(styleInput.readLine(Charsets.UTF_8))) {
                    }
                    val backingArray = styleInput.data
                    val newPosition = styleInput.position
                    val scratchStyleInput = parser.scratch
                    // The scratch buffer shares the main backing array but is limited to the
                    // block's CSS body, so the rule loop below cannot read past this block.
                    scratchStyleInput.reset(newPosition, backingArray)
                    scratchStyleInput.setPosition(position)
                    val scratchStyleBlock = ArrayList<CueStyle>()
                    // Reads one "::cue" rule per pass; the first rule it cannot parse ends the
                    // loop, and any later rules in the block are ignored.
                    while (true) {
                        CueStyleParser.skipWhitespaceAndComments(scratchStyleInput)
                        var selector: String?
                        if (scratchStyleInput.bytesLeft() >= 5 && "::cue" == scratchStyleInput.readString(5, Charsets.UTF_8)) {
                            // Position just after "::cue", used to rewind when the next token is
                            // "{" so that the brace check below sees it again.
                            val dotPosition = scratchStyleInput.position
                            val openParentheses = CueStyleParser.nextToken(scratchStyleInput, stringBuilder)
                            if (openParentheses != null) {
                                // A bare "::cue {" gives an empty selector, which means the style
                                // carries no tag, id, class or voice.
                                if ("{" == openParentheses) {
                                    scratchStyleInput.setPosition(dotPosition)
                                    selector = ""
                                } else {
                                    // For "::cue(...)" the selector is the raw text up to the
                                    // first ')' with surrounding whitespace trimmed; the parser
                                    // must then read ")" as its next token.
                                    if ("(" == openParentheses) {
                                        var pos = scratchStyleInput.position
                                        val len = scratchStyleInput.limit
                                        var done = false
                                        while (pos < len && !done) {
                                            done = scratchStyleInput.data[pos++].toInt().toChar() == ')'
                                        }
                                        pos--
                                        selector = scratchStyleInput.readString(pos - scratchStyleInput.position, Charsets.UTF_8).trim { it <= ' ' }
                                    } else {
                                        selector = null
                                    }
                                    // Without a closing ")" the selector is discarded, and that
                                    // ends the rule loop.
                                    if (")" != CueStyleParser.nextToken(scratchStyleInput, stringBuilder)) {
                                        selector = null
                                    }
                                }
                            } else {
                                selector = null
                            }
                        } else {
                            selector = null
                        }
                        // Either a failed selector or a missing "{" ends the style block.
                        if (selector == null || "{" != CueStyleParser.nextToken(scratchStyleInput, stringBuilder)) {
                            break
                        }
                        // Every style starts from these defaults; -1 on the flag-like fields means
                        // the property was not set, while 1 or another value means a matched
                        // declaration set it.
                        val style = CueStyle()
                        style.id = ""
                        style.tag = ""
                        style.classes = Collections.emptySet()
                        style.voice = ""
                        style.fontFamily = null
                        style.hasColor = false
                        style.hasBackgroundColor = false
                        style.lineThrough = -1
                        style.underline = -1
                        style.bold = -1
                        style.italic = -1
                        style.fontSizeUnit = -1
                        style.rubyPosition = -1
                        style.combineUpright = false
                        // The selector is split into a voice in brackets, a tag, an id after '#',
                        // and classes after '.'.
                        if ("" != selector) {
                            val bracketIndex = selector.indexOf('[')
                            if (bracketIndex != -1) {
                                // The bracket part must fully match VOICE_PATTERN to set a voice;
                                // either way, the bracket part is cut off before the tag is
                                // parsed.
                                val voiceMatcher = CueStyleParser.VOICE_PATTERN.matcher(selector.substring(bracketIndex))
                                if (voiceMatcher.matches()) {
                                    style.voice = voiceMatcher.group(1)!!
                                }
                                selector = selector.substring(0, bracketIndex)
                            }
                            val sdkLevel = Platform.SDK_LEVEL
                            // For example, "c.yellow.big" splits into "c", "yellow" and "big": the
                            // tag is "c" and the classes are yellow and big.
                            val split = selector.split(Regex("\\.")).toTypedArray()
                            val tagAndId = split[0]
                            val hashIndex = tagAndId.indexOf('#')
                            // For example, "v#intro" gives the tag "v" and the id "intro"; without
                            // '#' the whole first part is the tag.
                            if (hashIndex != -1) {
                                style.tag = tagAndId.substring(0, hashIndex)
                                style.id = tagAndId.substring(hashIndex + 1)
                            } else {
                                style.tag = tagAndId
                            }
                            if (split.size > 1) {
                                val length = split.size
                                Preconditions.checkArgument(length <= split.size)
                                // Every part after the first becomes a class; a duplicate class
                                // name collapses in the HashSet.
                                val classNames = Arrays.copyOfRange(split, 1, length)
                                style.classes = HashSet(Arrays.asList(*classNames))
                            }
                        }
                        var blockDone = false
                        var token: String? = null
                        // Reads declarations until the next token is "}" or the input ends; each
                        // pass peeks one token and rewinds so the declaration is read from its
                        // start.
                        while (!blockDone) {
                            val position2 = scratchStyleInput.position
                            token = CueStyleParser.nextToken(scratchStyleInput, stringBuilder)
                            blockDone = token == null || "}" == token
                            if (!blockDone) {
                                scratchStyleInput.setPosition(position2)
                                CueStyleParser.skipWhitespaceAndComments(scratchStyleInput)
                                val propertyName = CueStyleParser.readIdentifier(scratchStyleInput, stringBuilder)
                                // A declaration needs an identifier followed by ":"; otherwise
                                // this pass applies nothing and the loop goes on from where
                                // reading stopped.
                                if ("" != propertyName && ":" == CueStyleParser.nextToken(scratchStyleInput, stringBuilder)) {
                                    CueStyleParser.skipWhitespaceAndComments(scratchStyleInput)
                                    val builder = StringBuilder()
                                    var valueDone = false
                                    // Joins value tokens until ";" or "}" is reached; input that
                                    // ends first leaves the value null, and the declaration is
                                    // dropped.
                                    while (true) {
                                        val propertyValue: String?
                                        if (!valueDone) {
                                            val position3 = scratchStyleInput.position
                                            val token2 = CueStyleParser.nextToken(scratchStyleInput, stringBuilder)
                                            if (token2 != null) {
                                                if ("}" != token2 && ";" != token2) {
                                                    builder.append(token2)
                                                    continue
                                                }
                                                // Rewinds so that the terminator is read again by
                                                // the check that follows.
                                                scratchStyleInput.setPosition(position3)
                                                valueDone = true
                                                continue
                                            }
                                            propertyValue = null
                                        } else {
                                            propertyValue = builder.toString()
                                        }
                                        // An empty value is ignored; a non-empty one counts only
                                        // if it is followed by ";" or "}", and "}" is rewound so
                                        // that the block-end check still sees it.
                                        if (propertyValue != null && "" != propertyValue) {
                                            val position4 = scratchStyleInput.position
                                            val token3 = CueStyleParser.nextToken(scratchStyleInput, stringBuilder)
                                            if (";" != token3) {
                                                if ("}" != token3) {
                                                    // Any other token after the value drops the
                                                    // declaration without applying it.
                                                    break
                                                }
                                                scratchStyleInput.setPosition(position4)
                                            }
                                            // Only the properties listed here change the style;
                                            // any other property name is read and ignored.
                                            if ("color" == propertyName) {
                                                style.color = CssColors.parse(propertyValue, true)
                                                style.hasColor = true
                                            } else if ("background-color" == propertyName) {
                                                style.backgroundColor = CssColors.parse(propertyValue, true)
                                                style.hasBackgroundColor = true
                                            } else if ("ruby-position" == propertyName) {
                                                // "over" sets 1 and "under" sets 2; any other value
                                                // leaves the earlier setting in place.
                                                if ("over" == propertyValue) {
                                                    style.rubyPosition = 1
                                                } else if ("under" == propertyValue) {
                                                    style.rubyPosition = 2
                                                }
                                            } else if ("text-combine-upright" == propertyName) {
                                                // True for "all" or any value beginning with
                                                // "digits"; any other value sets it back to false.
                                                style.combineUpright = "all" == propertyValue || propertyValue.startsWith("digits")
                                            } else if ("text-decoration" == propertyName) {
                                                if ("underline" == propertyValue) {
                                                    style.underline = 1
                                                }
                                            } else if ("font-family" == propertyName) {
                                                // Font family names are lowercased with ASCII rules,
                                                // so the result does not depend on the device
                                                // locale.
                                                style.fontFamily = Ascii.toLowerCase(propertyValue)
                                            } else if ("font-weight" == propertyName) {
                                                if ("bold" == propertyValue) {
                                                    style.bold = 1
                                                }
                                            } else if ("font-style" == propertyName) {
                                                if ("italic" == propertyValue) {
                                                    style.italic = 1
                                                }
                                            } else if ("font-size" == propertyName) {
                                                // The value is lowercased before matching, so "12PX"
                                                // is tested as "12px"; a value that fails to match
                                                // only logs a warning.
                                                val lowered = Ascii.toLowerCase(propertyValue)
                                                val sizeMatcher = CueStyleParser.FONT_SIZE_PATTERN.matcher(lowered)
                                                if (!sizeMatcher.matches()) {
                                                    Logger.warn("WebvttCssParser", "Invalid font-size: '$propertyValue'.")
                                                } else {
                                                    // The unit group picks the code: % gives 3, em gives
                                                    // 2 and px gives 1. For example, groups "80" and "%"
                                                    // give fontSizeUnit 3 and fontSize 80.0.
                                                    when (sizeMatcher.group(2)!!) {
                                                        "%" -> style.fontSizeUnit = 3
                                                        "em" -> style.fontSizeUnit = 2
                                                        "px" -> style.fontSizeUnit = 1
                                                        else -> throw IllegalStateException()
                                                    }
                                                    style.fontSize = sizeMatcher.group(1)!!.toFloat()
                                                }
                                            }
                                        }
                                        break
                                    }
                                }
                            }
                        }
                        // A rule is kept only if its body ended with "}"; a body cut short by the
                        // end of input is dropped.
                        if ("}" == token) {
                            scratchStyleBlock.add(style)
                        }
                    }
                    // Rules join the shared list only after their whole block has been read, and
                    // cues parsed later use that list.
                    styles.addAll(scratchStyleBlock)
                }

                3 -> {
                    // A cue block is either a timing line, or an id line followed by a timing
                    // line; both are checked against HEADER_PATTERN.
                    val cueInput = primary as ScanBuffer
                    val charset = Charsets.UTF_8
                    val firstLine = cueInput.readLine(charset)
                    val cue: CueEntry?
                    if (firstLine == null) {
                        cue = null
                    } else {
                        val headerPattern = CueBlockParser.HEADER_PATTERN
                        val matcher = headerPattern.matcher(firstLine)
                        // If the first line is a timing line, the cue has no id and CueBlockParser
                        // reads the rest of the block.
                        if (matcher.matches()) {
                            cue = CueBlockParser.parse(null, matcher, cueInput, styles)
                        } else {
                            // Otherwise the first line, trimmed, becomes the cue id, and the
                            // second line must match the timing pattern.
                            val secondLine = cueInput.readLine(charset)
                            if (secondLine != null) {
                                val secondMatcher = headerPattern.matcher(secondLine)
                                cue = if (secondMatcher.matches()) {
                                    CueBlockParser.parse(firstLine.trim { it <= ' ' }, secondMatcher, cueInput, styles)
                                } else {
                                    null
                                }
                            } else {
                                cue = null
                            }
                        }
                    }
                    // A block whose lines do not match in either position is skipped without
                    // error.
                    if (cue != null) {
                        cues.add(cue)
                    }
                }
            }
        }
    }

    /**
     * Always reports a count of one.
     */
    override fun getCount(): Int = 1

    /**
     * This and the other PeriodId callbacks post a task on the source list's RefreshSettings
     * handler, but only when resolveWindowMediaPeriodId finds the period; otherwise the event is
     * dropped.
     */
    override fun onDrmSessionError(index: Int, periodId: PeriodId?, exception: Exception?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(n_2(this, mediaPeriodId, exception, 3))
        }
    }

    /**
     * Returns primary as a String; on a holder whose primary is anything else the cast fails.
     */
    override fun getId(): String = primary as String

    /**
     * Searches forward from the input's position for a clock reference near targetTimestamp, using
     * the TimestampShifter in primary and the ScanBuffer in secondary, as the shifter constructor
     * sets them.
     */
    override fun readPsSeekPoint(input: InputSource, targetTimestamp: Long): SearchResult {
        val position = input.getPosition()
        // Peeks at most 20000 bytes without moving the input. For example, at position 95000 of a
        // 100000-byte input, only 5000 bytes are read.
        val length = Math.min(20000L, input.length() - position).toInt()
        (secondary as ScanBuffer).resetSize(length)
        input.peekFully(0, (secondary as ScanBuffer).data, length)
        val buffer = secondary as ScanBuffer
        var lastPackEndOffset = -1
        var lastScrOffset = -1
        // This value means no clock reference has been seen yet; it is the same marker ScrReader
        // returns when it cannot read one.
        var lastScrTime: Long = -9223372036854775807L
        while (buffer.bytesLeft() >= 4) {
            // Moves one byte at a time until the next four bytes equal 442, which the code treats
            // as the start of a pack.
            if (BytePeek.peekInt(buffer.position, buffer.data) != 442) {
                buffer.skip(1)
                continue
            }
            buffer.skip(4)
            // After the 4-byte marker, the clock reference is read and mapped through the shifter
            // before it is compared.
            val scr = ScrReader.readScr(buffer)
            if (scr != -9223372036854775807L) {
                val scrTime = (primary as TimestampShifter).adjust(scr)
                // If the first clock reference found is already past the target, the result is
                // type -1 with that time; if an earlier one was found, the result points at that
                // earlier pack's offset.
                if (scrTime > targetTimestamp) {
                    return if (lastScrTime == -9223372036854775807L) {
                        SearchResult(-1, scrTime, position)
                    } else {
                        SearchResult(0, -9223372036854775807L, position + lastScrOffset)
                    }
                }
                // A time within 100000 of the target counts as a hit at the current offset. For
                // example, target 500000 and time 450000 give 550000 > 500000.
                if (100000L + scrTime > targetTimestamp) {
                    return SearchResult(0, -9223372036854775807L, position + buffer.position)
                }
                // Remembers the last pack at or before the target, so that an overshoot later can
                // return it.
                lastScrOffset = buffer.position
                lastScrTime = scrTime
            }
            val limit = buffer.limit
            // Skip the rest of the pack: header, stuffing, optional system header and following packets.
            run skipPack@{
                // Each length check jumps to the buffer's limit when the data is too short, which
                // also ends the outer loop.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                buffer.skip(9)
                // Only the low 3 bits of this byte give the stuffing length, so 0 to 7 bytes are
                // skipped.
                val stuffingLength = buffer.readUnsignedByte() and 7
                if (buffer.bytesLeft() < stuffingLength) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                buffer.skip(stuffingLength)
                if (buffer.bytesLeft() < 4) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                // A 443 word is followed by a 16-bit length, and that many bytes are skipped.
                if (BytePeek.peekInt(buffer.position, buffer.data) == 443) {
                    buffer.skip(4)
                    val headerLength = buffer.readUnsignedShort()
                    if (buffer.bytesLeft() < headerLength) {
                        buffer.setPosition(limit)
                        return@skipPack
                    }
                    buffer.skip(headerLength)
                }
                // Skips packets whose 4-byte word starts with the bytes 0, 0, 1, and stops at a
                // 442 or 441 word or at any other word.
                while (buffer.bytesLeft() >= 4) {
                    val sync = BytePeek.peekInt(buffer.position, buffer.data)
                    if (sync == 442 || sync == 441 || sync ushr 8 != 1) {
                        break
                    }
                    buffer.skip(4)
                    if (buffer.bytesLeft() < 2) {
                        buffer.setPosition(limit)
                        break
                    }
                    val packetLength = buffer.readUnsignedShort()
                    // The jump is clamped to the limit, so a length that runs past the window
                    // cannot move the position beyond the data.
                    buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength))
                }
            }
            // Records where the last fully skipped pack ended, for the result used when the target
            // was never reached.
            lastPackEndOffset = buffer.position
        }
        // With no hit in the window, the last time seen and the end of its pack are returned as
        // type -2; with no clock reference at all, SearchResult.NONE.
        return if (lastScrTime != -9223372036854775807L) {
            SearchResult(-2, lastScrTime, position + lastPackEndOffset)
        } else {
            SearchResult.NONE
        }
    }

    /**
     * Binds each element of the array in secondary to the statement in order; a null array binds
     * nothing.
     */
    override fun bindArguments(statement: ArgBinder) {
        val args = secondary as Array<Any?>? ?: return
        var i = 0
        val length = args.size
        var index = 0
        while (index < length) {
            val value: Any? = args[index]
            // Bind indexes are 1-based, so the first element is bound at 1.
            i++
            if (value == null) {
                statement.bindNull(i)
            } else if (value is ByteArray) {
                statement.bindBlob(i, value)
            } else if (value is Float) {
                // Float is widened to double, and Int, Short and Byte are widened to long, so the
                // statement sees only the double, long, string, blob and null forms.
                statement.bindDouble(i, value.toDouble())
            } else if (value is Double) {
                statement.bindDouble(i, value)
            } else if (value is Long) {
                statement.bindLong(i, value)
            } else if (value is Int) {
                statement.bindLong(i, value.toLong())
            } else if (value is Short) {
                statement.bindLong(i, value.toLong())
            } else if (value is Byte) {
                statement.bindLong(i, value.toLong())
            } else if (value is String) {
                statement.bindString(i, value)
            } else {
                // Booleans bind as 1 or 0; any other type throws IllegalArgumentException, and
                // elements before it stay bound.
                if (value !is Boolean) {
                    throw IllegalArgumentException("Cannot bind $value at index $i Supported types: null, byte[], float, double, long, int, short, byte, string")
                }
                statement.bindLong(i, if (value) 1L else 0L)
            }
            index++
        }
    }

    /**
     * This and the other LegacyPeriodId callbacks resolve through resolveMediaPeriodId and post to
     * the source list's LegacyHandlerImpl, dropping the event when no period matches.
     */
    override fun onLoadCompleted(index: Int, periodId: LegacyPeriodId?, loadData: LoadData?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(n_2(this, mediaPeriodId, loadData, 18))
        }
    }

    override fun onReset() {}

    override fun onDrmSessionAcquired(index: Int, periodId: PeriodId?, state: Int) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(BannerRequestSource(this, mediaPeriodId, state, 2))
        }
    }

    /**
     * Both branches null out both fields, so every kind ends up with nothing held.
     */
    fun clearState() {
        when (kind) {
            8 -> {
                primary = null
                secondary = null
            }

            else -> {
                primary = null
                secondary = null
            }
        }
    }

    /**
     * Kind 10 holds a Flags in primary and every other kind is read as LegacyFlags, matching the
     * two SparseArray constructors.
     */
    fun hasEntry(index: Int): Boolean = when (kind) {
        10 -> (primary as Flags).flags.get(index)
        else -> (primary as LegacyFlags).flags.get(index)
    }

    /**
     * Creates one track for each closed-caption format given to the List constructor, filling the
     * TrackSink array that constructor sized to match.
     */
    fun initCaptionTracks(output: TrackProvider, idGenerator: TrackIds) {
        var i = 0
        while (i < (secondary as Array<TrackSink?>).size) {
            // nextId must run before trackId and formatId, so that each track gets ids from a
            // fresh step of the generator.
            idGenerator.nextId()
            val track = output.track(idGenerator.trackId(), 3)
            val format = (primary as List<*>)[i] as Format
            val mimeType = format.sampleMimeType
            // Only the two CEA caption MIME types pass; any other one throws
            // IllegalArgumentException, leaving earlier slots filled and later ones null.
            Preconditions.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption MIME type provided: " + mimeType
            )
            var id = format.id
            // A format without an id takes the generator's current format id.
            if (id == null) {
                id = idGenerator.formatId()
            }
            val builder = FormatBuilder()
            builder.id = id
            builder.sampleMimeType = MimeTypeUtils.normalize(mimeType)
            builder.selectionFlags = format.e
            builder.language = format.d
            builder.accessibilityChannel = format.G
            builder.initializationData = format.q
            // The new format keeps the source format's normalized MIME type and copies a few of
            // its other fields; the track is then stored in the matching slot.
            track.format(Format(builder))
            (secondary as Array<TrackSink?>)[i] = track
            i++
        }
    }

    /**
     * In all of the decoder relays, kind 11 and kind 13 post the same kind of task with different
     * codes; a null handler means nothing is posted.
     */
    fun onDecoderInitialized(decoderName: String?, timeMs: Long, durationMs: Long) {
        when (kind) {
            11 -> {
                val handler = primary as Handler?
                handler?.post(DecoderInitTask(this, decoderName, timeMs, durationMs, 0))
            }

            else -> {
                val handler = primary as Handler?
                handler?.post(DecoderInitTask(this, decoderName, timeMs, durationMs, 1))
            }
        }
    }

    fun onDecoderNameChanged(decoderName: String?) {
        when (kind) {
            11 -> {
                val handler = primary as Handler?
                handler?.post(MessageTask(7, this, decoderName))
            }

            else -> {
                val handler = primary as Handler?
                handler?.post(MessageTask(13, this, decoderName))
            }
        }
    }

    /**
     * Counters are synced on the calling thread before the task is posted; the disabled path does
     * not sync.
     */
    fun onDecoderEnabled(decoderCounters: DecoderStats) {
        when (kind) {
            11 -> {
                decoderCounters.sync()
                val handler = primary as Handler?
                handler?.post(CountersTask(this, decoderCounters, 0))
            }

            else -> {
                decoderCounters.sync()
                val handler = primary as Handler?
                handler?.post(CountersRunnable(this, decoderCounters, 1))
            }
        }
    }

    fun onDecoderDisabled(decoderCounters: DecoderStats?) {
        when (kind) {
            11 -> {
                val handler = primary as Handler?
                handler?.post(CountersTask(this, decoderCounters, 1))
            }

            else -> {
                val handler = primary as Handler?
                handler?.post(CountersRunnable(this, decoderCounters, 0))
            }
        }
    }

    /**
     * Maps a legacy period id into the window space of the LegacySourceHolder in primary,
     * returning the window index and the rewritten id as a pair.
     */
    fun resolveMediaPeriodId(index: Int, periodId: LegacyPeriodId?): Pair<Int, LegacyPeriodId?>? {
        var resolved: LegacyPeriodId? = null
        if (periodId != null) {
            val holder = primary as LegacySourceHolder
            var i = 0
            while (true) {
                // Searches the holder's period ids for one with the same sequence number.
                if (i < holder.mediaPeriodIds.size) {
                    if ((holder.mediaPeriodIds[i] as LegacyPeriodId).sequence != periodId.sequence) {
                        i++
                        continue
                    }
                    val uid = holder.uid
                    val marker = LegacyPlaylist.MARKER
                    // The matched id is rewritten so that its period uid is a pair of the holder's
                    // uid and the original period uid.
                    resolved = periodId.withPeriodUid(Pair.create(uid, periodId.periodUid))
                } else {
                    resolved = null
                }
                // No match returns null, which makes every caller drop its event.
                if (resolved == null) {
                    return null
                }
                break
            }
        }
        // The index is shifted by the holder's first window index. For example, index 2 with
        // firstWindowIndex 3 gives 5; a null periodId still gets this index with a null id.
        return Pair.create(index + (primary as LegacySourceHolder).firstWindowIndex, resolved)
    }

    /**
     * Same resolution as resolveMediaPeriodId, but for PeriodId and a SourceHolder in primary.
     */
    fun resolveWindowMediaPeriodId(index: Int, periodId: PeriodId?): Pair<Int, PeriodId?>? {
        var resolved: PeriodId? = null
        if (periodId != null) {
            val holder = primary as SourceHolder
            var i = 0
            while (true) {
                if (i < holder.mediaPeriodIds.size) {
                    if ((holder.mediaPeriodIds[i] as PeriodId).sequence != periodId.sequence) {
                        i++
                        continue
                    }
                    val uid = holder.uid
                    val marker = Playlist.MARKER
                    resolved = periodId.withPeriodUid(Pair.create(uid, periodId.periodUid))
                } else {
                    resolved = null
                }
                if (resolved == null) {
                    return null
                }
                break
            }
        }
        return Pair.create(index + (primary as SourceHolder).firstWindowIndex, resolved)
    }

    /**
     * Number key listeners are returned as they are; any other listener, null included, is wrapped
     * by the emoji helper's implementation.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        if (listener !is NumberKeyListener) {
            return ((secondary as EmojiTextHelper).impl as EmojiHelperImpl).wrapKeyListener(listener)
        }
        return listener
    }

    fun onDecoderInputFormatChanged(format: Format?, decoderReuseEvaluation: ReuseEvaluation?) {
        when (kind) {
            11 -> {
                val handler = primary as Handler?
                handler?.post(n_2(this, format, decoderReuseEvaluation, 4))
            }

            else -> {
                val handler = primary as Handler?
                handler?.post(n_2(this, format, decoderReuseEvaluation, 9))
            }
        }
    }

    /**
     * Sends the event to the player's analytics hub with the reading event time; kind 11 uses 1008
     * and every other kind uses 1016.
     */
    fun reportDecoderInitialized(timeMs: Long, durationMs: Long, decoderName: String?) {
        when (kind) {
            11 -> {
                val relay = secondary as ComponentListener
                val sdkLevel = Platform.SDK_LEVEL
                val collector = relay.player.analyticsCollector as AnalyticsHub
                val eventTime: EventStamp = collector.readingEventTime()
                collector.send(eventTime, 1008, DecoderInitEvent(eventTime, decoderName, durationMs, timeMs, 1))
            }

            else -> {
                val relay = secondary as ComponentListener
                val sdkLevel = Platform.SDK_LEVEL
                val collector = relay.player.analyticsCollector as AnalyticsHub
                val eventTime: EventStamp = collector.readingEventTime()
                collector.send(eventTime, 1016, DecoderInitEvent(eventTime, decoderName, durationMs, timeMs, 0))
            }
        }
    }

    /**
     * Kind 11 sends code 1007 and every other kind sends 1015, each stamped with the reading event
     * time.
     */
    fun reportDecoderEnabled(decoderCounters: DecoderStats?) {
        when (kind) {
            11 -> {
                val relay = secondary as ComponentListener
                val sdkLevel = Platform.SDK_LEVEL
                val player = relay.player
                val collector = player.analyticsCollector as AnalyticsHub
                val eventTime: EventStamp = collector.readingEventTime()
                collector.send(eventTime, 1007, CountersEvent(eventTime, decoderCounters, 1))
            }

            else -> {
                val relay = secondary as ComponentListener
                val sdkLevel = Platform.SDK_LEVEL
                val player = relay.player
                val collector = player.analyticsCollector as AnalyticsHub
                val eventTime: EventStamp = collector.readingEventTime()
                collector.send(eventTime, 1015, CountersEvent(eventTime, decoderCounters, 0))
            }
        }
    }

    /**
     * Kind 11 sends code 1009 and every other kind sends 1017, each stamped with the reading event
     * time.
     */
    fun reportDecoderInputFormat(format: Format?, decoderReuseEvaluation: ReuseEvaluation?) {
        when (kind) {
            11 -> {
                val relay = secondary as ComponentListener
                val sdkLevel = Platform.SDK_LEVEL
                val player = relay.player
                val collector = player.analyticsCollector as AnalyticsHub
                val eventTime: EventStamp = collector.readingEventTime()
                collector.send(eventTime, 1009, FormatEvent(eventTime, format, decoderReuseEvaluation, 1))
            }

            else -> {
                val relay = secondary as ComponentListener
                val sdkLevel = Platform.SDK_LEVEL
                val player = relay.player
                val collector = player.analyticsCollector as AnalyticsHub
                val eventTime: EventStamp = collector.readingEventTime()
                collector.send(eventTime, 1017, FormatEvent(eventTime, format, decoderReuseEvaluation, 0))
            }
        }
    }

    /**
     * The pair holds a window index and a period id, as resolveMediaPeriodId or
     * resolveWindowMediaPeriodId return them. Kind 9 forwards it to the AnalyticsHub's
     * onDrmKeysLoaded and every other kind to the legacy hub's onMediaPeriodUpstreamDiscarded.
     */
    fun dispatchLoadStarted(pair: Pair<*, *>) {
        when (kind) {
            9 -> {
                val collector = (secondary as SourceList).analytics as AnalyticsHub
                collector.onDrmKeysLoaded(pair.first as Int, pair.second as PeriodId?)
            }

            else -> {
                val collector = (secondary as SourceList).analytics as LegacyAnalyticsHub
                collector.onMediaPeriodUpstreamDiscarded(pair.first as Int, pair.second as LegacyPeriodId?)
            }
        }
    }

    /**
     * Kind 9 calls onDrmKeysRemoved and every other kind calls onMediaPeriodCreated.
     */
    fun dispatchLoadCanceled(pair: Pair<*, *>) {
        when (kind) {
            9 -> {
                val collector = (secondary as SourceList).analytics as AnalyticsHub
                collector.onDrmKeysRemoved(pair.first as Int, pair.second as PeriodId?)
            }

            else -> {
                val collector = (secondary as SourceList).analytics as LegacyAnalyticsHub
                collector.onMediaPeriodCreated(pair.first as Int, pair.second as LegacyPeriodId?)
            }
        }
    }

    override fun onStart() {}

    /**
     * Kind 9 calls onMediaPeriodDrmEvent and every other kind calls
     * onMediaPeriodDrmSessionReleased.
     */
    fun dispatchUpstreamDiscarded(pair: Pair<*, *>) {
        when (kind) {
            9 -> {
                val collector = (secondary as SourceList).analytics as AnalyticsHub
                collector.onMediaPeriodDrmEvent(pair.first as Int, pair.second as PeriodId?)
            }

            else -> {
                val collector = (secondary as SourceList).analytics as LegacyAnalyticsHub
                collector.onMediaPeriodDrmSessionReleased(pair.first as Int, pair.second as LegacyPeriodId?)
            }
        }
    }

    override fun getName(): String = primary as String

    /**
     * Kind 9 calls onDrmSessionAcquired and every other kind calls onMediaPeriodDownstreamChanged,
     * passing the state on.
     */
    fun dispatchDownstreamFormatChanged(pair: Pair<*, *>, state: Int) {
        when (kind) {
            9 -> {
                val collector = (secondary as SourceList).analytics as AnalyticsHub
                collector.onDrmSessionAcquired(pair.first as Int, pair.second as PeriodId?, state)
            }

            else -> {
                val collector = (secondary as SourceList).analytics as LegacyAnalyticsHub
                collector.onMediaPeriodDownstreamChanged(pair.first as Int, pair.second as LegacyPeriodId?, state)
            }
        }
    }

    override fun onLoadError(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?, error: IOException?, wasCanceled: Boolean) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LoadErrorTask(this, mediaPeriodId, loadInfo, loadData, error, wasCanceled, 2))
        }
    }

    /**
     * Kind 9 calls onDrmSessionError and every other kind calls onMediaPeriodLoadError, passing
     * the exception on.
     */
    fun dispatchLoadError(pair: Pair<*, *>, exception: Exception?) {
        when (kind) {
            9 -> {
                val collector = (secondary as SourceList).analytics as AnalyticsHub
                collector.onDrmSessionError(pair.first as Int, pair.second as PeriodId?, exception)
            }

            else -> {
                val collector = (secondary as SourceList).analytics as LegacyAnalyticsHub
                collector.onMediaPeriodLoadError(pair.first as Int, pair.second as LegacyPeriodId?, exception)
            }
        }
    }

    /**
     * Reads a program list section, using the 4-byte BitReader in primary and the TsReader in
     * secondary that the TsReader constructor supplies.
     */
    override fun consumeTsPayload(data: ScanBuffer) {
        // A first byte other than 0 ends the call without changing anything.
        if (data.readUnsignedByte() != 0) {
            return
        }
        // The second byte must have its top bit set; otherwise the section is ignored.
        if ((data.readUnsignedByte() and 0x80) == 0) {
            return
        }
        data.skip(6)
        // Each remaining 4 bytes count as one entry. For example, 10 bytes left give 2 entries,
        // and the last 2 bytes are not read.
        val programCount = data.bytesLeft() / 4
        for (i in 0 until programCount) {
            val bits = primary as BitReader
            data.readBytes(0, bits.data, 4)
            bits.setPosition(0)
            val programNumber = (primary as BitReader).readBits(16)
            (primary as BitReader).skipBits(3)
            // An entry with number 0 is skipped; other entries give a 13-bit pid.
            if (programNumber == 0) {
                (primary as BitReader).skipBits(13)
            } else {
                val pid = (primary as BitReader).readBits(13)
                // A pid that already has a reader is left alone, so repeated sections do not add
                // readers or raise the pending count twice.
                if ((secondary as TsReader).readers.get(pid) == null) {
                    val reader = secondary as TsReader
                    reader.readers.put(pid, SectionPacketReader(ProgramMapReader(reader, pid)))
                    (secondary as TsReader).pendingPmtCount++
                }
            }
        }
        val reader = secondary as TsReader
        // The reader for pid 0 is removed after the entries are read, so later packets on pid 0
        // are no longer routed to it.
        reader.readers.remove(0)
    }

    /**
     * Kind 9 calls onMediaPeriodUpdate and every other kind calls onMediaPeriodReleased.
     */
    fun dispatchDrmSessionReleased(pair: Pair<*, *>) {
        when (kind) {
            9 -> {
                val collector = (secondary as SourceList).analytics as AnalyticsHub
                collector.onMediaPeriodUpdate(pair.first as Int, pair.second as PeriodId?)
            }

            else -> {
                val collector = (secondary as SourceList).analytics as LegacyAnalyticsHub
                collector.onMediaPeriodReleased(pair.first as Int, pair.second as LegacyPeriodId?)
            }
        }
    }

    override fun onOutputReady(shifter: TimestampShifter?, output: TrackProvider?, idGenerator: TrackIds?) {
    }

    /**
     * Reads the emoji-enabled attribute for the EditText in primary and passes it to the helper in
     * secondary; it is enabled unless index 14 is set to false.
     */
    fun applyEditTextAttributes(attributeSet: AttributeSet?, defStyleAttr: Int) {
        val array = (primary as EditText).getContext().obtainStyledAttributes(attributeSet, Styleables.TEXT_VIEW_ATTRS, defStyleAttr, 0)
        val enabled: Boolean
        try {
            enabled = if (array.hasValue(14)) array.getBoolean(14, true) else true
        } finally {
            // The typed array is recycled in finally, so it is released even if reading fails.
            array.recycle()
        }
        ((secondary as EmojiTextHelper).impl as EmojiHelperImpl).setEnabled(enabled)
    }

    /**
     * Resets the buffer in secondary to the shared EMPTY_BYTES array, with that array's size as
     * the limit.
     */
    override fun writePadding() {
        val buffer = secondary as ScanBuffer
        val empty = Platform.EMPTY_BYTES
        buffer.reset(empty.size, empty)
    }

    /**
     * A null connection gives null; otherwise the emoji helper wraps it with the editor info.
     */
    fun createInputConnection(inputConnection: InputConnection?, editorInfo: EditorInfo): InputConnection? {
        val helper = secondary as EmojiTextHelper
        if (inputConnection == null) {
            return null
        }
        return (helper.impl as EmojiHelperImpl).wrapInputConnection(inputConnection, editorInfo)
    }

    override fun onLoadStarted(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LegacyLoadEventTask(this, mediaPeriodId, loadInfo, loadData, 1))
        }
    }

    /**
     * A status of 0 posts the result's typeface to the listener; any other status posts just the
     * status, on the Handler in secondary.
     */
    fun postMessage(result: FontResult) {
        val status = result.status
        if (status == 0) {
            val listener = primary as AdListener
            (secondary as Handler).post(FontCallbackTask(this, listener, result.typeface, 0))
        } else {
            val listener = primary as AdListener
            (secondary as Handler).post(CallbackTask(this, listener, status, 5))
        }
    }

    override fun onDrmKeysRemoved(index: Int, periodId: PeriodId?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(DrmEventTask(this, mediaPeriodId, 1))
        }
    }

    /**
     * Stores the given values as the card's shadow bounds, then passes each one plus the card's
     * content padding to CardView.a. For example, left 4 with content padding 8 passes 12.
     */
    fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
        (secondary as CardView).mShadowBounds.set(left, top, right, bottom)
        val cardView = secondary as CardView
        CardView.a(
            cardView,
            left + cardView.mContentPadding.left, top + cardView.mContentPadding.top,
            right + cardView.mContentPadding.right, bottom + cardView.mContentPadding.bottom
        )
    }

    override fun onUpstreamDiscarded(index: Int, periodId: PeriodId?, loadData: LoadData?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(n_2(this, mediaPeriodId, loadData, 2))
        }
    }

    /**
     * Each state is posted to the LiveData first; a y_2 state then completes the future, and a w_2
     * state fails it. Other states change only the LiveData.
     */
    fun observeWorkState(state: Conditions) {
        (primary as MutableLiveData<Conditions>).postValue(state)
        if (state is y_2) {
            (secondary as ResultFuture).complete(state)
        } else if (state is w_2) {
            val failure: w_2 = state
            (secondary as ResultFuture).fail(failure.b)
        }
    }

    override fun onLoadCanceled(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LegacyLoadEventTask(this, mediaPeriodId, loadInfo, loadData, 2))
        }
    }

    /**
     * Counts the flags in the holder's Flags (kind 10) or LegacyFlags (any other kind).
     */
    fun flagCount(): Int = when (kind) {
        10 -> (primary as Flags).flags.size()
        else -> (primary as LegacyFlags).flags.size()
    }

    override fun onDrmKeysLoaded(index: Int, periodId: PeriodId?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(DrmEventTask(this, mediaPeriodId, 3))
        }
    }

    /**
     * Posts the video size update on the Handler in primary; a null handler drops it.
     */
    fun postTask(update: VideoSize?) {
        val handler = primary as Handler?
        if (handler != null) {
            handler.post(MessageTask(12, this, update))
        }
    }

    override fun onStreamLoadStarted(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(LoadEventTask(this, mediaPeriodId, loadInfo, loadData, 2))
        }
    }

    /**
     * Passes this holder along with the data range to SubtitleParsing.parse, which builds the
     * result.
     */
    override fun createByteReader(offset: Int, data: ByteArray, length: Int): ParsedSubtitle {
        return SubtitleParsing.parse(this, data, offset, length)
    }

    override fun onMediaPeriodUpdate(index: Int, periodId: PeriodId?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(DrmEventTask(this, mediaPeriodId, 0))
        }
    }

    override fun onMediaPeriodDrmEvent(index: Int, periodId: PeriodId?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(DrmEventTask(this, mediaPeriodId, 2))
        }
    }

    override fun onMediaPeriodCreated(index: Int, periodId: LegacyPeriodId?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LegacyDrmEventTask(this, mediaPeriodId, 1))
        }
    }

    override fun onRelease() {
    }

    override fun onMediaPeriodLoadStarted(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(LoadEventTask(this, mediaPeriodId, loadInfo, loadData, 1))
        }
    }

    override fun onMediaPeriodReleased(index: Int, periodId: LegacyPeriodId?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LegacyDrmEventTask(this, mediaPeriodId, 0))
        }
    }

    override fun onMediaPeriodDrmSessionReleased(index: Int, periodId: LegacyPeriodId?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LegacyDrmEventTask(this, mediaPeriodId, 3))
        }
    }

    /**
     * Only kind 6, with two Insets held, prints as bounds; every other kind uses the default
     * Object text.
     */
    override fun toString(): String = when (kind) {
        6 -> "Bounds{lower=" + (primary as Insets) + " upper=" + (secondary as Insets) + "}"
        else -> super.toString()
    }

    override fun onMediaPeriodLoadError(index: Int, periodId: LegacyPeriodId?, exception: Exception?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(n_2(this, mediaPeriodId, exception, 19))
        }
    }

    override fun onMediaPeriodLoadCompleted(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(LoadEventTask(this, mediaPeriodId, loadInfo, loadData, 0))
        }
    }

    override fun onMediaPeriodLoadFailed(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?, ioException: IOException?, wasCanceled: Boolean) {
        val mediaPeriodId = resolveWindowMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as RefreshSettings).post(LoadErrorTask(this, mediaPeriodId, loadInfo, loadData, ioException, wasCanceled, 0))
        }
    }

    override fun onMediaPeriodDownstreamChanged(index: Int, periodId: LegacyPeriodId?, state: Int) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(BannerRequestSource(this, mediaPeriodId, state, 6))
        }
    }

    override fun onMediaPeriodLoadStartedFull(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LegacyLoadEventTask(this, mediaPeriodId, loadInfo, loadData, 0))
        }
    }

    override fun onMediaPeriodUpstreamDiscarded(index: Int, periodId: LegacyPeriodId?) {
        val mediaPeriodId = resolveMediaPeriodId(index, periodId)
        if (mediaPeriodId != null) {
            ((secondary as SourceList).handler as LegacyHandlerImpl).post(LegacyDrmEventTask(this, mediaPeriodId, 2))
        }
    }

    /**
     * A port given directly goes into primary; the InvocationHandler constructor below puts a
     * proxy into secondary instead.
     */
    constructor(webMessagePort: WebMessagePort?) : this(22, webMessagePort, null)

    /**
     * The argument order is second, first, kind, so the first argument ends up in secondary.
     */
    constructor(second: Any?, first: Any?, kind: Int) : this(kind, first, second)

    /**
     * Wraps the handler in a proxy for the boundary interface and keeps it in secondary with kind
     * 22.
     */
    constructor(handler: InvocationHandler) : this(
        22,
        null,
        CompatUtils.createProxy(WebMessagePortBoundaryInterface::class.java, handler) as WebMessagePortBoundaryInterface
    )

    /**
     * Opens the "odt_storage" preferences in mode 0 and keeps them in primary, with a new
     * StoreHelper in secondary.
     */
    constructor(context: Context) : this(26, context.getSharedPreferences("odt_storage", 0), StoreHelper(11))

    /**
     * The TrackSink array starts full of nulls, one slot per format, and initCaptionTracks fills
     * it.
     */
    constructor(formats: List<*>) : this(17, formats, arrayOfNulls<TrackSink>(formats.size))

    constructor(textView: TextView) : this(2, textView, null)

    /**
     * Any kind other than 24 becomes 20 with nothing in secondary; only kind 24 gets an
     * AdListener.
     */
    constructor(managerID: String?, kind: Int) : this(
        if (kind != 24) 20 else kind,
        managerID,
        if (kind != 24) null else AdListener(29)
    )

    /**
     * The EmojiTextHelper is made for the same EditText, which the emoji methods above rely on.
     */
    constructor(editText: EditText) : this(1, editText, EmojiTextHelper(editText))

    /**
     * Kind 23 gets a LiveData and a future for observeWorkState; every other kind gets the
     * ScanBuffer and CueStyleParser that parseWebvttCues expects.
     */
    constructor(kind: Int) : this(
        kind,
        if (kind != 23) ScanBuffer() else MutableLiveData<Conditions>(),
        if (kind != 23) CueStyleParser() else ResultFuture()
    ) {
        // Kind 23 posts the z_2.t6 state at once, so observers see it before any real update.
        if (kind == 23) {
            observeWorkState(z_2.t6)
        }
    }

    /**
     * The Int argument is ignored; the result is the same as the single-shifter constructor.
     */
    constructor(shifter: TimestampShifter, extra: Int) : this(shifter)

    /**
     * Kind 16, the layout readPsSeekPoint expects, with a fresh buffer for its peeked window.
     */
    constructor(shifter: TimestampShifter) : this(16, shifter, ScanBuffer())

    /**
     * Copies the event time of each flag in order; every flag must have an entry in eventTimes,
     * since a missing one is null and the non-null cast throws.
     */
    constructor(flags: LegacyFlags, eventTimes: SparseArray<*>) : this(29, flags, null) {
        val flagBits = flags.flags
        val eventTimesByFlag = SparseArray<LegacyEventStamp>(flagBits.size())
        var i = 0
        while (i < flagBits.size()) {
            val flag = flags.flagAt(i)
            val eventTime = eventTimes.get(flag) as LegacyEventStamp
            eventTimesByFlag.append(flag, eventTime)
            i++
        }
        secondary = eventTimesByFlag
    }

    /**
     * Same copying as the legacy constructor, for Flags and EventStamp values with kind 10.
     */
    constructor(flags: Flags, eventTimes: SparseArray<*>) : this(10, flags, null) {
        val flagBits = flags.flags
        val eventTimesByFlag = SparseArray<EventStamp>(flagBits.size())
        var i = 0
        while (i < flagBits.size()) {
            val flag = flags.flagAt(i)
            val eventTime = eventTimes.get(flag) as EventStamp
            eventTimesByFlag.append(flag, eventTime)
            i++
        }
        secondary = eventTimesByFlag
    }

    /**
     * Kind 13 is the non-11 branch of the decoder relays; the Int argument is not stored.
     */
    constructor(handler: Handler?, relay: ComponentListener?, extra: Int) : this(13, handler, relay)

    /**
     * Kind 11 selects the first branch in the decoder relays and report methods.
     */
    constructor(handler: Handler?, relay: ComponentListener?) : this(11, handler, relay)

    /**
     * Copies colors and positions into parallel arrays; positions must hold at least as many items
     * as colors, and every item must be an Int or Float respectively.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) : this(4, null, null) {
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two colors are placed at positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) : this(4, intArrayOf(startColor, endColor), floatArrayOf(0.0f, 1.0f))

    /**
     * Three colors are placed at 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(4, intArrayOf(startColor, centerColor, endColor), floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * The Rect is the scratch space onApplyWindowInsets reuses on every call.
     */
    constructor(container: InsetContainer) : this(21, Rect(), container)

    /**
     * The card goes into secondary, where setCardPadding reads it.
     */
    constructor(cardView: CardView?) : this(3, null, cardView)

    /**
     * The 4-byte reader matches the 4-byte entries that consumeTsPayload copies into it.
     */
    constructor(reader: TsReader) : this(18, BitReader(ByteArray(4), 0), reader)
}
